package com.dralatix.conference.attendees.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPObject;

/**
 * One row of the "Attendees" table: a person at the event.
 */
public class QPAttendee extends QPObject {

	public QPAttendee(QPDBContext dbContext, Cursor cursor) {
		super(dbContext, cursor);
	}

	@Override
	public String getTableName() {
		return "Attendees";
	}

	@Override
	public String getDbName() {
		return "ConferenceDB";
	}

	public String getAttendeeId() {
		return getDataMapper().getString("attendeeId");
	}
}
