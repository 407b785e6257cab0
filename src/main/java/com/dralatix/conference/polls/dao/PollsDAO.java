/*
 * Lists the event's active polls from ConferenceDB.SurveySessions and turns the cursor into
 * session objects. Subclasses supply only the database context.
 */
package com.dralatix.conference.polls.dao;

import android.database.Cursor;

import com.dralatix.conference.surveys.model.QPSurveySession;
import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseQuery;

import java.util.ArrayList;

/**
 * The event's polls: the surveys it runs for everyone (SurveySessions.isPoll).
 */
public abstract class PollsDAO {

	protected abstract QPDBContext getDbContext();

	public Cursor getListingData() {
		// Only rows with isPoll 1 and qmActive 1 are included, ordered by sortOrder. The caller
		// owns the returned cursor.
		return new QPDatabaseQuery(getDbContext(), "ConferenceDB").setSelect("*").setFrom("SurveySessions")
				.setWhereClause("isPoll", "1").setWhereClause("qmActive", "1").setOrderBy("sortOrder").execute();
	}

	/** The rows, in order; the cursor is closed. */
	public ArrayList<QPSurveySession> convertToList(Cursor cursor) {
		ArrayList<QPSurveySession> sessions = new ArrayList<>();
		for (int i = 0; i < cursor.getCount(); i++) {
			// Each session is built from cursor row i, so the list keeps the cursor's order.
			sessions.add(new QPSurveySession(getDbContext(), cursor, i));
		}
		// The cursor is closed here, so the caller must not use it afterwards.
		cursor.close();
		return sessions;
	}
}
