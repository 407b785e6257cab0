/*
 * Base DAO for ConferenceDB.Documents: each init variant builds a QPDocument on the DAO's database
 * context. Listing and search share one query of active documents sorted by lowercased title, and
 * subclasses add their session and title queries on top of it.
 */
package com.dralatix.conference.documents.dao;

import android.database.Cursor;

import com.dralatix.conference.documents.model.QPDocument;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

/**
 * The event's documents.
 */
public abstract class DocumentDAO extends QPBaseDAO<QPDocument> {

	public DocumentDAO(QPContext context, QPLocaleAccessor localeAccessor) {
		super(context, localeAccessor);
	}

	/** The documents of the session that the attendee may open. */
	public abstract Cursor getDocumentsByEventId(String attendeeId, String eventId);

	/** The documents whose title holds the text. */
	public abstract Cursor getDocumentsFilterByTitle(String text);

	@Override
	public QPDocument init() {
		return new QPDocument(getDbContext());
	}

	@Override
	public QPDocument init(Cursor cursor) {
		return new QPDocument(getDbContext(), cursor);
	}

	@Override
	public QPDocument init(Cursor cursor, int position) {
		return new QPDocument(getDbContext(), cursor, position);
	}

	@Override
	public QPDocument init(String objectId) {
		return new QPDocument(getDbContext(), objectId);
	}

	@Override
	public QPDocument init(long _id) {
		return new QPDocument(getDbContext(), _id);
	}

	@Override
	public Cursor getListingData() {
		return getListingQuery().execute();
	}

	@Override
	public QPDatabaseQuery getListingQuery(String... where) {
		// Sorting on lower(title) puts "apple" and "Banana" in alphabetical order regardless of
		// case.
		QPDatabaseQuery query = new QPDatabaseQuery(getDbContext(), "ConferenceDB").setSelect("*").setFrom("Documents")
				.setWhereClause("Documents", "qmActive", "1").setOrderBy(QPDatabaseQuery.lowerFunction("title"));
		// The varargs are column/value pairs: ("eventId", "E1") adds eventId = E1, and a trailing
		// unpaired argument is ignored.
		for (int i = 0; i + 1 < where.length; i += 2) {
			query.setWhereClause("Documents", where[i], where[i + 1]);
		}
		return query;
	}

	@Override
	public QPDatabaseQuery getSearchQuery(String... where) {
		// Search uses the same query as the listing.
		return getListingQuery(where);
	}
}
