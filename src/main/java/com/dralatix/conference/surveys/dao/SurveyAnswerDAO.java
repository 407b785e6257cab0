package com.dralatix.conference.surveys.dao;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseQuery;

/**
 * The answers a question offers (ConferenceDB.SurveyAnswers).
 */
public abstract class SurveyAnswerDAO {

	protected abstract QPDBContext getDbContext();

	/** The active answers of the question, in order: surveyAnswerId and title. */
	public Cursor getAnswers(String surveyQuestionId) {
		return new QPDatabaseQuery(getDbContext(), "ConferenceDB").setSelect("*").setFrom("SurveyAnswers")
				.setWhereClause("surveyQuestionId", surveyQuestionId).setWhereClause("qmActive", "1").setOrderBy("sortOrder").execute();
	}
}
