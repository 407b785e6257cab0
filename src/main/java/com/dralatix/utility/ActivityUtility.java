package com.dralatix.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.CalendarContract;
import android.widget.Toast;

import com.dralatix.core.networking.NetworkManagerException;
import com.dralatix.core.tools.log.QL;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.quickstart.localization.L;

import java.io.IOException;

public class ActivityUtility {

	public static boolean isOnline(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
		return network != null && network.isConnected();
	}

	/** Whether the device is online; says so when it is not. */
	public static boolean isOnlineForAction(Context context) {
		boolean online = isOnline(context);
		if (!online) {
			showMissingInternetToast(context);
		}
		return online;
	}

	/** Whether the call failed for want of a connection rather than by the server's answer. */
	public static boolean isNetworkException(Exception e) {
		return e instanceof NetworkManagerException
				&& (e.getCause() instanceof IOException || L.ALERT_WIFI.name().equals(e.getMessage()));
	}

	/** A toast, from any thread. */
	public static void showShortToastMessage(final Context context, final String message) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	public static void showSmartToastMessage(Context context, String message) {
		showShortToastMessage(context, message);
	}

	public static void showShortLocalizedToastMessage(Context context, L key, int defaultMessage) {
		showShortToastMessage(context, L.getString(key, context.getString(defaultMessage)));
	}

	/** The error's text; an offline error (its message an L key) in the event's words. */
	public static String getExceptionMessage(Context context, Exception e) {
		String message = e.getMessage();
		if (L.ALERT_WIFI.name().equals(message)) {
			message = L.getString(L.ALERT_WIFI, context.getString(R.string.ALERT_WIFI));
		} else if (L.ALERT_MESSAGE_CACHED.name().equals(message)) {
			message = L.getString(L.ALERT_MESSAGE_CACHED, context.getString(R.string.ALERT_MESSAGE_CACHED));
		}
		return message;
	}

	public static void showShortExceptionMessage(Context context, Exception e) {
		showShortToastMessage(context, getExceptionMessage(context, e));
	}

	public static void showMissingInternetToast(Context context) {
		showShortLocalizedToastMessage(context, L.ALERT_WIFI, R.string.ALERT_WIFI);
	}

	/** Logged, for the developers. */
	public static void showDebugMessage(Context context, String message) {
		QL.tag("Debug").d(message);
	}

	/** A fragment tag that names the object's class. */
	public static String getObjectTag(Object object) {
		return object.getClass().getName();
	}

	/** Opens the device's calendar on a new event; start and end are seconds since the epoch. */
	public static void createCalendarEventOnDevice(Activity activity, String title, String description, long start, long end, String location) {
		Intent intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
				.putExtra(CalendarContract.Events.TITLE, title)
				.putExtra(CalendarContract.Events.DESCRIPTION, description)
				.putExtra(CalendarContract.Events.EVENT_LOCATION, location)
				.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, start * 1000)
				.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end * 1000);
		activity.startActivity(intent);
	}
}
