package com.dralatix.conference.attendees.dao;

import android.database.Cursor;

import com.dralatix.conference.attendees.model.QPAttendee;
import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseQuery;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The event's attendees.
 */
public class AttendeeDAO {

	private final QPDBContext dbContext;

	public AttendeeDAO(QPDBContext dbContext) {
		this.dbContext = dbContext;
	}

	/** The attendee the server sent: the stored row with its attendeeId, if any, with the sent values. */
	public QPAttendee init(JSONObject json) throws JSONException {
		try (Cursor cursor = new QPDatabaseQuery(dbContext, "ConferenceDB").setSelect("*").setFrom("Attendees")
				.setWhereClause("attendeeId", json.getString("attendeeId")).execute()) {
			QPAttendee attendee = new QPAttendee(dbContext, cursor);
			attendee.setWithJSONObject(json);
			return attendee;
		}
	}
}
