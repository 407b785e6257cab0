/*
 * Turns a survey's active question links into a list of question ids in sortOrder, closing its
 * cursor before returning, so callers hold no open cursor.
 */
package com.dralatix.conference.surveys.dao;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseQuery;

import java.util.ArrayList;

/**
 * Which questions a survey asks, in order (ConferenceDB.SurveyQuestionsSurveys).
 */
public abstract class SurveyQuestionsSurveyDAO {

	protected abstract QPDBContext getDbContext();

	public ArrayList<String> getQuestionIds(String surveyId) {
		ArrayList<String> ids = new ArrayList<>();
		try (Cursor cursor = new QPDatabaseQuery(getDbContext(), "ConferenceDB").setSelect("*").setFrom("SurveyQuestionsSurveys")
				.setWhereClause("surveyId", surveyId).setWhereClause("qmActive", "1").setOrderBy("sortOrder").execute()) {
			// A fresh cursor sits before the first row, so moveToNext visits every row; no match
			// leaves the list empty, and a repeated link is kept.
			while (cursor.moveToNext()) {
				ids.add(cursor.getString(cursor.getColumnIndexOrThrow("surveyQuestionId")));
			}
		}
		return ids;
	}
}
