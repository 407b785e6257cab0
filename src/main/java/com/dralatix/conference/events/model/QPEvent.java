/*
 * Model of one conference session from the Events table, built empty, from a cursor row, or by
 * object id or row id. Its getters read columns through the data mapper.
 */
package com.dralatix.conference.events.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPObject;

/**
 * One row of the "Events" table in "ConferenceDB": a session of the conference.
 */
public class QPEvent extends QPObject {

	public QPEvent(QPDBContext dbContext) {
		super(dbContext);
	}

	public QPEvent(QPDBContext dbContext, Cursor cursor) {
		super(dbContext, cursor);
	}

	/**
	 * Reads the row at cursorPosition rather than the cursor's current row.
	 */
	public QPEvent(QPDBContext dbContext, Cursor cursor, int cursorPosition) {
		super(dbContext, cursor, cursorPosition);
	}

	public QPEvent(QPDBContext dbContext, String objectId) {
		super(dbContext, objectId);
	}

	/**
	 * Loads the session whose _id row id matches.
	 */
	public QPEvent(QPDBContext dbContext, long _id) {
		super(dbContext, _id);
	}

	@Override
	public String getTableName() {
		return "Events";
	}

	@Override
	public String getDbName() {
		return "ConferenceDB";
	}

	public String getEventId() {
		return getDataMapper().getString("eventId");
	}

	public String getTitle() {
		return getDataMapper().getString("title");
	}

	/** Never null: an event without a description has "". */
	public String getDescription() {
		String description = getDataMapper().getString("description");
		// Lets callers display or compare the description without a null check.
		return description == null ? "" : description;
	}

	public String getLocation() {
		return getDataMapper().getString("location");
	}

	/** yyyy-MM-dd */
	public String getEventDate() {
		return getDataMapper().getString("eventDate");
	}

	/** HH:mm:ss */
	public String getStartTime() {
		return getDataMapper().getString("startTime");
	}

	/** HH:mm:ss */
	public String getEndTime() {
		return getDataMapper().getString("endTime");
	}

	public boolean getAllowSessionQA() {
		// Only a stored 1 allows session Q&A; 0 or any other value gives false.
		return getDataMapper().getInt("allowSessionQA") == 1;
	}
}
