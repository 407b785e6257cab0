package com.dralatix.conference.interactivemaps.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPObject;

/**
 * A place on a map (ConferenceDB.Landmarks), of an object: its type (tableReference) and id
 * (tableId).
 */
public class QPLandmark extends QPObject {

	public QPLandmark(QPDBContext dbContext, Cursor cursor) {
		super(dbContext, cursor);
	}

	public QPLandmark(QPDBContext dbContext, long _id) {
		super(dbContext, _id);
	}

	@Override
	public String getTableName() {
		return "Landmarks";
	}

	@Override
	public String getDbName() {
		return "ConferenceDB";
	}

	public String getMapId() {
		return getDataMapper().getString("mapId");
	}

	public String getTitle() {
		return getDataMapper().getString("title");
	}
}
