package com.dralatix.conference.facebook;

import android.content.Context;

import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import dagger.ObjectGraph;

/**
 * The event's Facebook component; the web view component works with it.
 */
public class QPFacebookComponent extends QPComponent {

	public static String getComponentName() {
		return "Facebook";
	}

	public QPFacebookComponent(Context context, QPQuickEvent qpQuickEvent, ObjectGraph appObjectGraph) {
		super(context, qpQuickEvent, appObjectGraph);
	}
}
