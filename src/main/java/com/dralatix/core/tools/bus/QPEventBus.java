/*
 * Holds one Otto Bus behind a process-wide instance. Register and unregister pass straight through
 * to it. Post either delivers at once or queues delivery on the main looper.
 */
package com.dralatix.core.tools.bus;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

/**
 * The app's event bus (Otto). Subscribers are called on the main thread, whichever thread posts.
 */
public class QPEventBus {

	private static final QPEventBus instance = new QPEventBus();

	private final Bus bus = new Bus();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static QPEventBus getInstance() {
		return instance;
	}

	public void register(Object subscriber) {
		bus.register(subscriber);
	}

	public void unregister(Object subscriber) {
		bus.unregister(subscriber);
	}

	public void post(final Object event) {
		// Comparing loopers tells whether the caller is already on the main thread.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			bus.post(event);
		} else {
			// Off the main thread, delivery is queued, so post returns before any subscriber runs.
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					bus.post(event);
				}
			});
		}
	}
}
