/*
 * Records and checks which polls were answered on this device, in UserInfoDB.CompletedPolls.
 * Subclasses supply only the database context.
 */
package com.dralatix.conference.polls.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.dralatix.application.QMApplication;
import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseManagerImpl;
import com.dralatix.core.database.QPDatabaseQuery;

/**
 * The polls answered on this device (UserInfoDB.CompletedPolls).
 */
public abstract class CompletedPollDAO {

	protected abstract QPDBContext getDbContext();

	public boolean isCompleted(String surveySessionId) {
		// Matches on surveySessionId alone, so a row saved for any attendee on this device counts
		// as completed.
		try (Cursor cursor = new QPDatabaseQuery(getDbContext(), "UserInfoDB").setSelect("*").setFrom("CompletedPolls")
				.setWhereClause("surveySessionId", surveySessionId).execute()) {
			// Zero rows means not completed; the cursor is closed by try-with-resources.
			return cursor.getCount() > 0;
		}
	}

	public void setCompleted(String surveySessionId, String attendeeId) {
		ContentValues row = new ContentValues();
		row.put("surveySessionId", surveySessionId);
		row.put("attendeeId", attendeeId);
		// A plain insert: calling this twice adds a second row, and isCompleted stays true.
		QPDatabaseManagerImpl.getInstance(QMApplication.context).getQPDatabase(getDbContext(), "UserInfoDB").getDatabase()
				.insert("CompletedPolls", null, row);
	}
}
