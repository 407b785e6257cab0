/*
 * Maps a row of SnapDB's SnapEvents table, reading the event's appId and name from the row values.
 */
package com.dralatix.core.data.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPObject;

/**
 * One event the container lists (SnapDB.SnapEvents), as its server describes it.
 */
public class QPSnapEvent extends QPObject {

	public QPSnapEvent(QPDBContext dbContext) {
		super(dbContext);
	}

	public QPSnapEvent(QPDBContext dbContext, Cursor cursor) {
		super(dbContext, cursor);
	}

	@Override
	public String getTableName() {
		// This name also sets the object id column: "SnapEvents" drops its final s and has its
		// first letter lowercased, giving "snapEventId".
		return "SnapEvents";
	}

	@Override
	public String getDbName() {
		return "SnapDB";
	}

	public String getAppId() {
		return getDataMapper().getString("appId");
	}

	public String getName() {
		return getDataMapper().getString("name");
	}
}
