/*
 * Looks up survey question titles in ConferenceDB, through the database context a subclass
 * supplies.
 */
package com.dralatix.conference.surveys.dao;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseQuery;

/**
 * The questions (ConferenceDB.SurveyQuestions).
 */
public abstract class SurveyQuestionDAO {

	protected abstract QPDBContext getDbContext();

	/** The text of the active question, or null. */
	public String getQuestionTitle(String surveyQuestionId) {
		try (Cursor cursor = new QPDatabaseQuery(getDbContext(), "ConferenceDB").setSelect("*").setFrom("SurveyQuestions")
				.setWhereClause("surveyQuestionId", surveyQuestionId).setWhereClause("qmActive", "1").execute()) {
			// Null when no active row matches; with several matches the first row's title wins,
			// and it is read before the try block closes the cursor.
			return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow("title")) : null;
		}
	}
}
