package com.dralatix.conference.mynotes;

import android.content.Context;
import android.content.Intent;

import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import dagger.ObjectGraph;

/**
 * The attendee's notes on sessions, speakers and exhibitors, kept on the device.
 */
public class QPMyNotesComponent extends QPComponent {

	/** What a note is about, in the notes screen's "myNotesObjectType" extra. */
	public enum FROM_TYPE {
		EVENT_TYPE, SPEAKER_TYPE, EXHIBITOR_TYPE
	}

	public static String getComponentName() {
		return "MyNotes";
	}

	public QPMyNotesComponent(Context context, QPQuickEvent qpQuickEvent, ObjectGraph appObjectGraph) {
		super(context, qpQuickEvent, appObjectGraph);
	}

	/** The note on an object: the caller adds "ID" (its row id), "myNotesObjectType" and "activity_title". */
	@Override
	public Intent getMainViewIntent(Context context) {
		return componentIntent(context, MyNotesActivity.class);
	}
}
