package com.dralatix.conference.interactivemaps.dao;

import android.database.Cursor;

import com.dralatix.conference.interactivemaps.model.QPMap;
import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseQuery;

/**
 * The event's maps.
 */
public class QPMapDAO {

	private final QPDBContext dbContext;

	public QPMapDAO(QPDBContext dbContext) {
		this.dbContext = dbContext;
	}

	public QPMap init(String mapId) {
		return new QPMap(dbContext, mapId);
	}

	/** The map marked default, else the first; null when the event has no map. */
	public QPMap getDefaultMap() {
		try (Cursor cursor = new QPDatabaseQuery(dbContext, "ConferenceDB").setSelect("*").setFrom("Maps")
				.setOrderBy("isDefault DESC", "sortOrder").setLimit(0, 1).execute()) {
			QPMap map = new QPMap(dbContext, cursor);
			return map.exists() ? map : null;
		}
	}
}
