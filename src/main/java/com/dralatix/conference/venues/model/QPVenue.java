package com.dralatix.conference.venues.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPObject;

/**
 * One row of the "Venues" table: a building or hall, with its colour in venueType.
 */
public class QPVenue extends QPObject {

	public QPVenue(QPDBContext dbContext) {
		super(dbContext);
	}

	public QPVenue(QPDBContext dbContext, Cursor cursor) {
		super(dbContext, cursor);
	}

	public QPVenue(QPDBContext dbContext, Cursor cursor, int cursorPosition) {
		super(dbContext, cursor, cursorPosition);
	}

	public QPVenue(QPDBContext dbContext, String objectId) {
		super(dbContext, objectId);
	}

	public QPVenue(QPDBContext dbContext, long _id) {
		super(dbContext, _id);
	}

	@Override
	public String getTableName() {
		return "Venues";
	}

	@Override
	public String getDbName() {
		return "ConferenceDB";
	}

	public String getName() {
		return getDataMapper().getString("name");
	}

	/** A colour, as Color.parseColor reads it. */
	public String getVenueType() {
		return getDataMapper().getString("venueType");
	}
}
