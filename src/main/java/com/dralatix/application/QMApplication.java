/*
 * Starts the app: keeps the application context in a static, builds the app-wide Dagger
 * ObjectGraph, then creates the event manager and the web-service cache manager from it. It also
 * posts a QPNetworkAvailabilityEvent on the event bus whenever connectivity changes.
 */
package com.dralatix.application;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.webkit.CookieSyncManager;

import com.dralatix.core.networking.NetworkManagerRetrofit;
import com.dralatix.core.tools.bus.QPEventBus;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.webservice.WebServiceCacheManager;
import com.dralatix.webservice.event.QPNetworkAvailabilityEvent;

import dagger.ObjectGraph;

public class QMApplication extends Application {

	public static Context context;

	private static ObjectGraph appObjectGraph;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, because what follows, and code elsewhere, may read QMApplication.context.
		context = getApplicationContext();
		// The graph must exist before the two managers below are created from it.
		appObjectGraph = ObjectGraph.create(new QMApplicationModule(context));
		QPMultiEventManagerImpl.createInstance(context, appObjectGraph);
		WebServiceCacheManager.createInstance(appObjectGraph.get(NetworkManagerRetrofit.class));
		// the sign-in pages' cookies are read back through it
		CookieSyncManager.createInstance(this);
		// tells the app when the device goes online or offline
		registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Posts on every connectivity broadcast, carrying the current online state rather
				// than the change.
				QPEventBus.getInstance().post(new QPNetworkAvailabilityEvent(ActivityUtility.isOnline(context)));
			}
		}, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/**
	 * Null until onCreate has run.
	 */
	public static ObjectGraph getAppObjectGraph() {
		return appObjectGraph;
	}
}
