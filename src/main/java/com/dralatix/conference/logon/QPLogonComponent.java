/*
 * Registers the built-in log-on under the name "Logon" and opens LogonActivity as its main screen.
 * The constructor only passes its arguments to QPComponent.
 */
package com.dralatix.conference.logon;

import android.content.Context;
import android.content.Intent;

import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import dagger.ObjectGraph;

/**
 * The built-in log-on with user name and password.
 */
public class QPLogonComponent extends QPComponent {

	/**
	 * The key used to find this component among the event's components.
	 */
	public static String getComponentName() {
		return "Logon";
	}

	public QPLogonComponent(Context context, QPQuickEvent qpQuickEvent, ObjectGraph appObjectGraph) {
		super(context, qpQuickEvent, appObjectGraph);
	}

	/** The log-on screen. */
	@Override
	public Intent getMainViewIntent(Context context) {
		return componentIntent(context, LogonActivity.class);
	}
}
