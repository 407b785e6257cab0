package com.dralatix.quickstart.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The background update of the event's data. The event's content ships with the app, so there is
 * nothing to fetch: a start ends at once.
 */
public class DatabaseUpdateService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
