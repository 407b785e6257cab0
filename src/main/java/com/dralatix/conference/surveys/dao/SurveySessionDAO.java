/*
 * Reads ConferenceDB.SurveySessions, the survey links of the event's sessions, and wraps rows as
 * QPSurveySession, all through the database context a subclass supplies.
 */
package com.dralatix.conference.surveys.dao;

import android.database.Cursor;

import com.dralatix.conference.surveys.model.QPSurveySession;
import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseQuery;

/**
 * The surveys the event runs.
 */
public abstract class SurveySessionDAO {

	protected abstract QPDBContext getDbContext();

	/** The active surveys of the session. */
	public Cursor getSurveyEventLinksByEventId(String eventId) {
		// The cursor comes back open, filtered to the event id and active rows and ordered by
		// sortOrder; the caller must close it.
		return new QPDatabaseQuery(getDbContext(), "ConferenceDB").setSelect("*").setFrom("SurveySessions")
				.setWhereClause("eventId", eventId).setWhereClause("qmActive", "1").setOrderBy("sortOrder").execute();
	}

	public QPSurveySession init(Cursor cursor) {
		return new QPSurveySession(getDbContext(), cursor);
	}

	public QPSurveySession init(long _id) {
		return new QPSurveySession(getDbContext(), _id);
	}
}
