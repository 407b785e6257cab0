/*
 * Wraps one sponsor row. The base QPObject loads it from a cursor or by row id, using the database
 * and table named here, and each getter reads one column as text.
 */
package com.dralatix.conference.sponsors.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPObject;

/**
 * One sponsor of the event (ConferenceDB.Sponsors): its name, level, logo and web site.
 */
public class QPSponsor extends QPObject {

	public QPSponsor(QPDBContext dbContext, Cursor cursor) {
		super(dbContext, cursor);
	}

	/**
	 * Looks the row up by its _id.
	 */
	public QPSponsor(QPDBContext dbContext, long _id) {
		super(dbContext, _id);
	}

	@Override
	public String getTableName() {
		return "Sponsors";
	}

	@Override
	public String getDbName() {
		return "ConferenceDB";
	}

	public String getName() {
		return getDataMapper().getString("name");
	}

	public String getLevel() {
		return getDataMapper().getString("level");
	}

	/**
	 * Image and site addresses are returned as stored.
	 */
	public String getImageUrl() {
		return getDataMapper().getString("imageUrl");
	}

	public String getUrl() {
		return getDataMapper().getString("url");
	}

	public String getDescription() {
		return getDataMapper().getString("description");
	}
}
