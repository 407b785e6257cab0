package com.dralatix.conference.gamification.dao;

import android.database.Cursor;

import com.dralatix.conference.gamification.model.QPGameDate;
import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseQuery;

/**
 * When the game runs (ConferenceDB.GameDates).
 */
public abstract class GameDateDAO {

	protected abstract QPDBContext getDbContext();

	public Cursor getGameDates() {
		return new QPDatabaseQuery(getDbContext(), "ConferenceDB").setSelect("*").setFrom("GameDates").setWhereClause("qmActive", "1").execute();
	}

	/** The dates at the cursor, or its first row on a fresh cursor. */
	public QPGameDate init(Cursor cursor) {
		return new QPGameDate(getDbContext(), cursor);
	}
}
