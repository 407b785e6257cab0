/*
 * Defines the event data-access contract on top of QPBaseDAO. It holds constants for the Events
 * table, its id column and its main search column, and a constructor that passes the context and
 * locale accessor to the base class. Subclasses answer the abstract queries with cursors or a
 * single QPEvent. The fixed type name doubles as the object type of schedule rows.
 */
package com.dralatix.conference.events.dao;

import android.database.Cursor;

import com.dralatix.conference.events.model.QPEvent;
import com.dralatix.conference.interactivemaps.dao.LandmarkFilterableDAO;
import com.dralatix.conference.venues.dao.VenueDAO;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.core.data.QPObjectTypeNameProvider;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public abstract class EventDAO extends QPBaseDAO<QPEvent> implements QPObjectTypeNameProvider, LandmarkFilterableDAO{

	/**
	 * EventDAOImpl returns these from getTableName, getObjectIdColumnName and
	 * getPrimarySearchColumnName, but it also writes some of the same names as literal strings, so
	 * a rename must cover both.
	 */
	protected static final String TABLE_NAME = "Events";
	protected static final String OBJECTID_COLUMN_NAME = "eventId";
	protected static final String PRIMARYSEARCH_COLUMN_NAME = "title";

	public EventDAO(QPContext dbContext,	QPLocaleAccessor quickEventLocaleAccessor) {
		super(dbContext, quickEventLocaleAccessor);
	}

	public abstract String getEventLocationWithVenue(QPEvent event, VenueDAO venueDAO);
	public abstract Cursor getEventsByAttendeeId(String attendeeId);
	public abstract Cursor getEventsByDate(String eventDate, String trackId);
	public abstract Cursor getEventsListFilterByTitle(String input);
	public abstract Cursor getEventsListFilterByTitle(String input,String trackId);
	public abstract Cursor getEventsListFilterByDescription(String input);
	public abstract Cursor getEventsWhatsOnNow(int plusNextMins);
	public abstract Cursor getEventsWhatsOnNowByTitle(int plusNextMins, String constraint);
	public abstract Cursor getEventsWhatsOnNowByLocation(int plusNextMins, String constraint);
	public abstract Cursor getAllDates(String trackId);
	public abstract Cursor getEventTrackEvents(String trackId);
	public abstract Cursor getPopularEvents(int plusNextMins, boolean hasLimit, int offset, int limit);
	public abstract Cursor getEventsListWithSessionQAOrderByTitle();
	public abstract Cursor getEventsListWithSessionQAFilterByTitle(String input);
	public abstract Cursor getEventsListBySpeakerId(String speakerId);
	public abstract Cursor getEventWithTrackInfo(String eventId);
	public abstract QPEvent getEventByField(String field, String value);
	
	@Override
	public String getObjectTypeName() {
		return "Event";
	}

}
