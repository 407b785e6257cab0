/*
 * Maps a row of ConferenceDB's Maps table to an object whose accessors return the map's id, title
 * and image URL as stored strings. Its three constructors start it empty, from a cursor's row, or
 * from a map id.
 */
package com.dralatix.conference.interactivemaps.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPObject;

/**
 * One map of the event (ConferenceDB.Maps): a floor plan image.
 */
public class QPMap extends QPObject {

	public QPMap(QPDBContext dbContext) {
		super(dbContext);
	}

	public QPMap(QPDBContext dbContext, Cursor cursor) {
		super(dbContext, cursor);
	}

	/**
	 * Looked up by the string map id, the same kind of value QPLandmark.getMapId returns.
	 */
	public QPMap(QPDBContext dbContext, String mapId) {
		super(dbContext, mapId);
	}

	@Override
	public String getTableName() {
		return "Maps";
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

	public String getImageUrl() {
		return getDataMapper().getString("imageUrl");
	}
}
