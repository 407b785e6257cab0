package com.dralatix.conference.speakers.dao;

import android.database.Cursor;

import com.dralatix.conference.speakers.model.QPSpeaker;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

/**
 * The event's speakers.
 */
public abstract class SpeakerDAO extends QPBaseDAO<QPSpeaker> {

	public SpeakerDAO(QPContext context, QPLocaleAccessor localeAccessor) {
		super(context, localeAccessor);
	}

	/** The active speakers of the event, in their order. */
	public abstract Cursor getSpeakersByEventId(String eventId);
}
