/*
 * Base for the DAOs over the MySchedules table. Subclasses supply lookups by event, meeting or
 * object id, listing cursors and cursor-to-list conversions. This class builds the shared listing
 * query. getSearchQuery reuses it, so search filters exactly as the listing does.
 */
package com.dralatix.conference.myschedule.dao;

import android.database.Cursor;

import com.dralatix.conference.events.model.QPEvent;
import com.dralatix.conference.myschedule.model.QPMySchedule;
import com.dralatix.conference.quickmeetings.model.QPMeeting;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import java.util.ArrayList;

/**
 * The attendees' schedules: rows of UserInfoDB.MySchedules.
 */
public abstract class MyScheduleDAO extends QPBaseDAO<QPMySchedule> {

	/**
	 * The event configuration given at construction, kept for subclasses.
	 */
	protected QPQuickEvent qpSnapEvent;

	public MyScheduleDAO(QPContext context, QPLocaleAccessor localeAccessor, QPQuickEvent configuration) {
		super(context, localeAccessor);
		qpSnapEvent = configuration;
	}

	public abstract QPMySchedule init(String eventId, String attendeeId);

	public abstract QPMySchedule init(String objectId, String objectType, String attendeeId);

	public abstract QPMySchedule init(QPMeeting meeting, String attendeeId);

	public abstract QPMySchedule init(QPEvent event, String attendeeId);

	public abstract Cursor getListingData(String attendeeId);

	public abstract Cursor getEventsListingData(String attendeeId);

	public abstract ArrayList<QPMySchedule> convertToList(Cursor cursor);

	public abstract ArrayList<QPEvent> convertToEventList(Cursor cursor);

	public abstract void deleteMySchedulesByObjectType(String objectType);

	@Override
	public QPDatabaseQuery getListingQuery(String... where) {
		QPDatabaseQuery query = new QPDatabaseQuery(getDbContext(), "UserInfoDB").setSelect("*").setFrom("MySchedules");
		// where holds column and value pairs; a trailing odd element is ignored. For example
		// ("attendeeId","a1","objectType","Event") adds two clauses, and no arguments selects
		// every row.
		for (int i = 0; i + 1 < where.length; i += 2) {
			query.setWhereClause("MySchedules", where[i], where[i + 1]);
		}
		return query;
	}

	@Override
	public QPDatabaseQuery getSearchQuery(String... where) {
		return getListingQuery(where);
	}
}
