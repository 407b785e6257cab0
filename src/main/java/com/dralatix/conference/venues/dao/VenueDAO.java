/*
 * Reads the Venues table of the event's ConferenceDB and builds QPVenue objects through each init
 * form. Listing and search share one query built from column/value pairs. findByEventId joins
 * EventVenueLinks on venueId to reach the venue linked to an event.
 */
package com.dralatix.conference.venues.dao;

import android.database.Cursor;

import com.dralatix.conference.venues.model.QPVenue;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

/**
 * The venues; an event is held in a venue through EventVenueLinks.
 */
public class VenueDAO extends QPBaseDAO<QPVenue> {

	private static final String TABLE_NAME = "Venues";

	public VenueDAO(QPContext context, QPLocaleAccessor localeAccessor) {
		super(context, localeAccessor);
	}

	@Override
	public QPVenue init() {
		return new QPVenue(getDbContext());
	}

	@Override
	public QPVenue init(Cursor cursor) {
		return new QPVenue(getDbContext(), cursor);
	}

	@Override
	public QPVenue init(Cursor cursor, int position) {
		return new QPVenue(getDbContext(), cursor, position);
	}

	@Override
	public QPVenue init(String objectId) {
		return new QPVenue(getDbContext(), objectId);
	}

	@Override
	public QPVenue init(long _id) {
		return new QPVenue(getDbContext(), _id);
	}

	@Override
	public Cursor getListingData() {
		return getListingQuery().execute();
	}

	@Override
	public QPDatabaseQuery getListingQuery(String... where) {
		QPDatabaseQuery query = new QPDatabaseQuery(getDbContext(), "ConferenceDB").setSelect("*").setFrom(TABLE_NAME);
		// The varargs are read as column/value pairs: ("name", "Hall A", "venueType") adds one
		// clause for name and drops the unpaired trailing column. Zero or one argument adds no
		// clause.
		for (int i = 0; i + 1 < where.length; i += 2) {
			query.setWhereClause(TABLE_NAME, where[i], where[i + 1]);
		}
		return query;
	}

	@Override
	public QPDatabaseQuery getSearchQuery(String... where) {
		// Search has no query of its own; it applies the same column/value pairs as the listing.
		return getListingQuery(where);
	}

	/** The event's venue, or null when it has none. */
	public QPVenue findByEventId(String eventId) {
		// The cursor is closed when the method returns, on both branches.
		try (Cursor cursor = new QPDatabaseQuery(getDbContext(), "ConferenceDB").setSelect("*").setFrom(TABLE_NAME)
				.setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, "EventVenueLinks", "venueId")
				.setWhereClause("EventVenueLinks.eventId", eventId).execute()) {
			QPVenue venue = init(cursor);
			// exists() tells whether the join found a row; when the event has no link, null is
			// returned instead of an empty venue.
			return venue.exists() ? venue : null;
		}
	}
}
