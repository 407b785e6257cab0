package com.dralatix.testing;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.dralatix.application.QMApplication;
import com.dralatix.multi.oracle.openworld16.R;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the server stand-in on the port the app's setting names, waits for callbacks, and takes the device on or off line. */
public class Server {

	public static StubServer start() throws Exception {
		return StubServer.start(Uri.parse(QMApplication.context.getString(R.string.rpcBaseUrl)).getPort());
	}

	/** The device's network, as the app's connectivity broadcast reports it. */
	public static void setOnline(boolean online) {
		ConnectivityManager manager = (ConnectivityManager) QMApplication.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
		QMApplication.context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
	}

	/** Runs the main looper until the condition holds (callbacks may come on any thread). */
	public static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
	}
}
