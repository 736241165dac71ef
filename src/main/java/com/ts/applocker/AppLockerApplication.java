package com.ts.applocker;

import android.app.Application;

public class AppLockerApplication extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
