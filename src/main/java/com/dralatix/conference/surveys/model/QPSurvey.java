package com.dralatix.conference.surveys.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPObject;

/** A survey (ConferenceDB.Surveys). */
public class QPSurvey extends QPObject {

	public QPSurvey(QPDBContext dbContext, Cursor cursor) {
		super(dbContext, cursor);
	}

	@Override
	public String getTableName() {
		return "Surveys";
	}

	@Override
	public String getDbName() {
		return "ConferenceDB";
	}

	public String getTitle() {
		return getDataMapper().getString("title");
	}
}
