/*
 * Row object for the ConferenceDB "Exhibitors" table. The constructors pass through to QPObject's
 * loading from a cursor, a cursor and position, an objectId or a row _id, or build one with no
 * row. Each getter reads one named column through the data mapper.
 */
package com.dralatix.conference.exhibitors.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPObject;

/**
 * One row of the "Exhibitors" table: a company at the event, at its booth.
 */
public class QPExhibitor extends QPObject {

	public QPExhibitor(QPDBContext dbContext) {
		super(dbContext);
	}

	public QPExhibitor(QPDBContext dbContext, Cursor cursor) {
		super(dbContext, cursor);
	}

	public QPExhibitor(QPDBContext dbContext, Cursor cursor, int position) {
		super(dbContext, cursor, position);
	}

	public QPExhibitor(QPDBContext dbContext, String objectId) {
		super(dbContext, objectId);
	}

	public QPExhibitor(QPDBContext dbContext, long _id) {
		super(dbContext, _id);
	}

	/**
	 * The table and database names tell QPObject where the row lives.
	 */
	@Override
	public String getTableName() {
		return "Exhibitors";
	}

	@Override
	public String getDbName() {
		return "ConferenceDB";
	}

	public String getCompany() {
		return getDataMapper().getString("company");
	}

	public String getBoothNumber() {
		return getDataMapper().getString("boothNumber");
	}

	public String getCategory() {
		return getDataMapper().getString("category");
	}

	public String getImageUrl() {
		return getDataMapper().getString("imageUrl");
	}

	public String getDescription() {
		return getDataMapper().getString("description");
	}

	public String getUrl() {
		return getDataMapper().getString("url");
	}
}
