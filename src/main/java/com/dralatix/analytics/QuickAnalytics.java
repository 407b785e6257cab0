package com.dralatix.analytics;

import android.provider.Settings;

import com.dralatix.application.QMApplication;
import com.dralatix.core.tools.log.QL;

import java.util.UUID;

/**
 * Stand-in for the analytics service, which is a tracking service and is not rebuilt: sessions and
 * events are recorded in the app's log only. A session starts with the first event after a stop.
 */
public class QuickAnalytics {

	private static String sessionId;

	public static synchronized String getSessionId() {
		if (sessionId == null) {
			sessionId = UUID.randomUUID().toString();
			QL.tag("QuickAnalytics").i("session " + sessionId + " started");
		}
		return sessionId;
	}

	/** The device's id. */
	public static String getUDID() {
		return Settings.Secure.getString(QMApplication.context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static void reportEvent(String name, String value) {
		QL.tag("QuickAnalytics").i(getSessionId() + " " + name + ": " + value);
	}

	public static synchronized void stopSession(String reason) {
		if (sessionId != null) {
			QL.tag("QuickAnalytics").i("session " + sessionId + " stopped " + reason);
			sessionId = null;
		}
	}
}
