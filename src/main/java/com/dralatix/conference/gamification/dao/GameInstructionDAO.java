/*
 * Reads the active game instructions ordered by sortOrder and wraps the row under a cursor as a
 * QPGameInstruction, with subclasses supplying the database context.
 */
package com.dralatix.conference.gamification.dao;

import android.database.Cursor;

import com.dralatix.conference.gamification.model.QPGameInstruction;
import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseQuery;

/**
 * How the game is played, in order (ConferenceDB.GameInstructions).
 */
public abstract class GameInstructionDAO {

	protected abstract QPDBContext getDbContext();

	public Cursor getGameInstructions() {
		return new QPDatabaseQuery(getDbContext(), "ConferenceDB").setSelect("*").setFrom("GameInstructions").setWhereClause("qmActive", "1")
				.setOrderBy("sortOrder").execute();
	}

	public QPGameInstruction init(Cursor cursor) {
		// Callers move the cursor to the wanted row first; its current position goes to the model
		// together with the cursor.
		return new QPGameInstruction(getDbContext(), cursor, cursor.getPosition());
	}
}
