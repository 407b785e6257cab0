/*
 * Maps one schedule row by column name through the data mapper: each getter reads a column and
 * each setter writes one. The constructors hand their source to QPObject unchanged: nothing, a
 * cursor, a cursor row, a string id or a row id. Several columns have only setters here:
 * objectType, attendeeId, date, endTime and qmActive.
 */
package com.dralatix.conference.myschedule.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPObject;

/**
 * One row of UserInfoDB.MySchedules: an event (or meeting, objectId) in an attendee's schedule.
 * userAdded is 1 for an entry the attendee added, 0 for one the event assigned.
 */
public class QPMySchedule extends QPObject {

	public QPMySchedule(QPDBContext dbContext) {
		super(dbContext);
	}

	public QPMySchedule(QPDBContext dbContext, Cursor cursor) {
		super(dbContext, cursor);
	}

	/**
	 * Builds from the given cursor row.
	 */
	public QPMySchedule(QPDBContext dbContext, Cursor cursor, int position) {
		super(dbContext, cursor, position);
	}

	/**
	 * The string id form, kept apart from the long _id form below.
	 */
	public QPMySchedule(QPDBContext dbContext, String objectId) {
		super(dbContext, objectId);
	}

	public QPMySchedule(QPDBContext dbContext, long _id) {
		super(dbContext, _id);
	}

	@Override
	public String getTableName() {
		return "MySchedules";
	}

	@Override
	public String getDbName() {
		return "UserInfoDB";
	}

	public String getMyScheduleId() {
		return getDataMapper().getString("myScheduleId");
	}

	public void setMyScheduleId(String id) {
		getDataMapper().setValue("myScheduleId", id);
	}

	/**
	 * The objectId column holds the scheduled event or meeting id, which is not the same as
	 * myScheduleId.
	 */
	public String getMyScheduleObjectId() {
		return getDataMapper().getString("objectId");
	}

	public void setMyScheduleObjectId(String objectId) {
		getDataMapper().setValue("objectId", objectId);
	}

	public void setObjectType(String objectType) {
		getDataMapper().setValue("objectType", objectType);
	}

	public void setAttendeeId(String attendeeId) {
		getDataMapper().setValue("attendeeId", attendeeId);
	}

	public void setDate(String date) {
		getDataMapper().setValue("date", date);
	}

	public String getStartTime() {
		return getDataMapper().getString("startTime");
	}

	public void setStartTime(String time) {
		getDataMapper().setValue("startTime", time);
	}

	public void setEndTime(String time) {
		getDataMapper().setValue("endTime", time);
	}

	public String getTitle() {
		return getDataMapper().getString("title");
	}

	public void setTitle(String title) {
		getDataMapper().setValue("title", title);
	}

	/**
	 * Read as an int; QPMyScheduleComponent allows removal only when this is 1.
	 */
	public int getUserAdded() {
		return getDataMapper().getInt("userAdded");
	}

	public void setUserAdded(int userAdded) {
		getDataMapper().setValue("userAdded", userAdded);
	}

	public void setQmActive(int qmActive) {
		getDataMapper().setValue("qmActive", qmActive);
	}
}
