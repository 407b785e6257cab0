package com.dralatix.testing;

import android.net.Uri;

import com.dralatix.application.QMApplication;
import com.dralatix.multi.oracle.openworld16.R;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Starts the server stand-in on the port the app's setting names, and waits for callbacks. */
public class Server {

	public static StubServer start() throws Exception {
		return StubServer.start(Uri.parse(QMApplication.context.getString(R.string.rpcBaseUrl)).getPort());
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
