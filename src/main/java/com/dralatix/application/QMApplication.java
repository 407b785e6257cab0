package com.dralatix.application;

import android.app.Application;
import android.content.Context;

import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;

import dagger.ObjectGraph;

public class QMApplication extends Application {

	public static Context context;

	private static ObjectGraph appObjectGraph;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		appObjectGraph = ObjectGraph.create(new QMApplicationModule(context));
		QPMultiEventManagerImpl.createInstance(context, appObjectGraph);
	}

	public static ObjectGraph getAppObjectGraph() {
		return appObjectGraph;
	}
}
