/*
 * Maps a row of ConferenceDB's GameDates table to an object whose start and end accessors return
 * the stored columns as strings.
 */
package com.dralatix.conference.gamification.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPObject;

/** When the game starts and ends, "yyyy-MM-dd HH:mm:ss". */
public class QPGameDate extends QPObject {

	public QPGameDate(QPDBContext dbContext, Cursor cursor) {
		super(dbContext, cursor);
	}

	@Override
	public String getTableName() {
		return "GameDates";
	}

	@Override
	public String getDbName() {
		return "ConferenceDB";
	}

	/**
	 * Returned as stored, unparsed; comparing it with another time is left to callers.
	 */
	public String getGameStartTime() {
		return getDataMapper().getString("gameStartTime");
	}

	public String getGameEndTime() {
		return getDataMapper().getString("gameEndTime");
	}
}
