/*
 * Reads speakers from the ConferenceDB speaker table and builds each QPSpeaker from a cursor row,
 * a row id or an object id. Listing and search share one query builder that takes column/value
 * pairs, while the listing and per-event queries keep only active rows.
 */
package com.dralatix.conference.speakers.dao;

import android.database.Cursor;

import com.dralatix.conference.speakers.model.QPSpeaker;
import com.dralatix.core.QPContext;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public class SpeakerDAOImpl extends SpeakerDAO {

	public SpeakerDAOImpl(QPContext context, QPLocaleAccessor localeAccessor) {
		super(context, localeAccessor);
	}

	@Override
	public QPSpeaker init() {
		return new QPSpeaker(getDbContext());
	}

	@Override
	public QPSpeaker init(Cursor cursor) {
		return new QPSpeaker(getDbContext(), cursor);
	}

	@Override
	public QPSpeaker init(Cursor cursor, int position) {
		return new QPSpeaker(getDbContext(), cursor, position);
	}

	@Override
	public QPSpeaker init(String objectId) {
		return new QPSpeaker(getDbContext(), objectId);
	}

	@Override
	public QPSpeaker init(long _id) {
		return new QPSpeaker(getDbContext(), _id);
	}

	/** The active speakers, by their order and name. */
	@Override
	public Cursor getListingData() {
		// Active rows only, ordered by sort order and then by last name in lower case, so a name's
		// case does not change its place.
		return getListingQuery().setWhereClause(QPSpeaker.TABLE_NAME, QPSpeaker.QmActive, "1")
				.setOrderBy(QPSpeaker.SortOrder, QPDatabaseQuery.lowerFunction(QPSpeaker.LastName)).execute();
	}

	@Override
	public QPDatabaseQuery getListingQuery(String... where) {
		QPDatabaseQuery query = new QPDatabaseQuery(getDbContext(), "ConferenceDB").setSelect("*").setFrom(QPSpeaker.TABLE_NAME);
		// Arguments are taken as column/value pairs and an odd last one is dropped; for example
		// ("a", "1", "b") adds only a = 1.
		for (int i = 0; i + 1 < where.length; i += 2) {
			query.setWhereClause(QPSpeaker.TABLE_NAME, where[i], where[i + 1]);
		}
		return query;
	}

	@Override
	public QPDatabaseQuery getSearchQuery(String... where) {
		// Search builds the same query as listing, which has no active-row filter of its own.
		return getListingQuery(where);
	}

	@Override
	public Cursor getSpeakersByEventId(String eventId) {
		// The inner join on EventSpeakerLinks keeps only speakers linked to the given event,
		// ordered by the speaker table's sort order.
		return new QPDatabaseQuery(getDbContext(), "ConferenceDB").setSelect("*").setFrom(QPSpeaker.TABLE_NAME)
				.setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, "EventSpeakerLinks", QPSpeaker.SpeakerId)
				.setWhereClause("EventSpeakerLinks.eventId", eventId)
				.setWhereClause(QPSpeaker.TABLE_NAME, QPSpeaker.QmActive, "1")
				.setOrderBy(QPSpeaker.TABLE_NAME + "." + QPSpeaker.SortOrder).execute();
	}
}
