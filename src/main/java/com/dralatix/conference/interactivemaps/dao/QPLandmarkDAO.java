package com.dralatix.conference.interactivemaps.dao;

import android.database.Cursor;

import com.dralatix.conference.interactivemaps.model.QPLandmark;
import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseQuery;

/**
 * The landmarks on the event's maps.
 */
public class QPLandmarkDAO {

	private final QPDBContext dbContext;

	public QPLandmarkDAO(QPDBContext dbContext) {
		this.dbContext = dbContext;
	}

	public QPLandmark init(long _id) {
		return new QPLandmark(dbContext, _id);
	}

	/** The first landmark of the object (its type name and id); one that does not exist when it has none. */
	public QPLandmark getFirstLandmark(String tableReference, String tableId) {
		try (Cursor cursor = new QPDatabaseQuery(dbContext, "ConferenceDB").setSelect("*").setFrom("Landmarks")
				.setWhereClause("tableReference", tableReference).setWhereClause("tableId", tableId)
				.setOrderBy("_id").setLimit(0, 1).execute()) {
			return new QPLandmark(dbContext, cursor);
		}
	}
}
