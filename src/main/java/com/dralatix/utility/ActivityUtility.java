package com.dralatix.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dralatix.core.networking.NetworkManagerException;
import com.dralatix.quickstart.localization.L;

import java.io.IOException;

public class ActivityUtility {

	public static boolean isOnline(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
		return network != null && network.isConnected();
	}

	/** Whether the call failed for want of a connection rather than by the server's answer. */
	public static boolean isNetworkException(Exception e) {
		return e instanceof NetworkManagerException
				&& (e.getCause() instanceof IOException || L.ALERT_WIFI.name().equals(e.getMessage()));
	}
}
