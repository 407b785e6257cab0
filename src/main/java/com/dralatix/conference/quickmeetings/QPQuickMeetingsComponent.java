/*
 * Registers the quick-meetings feature as one of an event's components under a fixed name, adding
 * nothing beyond what QPComponent supplies.
 */
package com.dralatix.conference.quickmeetings;

import android.content.Context;

import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import dagger.ObjectGraph;

/**
 * The attendee's meetings, which share the schedule with the sessions.
 */
public class QPQuickMeetingsComponent extends QPComponent {

	/**
	 * Fixed name that identifies this component among the event's components.
	 */
	public static String getComponentName() {
		return "QuickMeetings";
	}

	public QPQuickMeetingsComponent(Context context, QPQuickEvent qpQuickEvent, ObjectGraph appObjectGraph) {
		super(context, qpQuickEvent, appObjectGraph);
	}
}
