/*
 * Cancels every notification this app has posted, and does nothing when the notification service
 * is unavailable.
 */
package com.dralatix.utility;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationUtility {

	/** Clears the app's notifications. */
	public static void reset(Context context) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager != null) {
			manager.cancelAll();
		}
	}
}
