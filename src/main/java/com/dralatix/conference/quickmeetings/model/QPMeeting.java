/*
 * Wraps one stored meeting row, naming the database and table so the base QPObject can load it.
 * Each getter reads one column by name through the data mapper.
 */
package com.dralatix.conference.quickmeetings.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPObject;

/**
 * One row of UserInfoDB.Meetings: a meeting the attendee set up.
 */
public class QPMeeting extends QPObject {

	/**
	 * Builds the meeting from the cursor's current row.
	 */
	public QPMeeting(QPDBContext dbContext, Cursor cursor) {
		super(dbContext, cursor);
	}

	@Override
	public String getTableName() {
		return "Meetings";
	}

	@Override
	public String getDbName() {
		return "UserInfoDB";
	}

	/**
	 * Every getter returns the stored text as is, so dates and times are not parsed here.
	 */
	public String getMeetingId() {
		return getDataMapper().getString("meetingId");
	}

	public String getMeetingDate() {
		return getDataMapper().getString("meetingDate");
	}

	public String getStartTime() {
		return getDataMapper().getString("startTime");
	}

	public String getEndTime() {
		return getDataMapper().getString("endTime");
	}

	public String getTitle() {
		return getDataMapper().getString("title");
	}
}
