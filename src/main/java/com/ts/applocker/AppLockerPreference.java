/*
 * Wraps the default SharedPreferences, which the settings screen also writes, to read the lock
 * switch and the password and to read and replace the set of locked package names.
 */
package com.ts.applocker;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The settings that AppLockerPreferenceActivity writes, and the list of locked packages. */
public class AppLockerPreference {
  static final String SERVICE_ENABLED = "service_enabled";
  private static final String PASSWORD = "password";
  private static final String APPLICATION_LIST = "application_list";

  private final SharedPreferences preferences;

  private AppLockerPreference(Context context) {
    preferences = PreferenceManager.getDefaultSharedPreferences(context);
  }

  /**
   * Makes a new wrapper on each call; all of them share the default SharedPreferences, so a value
   * saved through one is read through any other.
   */
  public static AppLockerPreference getInstance(Context context) {
    return new AppLockerPreference(context);
  }

  public boolean isServiceEnabled() {
    return preferences.getBoolean(SERVICE_ENABLED, false);
  }

  public String getPassword() {
    return preferences.getString(PASSWORD, "");
  }

  public String[] getApplicationList() {
    // The stored set has no order, so callers that need one must sort; with nothing saved this
    // gives an empty array.
    return preferences.getStringSet(APPLICATION_LIST, new HashSet<String>()).toArray(new String[0]);
  }

  public void saveApplicationList(String[] list) {
    Set<String> names = new HashSet<String>(Arrays.asList(list));
    preferences.edit().putStringSet(APPLICATION_LIST, names).apply();
  }
}
