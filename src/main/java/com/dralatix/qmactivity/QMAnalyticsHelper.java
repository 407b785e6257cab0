package com.dralatix.qmactivity;

import android.content.Context;
import android.text.TextUtils;

import com.dralatix.analytics.QuickAnalytics;

/**
 * Reports what the user does in a component: "component action params...".
 */
public class QMAnalyticsHelper {

	public static void reportAnalytics(Context context, String componentName, String action, String... params) {
		QuickAnalytics.reportEvent(componentName, TextUtils.join(" ", new Object[]{action, TextUtils.join(",", params)}).trim());
	}
}
