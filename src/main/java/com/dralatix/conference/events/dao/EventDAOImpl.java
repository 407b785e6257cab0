/*
 * Answers event queries against the Events table of ConferenceDB by chaining QPDatabaseQuery
 * builders, then returning either the executed cursor or the unexecuted query. Most listings keep
 * only rows with qmActive = 1 and left-join UserInfoDB.MySchedules to expose myScheduleId. They
 * order by sortOrder, eventDate, startTime, endTime and lower-cased title. User text placed inside
 * quoted literals or LIKE patterns goes through escapeQuotes first. The three whats-on-now lookups
 * share one private builder that computes the time window, and the single-row lookup hands its
 * cursor to init(Cursor).
 */
package com.dralatix.conference.events.dao;

import android.database.Cursor;
import android.text.TextUtils;

import com.dralatix.application.QMApplication;
import com.dralatix.conference.events.model.QPEvent;
import com.dralatix.conference.venues.dao.VenueDAO;
import com.dralatix.conference.venues.model.QPVenue;
import com.dralatix.core.QPContext;
import com.dralatix.core.database.QPDatabaseManagerImpl;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;
import com.dralatix.utility.DateTimeExtensions;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class EventDAOImpl extends EventDAO {

	public EventDAOImpl(QPContext dbContext, QPLocaleAccessor quickEventLocaleAccessor) {
		super(dbContext, quickEventLocaleAccessor);
	}

	/**
	 * Each init overload wraps this DAO's database context in a QPEvent built from the given
	 * source: nothing, a cursor, a cursor and index, an object id or a row id.
	 */
	@Override
	public QPEvent init() {
		return new QPEvent(getDbContext());
	}

	@Override
	public QPEvent init(Cursor cursor) {
		return new QPEvent(getDbContext(), cursor);
	}

	@Override
	public QPEvent init(Cursor cursor, int index) {
		return new QPEvent(getDbContext(), cursor, index);
	}

	@Override
	public QPEvent init(String objectId) {
		return new QPEvent(getDbContext(), objectId);
	}

	@Override
	public QPEvent init(long _id) {
		return new QPEvent(getDbContext(), _id);
	}

	// Doubles single quotes so a value can be placed inside a quoted SQL literal
	private static String escapeQuotes(String value) {
		// Example: O'Brien becomes O''Brien, so the literal still ends where SQL expects; null is
		// returned as null.
		return value == null ? null : value.replace("'", "''");
	}
	
	@Override
	public Cursor getListingData() {
		// Unlike the other listings, no qmActive filter or ordering is applied, so inactive rows
		// are included in this cursor.
		QPDatabaseQuery query = new QPDatabaseQuery(getDbContext(), "ConferenceDB")
				.setSelect("*")
				.setFrom(TABLE_NAME);
		
		return query.execute();
	}


	@Override
	public String getEventLocationWithVenue(QPEvent event, VenueDAO venueDAO) {
		String venue = "";
		
		// Without a venueDAO the venue stays empty and the event's own location is returned
		// unchanged, even if that is null.
		if(venueDAO != null) {
			// Any exception from the venue lookup leaves venue empty instead of failing the whole
			// call.
			try{
				QPVenue iVenue = venueDAO.findByEventId(event.getEventId());
				if(iVenue != null){
					venue = iVenue.getName();
					// The venue object is invalidated right after its name is read; only the
					// string is kept.
					iVenue.invalidate();
				}
			}catch(Exception e){
				//no venue found
			}
		}

		String location = event.getLocation();

		// Location "Room 1" with venue "Hall A" gives "Room 1 - Hall A". With no venue, the
		// location is returned as it is; with no location, the venue.
		if (!TextUtils.isEmpty(location) && !TextUtils.isEmpty(venue)) {
			location = location + " - " + venue;
		} else if (!TextUtils.isEmpty(venue)) {
			location = venue;
		}
		
		return location;
	}

	@Override
	public Cursor getEventsByDate(String eventDate, String trackId) {

		// Each query in this class that joins UserInfoDB.MySchedules makes this call first, with
		// the same context and database name that the query then uses.
		QPDatabaseManagerImpl.getInstance(QMApplication.context).getQPDatabaseWithAttachedDB(getDbContext(), "ConferenceDB");

		// The left outer join keeps events that are in no schedule, with a null myScheduleId. The
		// date is compared with =, so it must match the stored eventDate text exactly.
		QPDatabaseQuery query = new QPDatabaseQuery(getDbContext(), "ConferenceDB")
				.setSelect("*, myScheduleId")
				.setFrom(TABLE_NAME)
				.setJoinClause(QPDatabaseQuery.JOIN_TYPE.LEFT_OUTER_JOIN, "UserInfoDB.MySchedules", "objectId", "eventId")
				.setWhere(String.format("eventDate = '%s'", escapeQuotes(eventDate)))
				.setWhereClause(TABLE_NAME, "qmActive", "1")
				.setOrderBy("sortOrder", "eventDate", "startTime", "endTime",
						QPDatabaseQuery.lowerFunction(PRIMARYSEARCH_COLUMN_NAME));

		// A null or empty trackId skips the track join and returns every active event on that
		// date.
		if(!TextUtils.isEmpty(trackId)){
			query.setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, "EventTrackLinks", "eventId")
					.setWhereClause("EventTrackLinks.trackId", trackId);
		}

		return query.execute();
	}



	@Override
	public Cursor getEventsListWithSessionQAOrderByTitle() {
		return new QPDatabaseQuery(getDbContext(), "ConferenceDB")
				.setSelect("*")
				.setFrom(TABLE_NAME)
				.setWhereClause("allowSessionQA", "1")
				.setWhereClause("qmActive", "1")
				.setOrderBy("sortOrder", "eventDate", "startTime", "endTime",
						QPDatabaseQuery.lowerFunction("title")).execute();
	}

	@Override
	public Cursor getEventTrackEvents(String trackId) {
		// Although the join is outer, the filter on EventTrackLinks.trackId drops events with no
		// link row, so only events on that track come back.
		return new QPDatabaseQuery(getDbContext(), "ConferenceDB")
				.setSelect("*")
				.setFrom(TABLE_NAME)
				.setJoinClause(QPDatabaseQuery.JOIN_TYPE.LEFT_OUTER_JOIN, "EventTrackLinks", "eventId")
				.setWhereClause(TABLE_NAME, "qmActive", "1")
				.setWhereClause("EventTrackLinks.trackId", trackId)
				.setOrderBy("sortOrder")
				.execute();
	}
	
	@Override
	public Cursor getEventsByAttendeeId(String attendeeId) {
		QPDatabaseManagerImpl.getInstance(QMApplication.context).getQPDatabaseWithAttachedDB(getDbContext(), "ConferenceDB");
		// The inner join returns only events that have a MySchedules row, narrowed to the attendee
		// and to rows whose objectType is the "Event" name from getObjectTypeName.
		return new QPDatabaseQuery(getDbContext(), "ConferenceDB")
				.setSelect("*", "myScheduleId")
				.setFrom(TABLE_NAME)
				.setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, "UserInfoDB.MySchedules", "objectId", "eventId")
				.setWhereClause("attendeeId", attendeeId)
				.setWhereClause("MySchedules", "objectType", getObjectTypeName())
				.setWhereClause(TABLE_NAME, "qmActive", "1")
				.setOrderBy("sortOrder", "Events.eventDate", "Events.startTime", "Events.endTime").execute();
	}

	@Override
	public Cursor getEventsListFilterByTitle(String constraint) {

		QPDatabaseManagerImpl.getInstance(QMApplication.context).getQPDatabaseWithAttachedDB(getDbContext(), "ConferenceDB");

		// The title test is a substring match: a constraint of key becomes Events.title LIKE
		// '%key%'. An empty constraint gives '%%', which matches every non-null title.
		QPDatabaseQuery query = new QPDatabaseQuery(getDbContext(), "ConferenceDB")
				.setSelect("*, myScheduleId")
				.setFrom(TABLE_NAME)
				.setJoinClause(QPDatabaseQuery.JOIN_TYPE.LEFT_OUTER_JOIN, "UserInfoDB.MySchedules", "objectId", "eventId")
				.setWhereClause(TABLE_NAME, "qmActive", "1")
				.setWhereOr(String.format("Events.title LIKE '%%%s%%' ", escapeQuotes(constraint)))
				.setOrderBy("sortOrder", "eventDate", "startTime", "endTime",
						QPDatabaseQuery.lowerFunction("title"));

		return query.execute();
	}

	@Override
	public Cursor getEventsListFilterByTitle(String constraint,String trackId)
	{
		// A null or empty trackId falls back to the one-argument search, which has no track join.
		if (TextUtils.isEmpty(trackId)) {
			return getEventsListFilterByTitle(constraint);
		} else {
			QPDatabaseManagerImpl.getInstance(QMApplication.context).getQPDatabaseWithAttachedDB(getDbContext(), "ConferenceDB");

			// Here the track link is an inner join, so only events linked to trackId are kept; the
			// schedule join then adds myScheduleId.
			QPDatabaseQuery query = new QPDatabaseQuery(getDbContext(), "ConferenceDB")
					.setSelect("*, myScheduleId")
					.setFrom(TABLE_NAME)
					.setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, "EventTrackLinks", "eventId", "eventId")
					.setJoinClause(QPDatabaseQuery.JOIN_TYPE.LEFT_OUTER_JOIN, "UserInfoDB.MySchedules", "objectId", "eventId")
					.setWhereClause(TABLE_NAME, "qmActive", "1")
					.setWhereClause("trackId", trackId)
					.setWhereOr(String.format("Events.title LIKE '%%%s%%' ", escapeQuotes(constraint)))
					.setOrderBy("sortOrder", "eventDate", "startTime", "endTime",
							QPDatabaseQuery.lowerFunction("title"));

			return query.execute();
		}
	}

	@Override
	public Cursor getEventsListFilterByDescription(String constraint) {
		QPDatabaseManagerImpl.getInstance(QMApplication.context).getQPDatabaseWithAttachedDB(getDbContext(), "ConferenceDB");

		return new QPDatabaseQuery(getDbContext(), "ConferenceDB")
				.setSelect("*, myScheduleId")
				.setFrom(TABLE_NAME)
				.setJoinClause(QPDatabaseQuery.JOIN_TYPE.LEFT_OUTER_JOIN, "UserInfoDB.MySchedules", "objectId", "eventId")
				.setWhereClause(TABLE_NAME, "qmActive", "1")
				.setWhereOr(String.format("Events.description LIKE '%%%s%%' ", escapeQuotes(constraint)))
				.setOrderBy("sortOrder", "eventDate", "startTime", "endTime",
						QPDatabaseQuery.lowerFunction("title")).execute();
	}

	@Override
	public Cursor getEventsListWithSessionQAFilterByTitle(String constraint) {
		// This query has no MySchedules join, so the result carries no myScheduleId column.
		QPDatabaseManagerImpl.getInstance(QMApplication.context).getQPDatabaseWithAttachedDB(getDbContext(), "ConferenceDB");

		QPDatabaseQuery query = new QPDatabaseQuery(getDbContext(), "ConferenceDB")
				.setSelect("*")
				.setFrom(TABLE_NAME)
				.setWhereClause("allowSessionQA", "1")
				.setWhereOr(String.format("Events.title LIKE '%%%s%%' ", escapeQuotes(constraint)))
				.setWhereClause("qmActive", "1")
				.setOrderBy("sortOrder", "eventDate", "startTime", "endTime",
						QPDatabaseQuery.lowerFunction("title"));

		return query.execute();
	}

	/**
	 * Builds, without running it, the query for active events overlapping the span from now to
	 * plusNextMins minutes later. The three public whats-on-now methods run it, two of them after
	 * adding a LIKE condition.
	 */
	private QPDatabaseQuery queryEventsWhatsOnNow(int plusNextMins) {
		
		Date now = new Date();
		Calendar twoHoursFromNow = new GregorianCalendar();
		twoHoursFromNow.setTime(now);
		twoHoursFromNow.add(Calendar.MINUTE, plusNextMins);

		// Dates and times are formatted as fixed-width yyyy-MM-dd and HH:mm:ss text, so string
		// comparison here and in SQL follows chronological order.
		String nowDate = DateTimeExtensions.formatTime(now, "yyyy-MM-dd");
		String twoHoursFromNowDate = DateTimeExtensions.formatTime(twoHoursFromNow.getTime(), "yyyy-MM-dd");

		// True when the window end falls on a later calendar date, e.g. now 23:00 with
		// plusNextMins 120 ends at 01:00 the next day. A window longer than a day still tests only
		// the start date and the end date.
		boolean windowIsInTwoDays = twoHoursFromNowDate.compareTo(nowDate) > 0;
		
		String nowStr = DateTimeExtensions.formatTime(now, "HH:mm:ss");
		String twoHoursFromNowStr = DateTimeExtensions.formatTime(twoHoursFromNow.getTime(),"HH:mm:ss");

		String startTimeColumn = "Events.startTime";
		String endTimeColumn = "Events.endTime";

		QPDatabaseManagerImpl.getInstance(QMApplication.context).getQPDatabaseWithAttachedDB(getDbContext(), "ConferenceDB");
		QPDatabaseQuery query = new QPDatabaseQuery(getDbContext(), "ConferenceDB")
				.setSelect("*, myScheduleId")
				.setFrom(TABLE_NAME)
				.setJoinClause(QPDatabaseQuery.JOIN_TYPE.LEFT_OUTER_JOIN, "UserInfoDB.MySchedules", "objectId", "eventId")
				.setWhereClause(TABLE_NAME+".qmActive", "1");
		// For 23:00 to 01:00 this matches today's events ending after 23:00:00, or next-day events
		// starting before 01:00:00.
		if (windowIsInTwoDays) { // Two relevant Days
			query.setWhere(String.format("((%s = '%s' AND '%s' < %s) OR (%s = '%s' AND '%s' > %s))", "eventDate", nowDate, nowStr, endTimeColumn, "eventDate", twoHoursFromNowDate, twoHoursFromNowStr, startTimeColumn));
		} else {
			// Same-day case, e.g. 10:00 with 120 minutes: events dated today that start before
			// 12:00:00 and end after 10:00:00, so an event running 09:00 to 10:30 is included.
			query.setWhereClause("eventDate", nowDate);
			query.setWhere(String.format("('%s' > %s) AND ('%s' < %s)",
					twoHoursFromNowStr, startTimeColumn,
					nowStr, endTimeColumn
					));
		}

		query.setOrderBy("sortOrder",
				"eventDate",
				"startTime",
				"endTime",
				QPDatabaseQuery.lowerFunction("title"));
		return query;
	}
	
	@Override
	public Cursor getEventsWhatsOnNow(int plusNextMins) {
		QPDatabaseQuery query = queryEventsWhatsOnNow(plusNextMins);
		return query.execute();
	}

	@Override
	public Cursor getEventsWhatsOnNowByTitle(int plusNextMins, String constraint) {
		QPDatabaseQuery query = queryEventsWhatsOnNow(plusNextMins);
		// The title condition is added to the same query that already holds the time window and
		// the qmActive filter.
		query.setWhere("Events.title like '%"+escapeQuotes(constraint)+"%'");
		return query.execute();
	}

	@Override
	public Cursor getEventsWhatsOnNowByLocation(int plusNextMins, String constraint) {
		QPDatabaseQuery query = queryEventsWhatsOnNow(plusNextMins);
		query.setWhere("Events.location like '%"+escapeQuotes(constraint)+"%'");
		return query.execute();
	}

	@Override
	public Cursor getEventsListBySpeakerId(String speakerId)
	{
		QPDatabaseManagerImpl.getInstance(QMApplication.context).getQPDatabaseWithAttachedDB(getDbContext(), "ConferenceDB");
		// Starts from the speaker link table but selects only Events columns plus myScheduleId, so
		// each row reads as an event.
		QPDatabaseQuery query = new QPDatabaseQuery(getDbContext(), "ConferenceDB")
				.setSelect("Events.*, myScheduleId")
				.setFrom("EventSpeakerLinks")
				.setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, TABLE_NAME, "eventId")
				.setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, "Speakers", "speakerId")
				.setJoinClause(QPDatabaseQuery.JOIN_TYPE.LEFT_OUTER_JOIN, "UserInfoDB.MySchedules", "objectId", "eventId")
				.setWhere(String.format("%s.%s='%s' AND %s.%s='1'",
						"Speakers", "speakerId", escapeQuotes(speakerId),
						TABLE_NAME, "qmActive"))
				.setOrderByWithOverride("sortOrder", TABLE_NAME)
				.setOrderByWithOverride("eventDate", TABLE_NAME)
				.setOrderByWithOverride("startTime", TABLE_NAME)
				.setOrderByWithOverride("endTime", TABLE_NAME)
				.setOrderByWithOverride(QPDatabaseQuery.lowerFunction("title"), TABLE_NAME);

		return query.execute();

	}

	@Override
	public Cursor getAllDates(String trackId) {
		// Grouping by eventDate yields one row per distinct date, in date order; with a trackId,
		// only dates that have an event on that track remain.
		QPDatabaseQuery query = new QPDatabaseQuery(getDbContext(), "ConferenceDB")
				.setSelect("*")
				.setFrom(TABLE_NAME)
				.setWhereClause(TABLE_NAME, "qmActive", "1")
				.setOrderBy("eventDate")
				.setGroupBy("eventDate");

		if(!TextUtils.isEmpty(trackId))
		{
			query.setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, "EventTrackLinks", "eventId");
			query.setWhereClause("EventTrackLinks.trackId", trackId);
		}
		return query.execute();
	}

	@Override
	public Cursor getPopularEvents(int plusNextMins, boolean hasLimit, int offset, int limit) {

		// Times here are in seconds. Example: now 22:30 with plusNextMins 120 gives 00:30 the next
		// day, which is past midnight and is clamped below to 23:59:59, so the time string stays
		// on today's date.
		long timestamp = System.currentTimeMillis()/1000;
		long timestampPlus = timestamp + plusNextMins*60;

		Calendar date = new GregorianCalendar();
		// reset hour, minutes, seconds and millis
		date.set(Calendar.HOUR_OF_DAY, 0);
		date.set(Calendar.MINUTE, 0);
		date.set(Calendar.SECOND, 0);
		date.set(Calendar.MILLISECOND, 0);
		// Moving the zeroed calendar forward one day gives the start of tomorrow in local time.
		date.add(Calendar.DATE, 1);
		long midnightTimeStamp = date.getTimeInMillis()/1000;
		if(timestampPlus > midnightTimeStamp){
			timestampPlus = midnightTimeStamp-1;
		}

		String scheduleDate = DateTimeExtensions.formatTime(timestamp, "yyyy-MM-dd");
		String timestampPlus_str = DateTimeExtensions.formatTime(timestampPlus, "HH:mm:ss");

		String startTimeColumn = "Events.startTime";
		String eventDate = "Events.eventDate";

		QPDatabaseManagerImpl.getInstance(QMApplication.context).getQPDatabaseWithAttachedDB(getDbContext(), "ConferenceDB");
		// The inner join on ActivityFeed keeps only events with an active feed entry whose
		// entityTableName is Events and whose entityId is the eventId. The where text matches
		// events dated before today, or dated today with a start time at or before the clamped
		// window end.
		QPDatabaseQuery qb = new QPDatabaseQuery(getDbContext(), "ConferenceDB")
				.setSelect("*, myScheduleId")
				.setFrom(TABLE_NAME)
				.setJoinClause(QPDatabaseQuery.JOIN_TYPE.LEFT_OUTER_JOIN, "UserInfoDB.MySchedules", "objectId", "eventId")
				.setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, "ActivityFeed",
						QPDatabaseQuery.createParameter("ActivityFeed", "entityTableName", TABLE_NAME)
						// AND ActivityFeed.entityId=Events.eventId
						+ " AND " + QPDatabaseQuery.createParameter("ActivityFeed", "entityId", TABLE_NAME, "eventId")
						, true)
				.setWhereClause(TABLE_NAME+".qmActive", "1")
				.setWhereClause("ActivityFeed", "qmActive", "1")
				.setWhere(String.format("('%s' > %s) OR ('%s' = %s AND '%s' >= %s)", 
						scheduleDate, eventDate, 
						scheduleDate, eventDate,
						timestampPlus_str, startTimeColumn)
						)
				.setOrderBy("sortOrder", 
						"eventDate",
						"startTime",
						"endTime",
						QPDatabaseQuery.lowerFunction("title"));
		// Without hasLimit, offset and limit are ignored and all matching rows are returned.
		if (hasLimit) {
			qb.setLimit(offset, limit);
		}
		return qb.execute();
	}

	@Override
	public QPEvent getEventByField(String columnName, String columnValue) {
		// Only active rows match; the cursor is handed to init(Cursor) to build the returned
		// QPEvent.
		QPDatabaseQuery query = new QPDatabaseQuery(getDbContext(),
				"ConferenceDB").setSelect("*").setFrom(
						TABLE_NAME).setWhereClause(columnName, columnValue)
						.setWhereClause("qmActive", "1");

		Cursor result = query.execute();
		
		return init(result);
	}

	@Override
	public QPDatabaseQuery getListingQuery(String... where) {
		QPDatabaseQuery query = new QPDatabaseQuery(getDbContext(), "ConferenceDB")
		.setSelect("*")
		.setFrom(TABLE_NAME);
		
		// Arguments are read as column, value pairs, and an odd trailing column is ignored:
		// ("trackId", "T1", "qmActive") adds only trackId = T1.
		for(int i = 0; i+1 < where.length; i+=2)
		{
			query.setWhereClause(TABLE_NAME, where[i], where[i+1]);
		}
		
		return query;
	}

	@Override
	public QPDatabaseQuery getSearchQuery(String... where) {
		QPDatabaseManagerImpl.getInstance(QMApplication.context).getQPDatabaseWithAttachedDB(getDbContext(), "ConferenceDB");

		// Unlike getListingQuery, this query comes back with its schedule join, active filter and
		// ordering already set.
		QPDatabaseQuery query =  new QPDatabaseQuery(getDbContext(), "ConferenceDB")
				.setSelect("*, myScheduleId")
				.setFrom(TABLE_NAME)
				.setJoinClause(QPDatabaseQuery.JOIN_TYPE.LEFT_OUTER_JOIN, "UserInfoDB.MySchedules", "objectId", "eventId")
				.setWhereClause(TABLE_NAME, "qmActive", "1")
				.setOrderBy("sortOrder", "eventDate", "startTime", "endTime",
						QPDatabaseQuery.lowerFunction("title"));
		
		// Each column, text pair adds Events.<column> LIKE '%text%' through setWhereOr; an odd
		// trailing column is ignored.
		for(int i = 0; i+1 < where.length; i+=2)
		{
			query.setWhereOr(String.format("Events."+where[i]+" LIKE '%%%s%%' ", escapeQuotes(where[i+1])));
		}
		
		return query;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getObjectIdColumnName() {
		return OBJECTID_COLUMN_NAME;
	}

	@Override
	public String getPrimarySearchColumnName() {
		return PRIMARYSEARCH_COLUMN_NAME;
	}

	@Override
	public Cursor getEventWithTrackInfo(String eventId){
		// Selects Events.* and Tracks.*, giving one row per track linked to the event; an event
		// with no track link returns no rows.
		QPDatabaseQuery query = new QPDatabaseQuery(getDbContext(), "ConferenceDB")
										.setSelect("Events.*, Tracks.*")
										.setFrom(TABLE_NAME)
										.setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, 
												"EventTrackLinks", 
												"eventId")
										.setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, 
												"Tracks", 
												"trackId",
												"EventTrackLinks",
												"trackId")
										.setWhereClause("Events.eventId", eventId)
										.setWhereClause("Events.qmActive", "1")
										.setOrderBy("sortOrder, startTime");
		return query.execute();					
	}

}
