/*
 * Component for the event's attendees: setup builds an AttendeeDAO on the event's app id and
 * selected locale, which getQPAttendeeDAO then returns.
 */
package com.dralatix.conference.attendees;

import android.content.Context;

import com.dralatix.conference.attendees.dao.AttendeeDAO;
import com.dralatix.core.data.QPDBContext;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import dagger.ObjectGraph;

/**
 * The event's attendees.
 */
public class QPAttendeesComponent extends QPComponent {

	private AttendeeDAO attendeeDAO;

	public static String getComponentName() {
		return "Attendees";
	}

	public QPAttendeesComponent(Context context, QPQuickEvent qpQuickEvent, ObjectGraph appObjectGraph) {
		super(context, qpQuickEvent, appObjectGraph);
	}

	@Override
	public void setup(Context context) {
		QPQuickEvent event = getQPQuickEvent();
		attendeeDAO = new AttendeeDAO(new QPDBContext(event.getAppId(), event.getQPEventLocaleManager().getSelectedLocale()));
	}

	/**
	 * Null until setup has run.
	 */
	public AttendeeDAO getQPAttendeeDAO() {
		return attendeeDAO;
	}
}
