package com.ts.utility;

/**
 * Stand-in for the maker's statistics server, which can't be had: it sends nothing and records
 * what it would report in usageDB.
 */
public class TiddaASUP {
  public static void updateDownload(String appName) {
    usageDB.setValue("download", "true");
  }

  public static void updateRunCount(String appName) {
    usageDB.setValue(appName, String.valueOf(Integer.parseInt(usageDB.getValue(appName, "0")) + 1));
  }
}
