/*
 * Keeps AppLockerService in step with the service-enabled setting: update runs once when the
 * process starts, and again each time the default preference under SERVICE_ENABLED changes.
 */
package com.ts.applocker;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppLockerApplication extends Application implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	@Override
	public void onCreate() {
		super.onCreate();
		AppLockerService.update(this);
		PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
		// Changes to any other preference key, such as the saved application list, leave the
		// service alone.
		if (AppLockerPreference.SERVICE_ENABLED.equals(key)) {
			AppLockerService.update(this);
		}
	}
}
