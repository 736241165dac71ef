package com.ts.social;

/** Stand-in for the maker's store setting: which store the app was downloaded from. */
public class games {
  public static int DownloadStore;
}
