package com.dralatix.conference.surveys.dao;

import android.database.Cursor;

import com.dralatix.conference.surveys.model.QPSurvey;
import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseQuery;

/**
 * The surveys (ConferenceDB.Surveys).
 */
public abstract class SurveyDAO {

	protected abstract QPDBContext getDbContext();

	/** The active survey; none when it is missing or inactive. */
	public QPSurvey init(String surveyId) {
		try (Cursor cursor = new QPDatabaseQuery(getDbContext(), "ConferenceDB").setSelect("*").setFrom("Surveys")
				.setWhereClause("surveyId", surveyId).setWhereClause("qmActive", "1").execute()) {
			return new QPSurvey(getDbContext(), cursor);
		}
	}
}
