/*
 * Shows the settings built from the preferences XML resource; its entries persist to the default
 * SharedPreferences that AppLockerPreference reads.
 */
package com.ts.applocker;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/** The settings screen: lock on or off, and the password. */
public class AppLockerPreferenceActivity extends PreferenceActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    addPreferencesFromResource(R.xml.preferences);
  }
}
