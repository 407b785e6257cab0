package com.dralatix.conference.surveys.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPObject;

/**
 * A survey as the event runs it (ConferenceDB.SurveySessions): a survey, for a session (eventId) or
 * as a poll of the whole event.
 */
public class QPSurveySession extends QPObject {

	public QPSurveySession(QPDBContext dbContext, Cursor cursor) {
		super(dbContext, cursor);
	}

	public QPSurveySession(QPDBContext dbContext, Cursor cursor, int position) {
		super(dbContext, cursor, position);
	}

	public QPSurveySession(QPDBContext dbContext, long _id) {
		super(dbContext, _id);
	}

	public QPSurveySession(QPDBContext dbContext, String objectId) {
		super(dbContext, objectId);
	}

	@Override
	public String getTableName() {
		return "SurveySessions";
	}

	@Override
	public String getDbName() {
		return "ConferenceDB";
	}

	public String getSurveySessionId() {
		return getDataMapper().getString("surveySessionId");
	}

	public String getSurveyId() {
		return getDataMapper().getString("surveyId");
	}

	public String getTitle() {
		return getDataMapper().getString("title");
	}
}
