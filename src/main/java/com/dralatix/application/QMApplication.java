package com.dralatix.application;

import android.app.Application;
import android.content.Context;

public class QMApplication extends Application {

	public static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}
}
