/*
 * Builds sponsors from cursor rows or row ids and queries active sponsors by name. All of this
 * runs within one database context fixed at construction.
 */
package com.dralatix.conference.sponsors.dao;

import android.database.Cursor;

import com.dralatix.conference.sponsors.model.QPSponsor;
import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseQuery;

/**
 * The event's active sponsors, by their order.
 */
public class SponsorDAO {

	private final QPDBContext dbContext;

	public SponsorDAO(QPDBContext dbContext) {
		this.dbContext = dbContext;
	}

	public QPSponsor init(Cursor cursor) {
		return new QPSponsor(dbContext, cursor);
	}

	public QPSponsor init(long _id) {
		return new QPSponsor(dbContext, _id);
	}

	/** The sponsors whose name holds the text. */
	public Cursor getSponsorsFilterByName(String text) {
		// Active rows whose name is like the text, ordered by sort order and then by lower-cased
		// name.
		return new QPDatabaseQuery(dbContext, "ConferenceDB").setSelect("*").setFrom("Sponsors").setWhereClause("qmActive", "1")
				.setWhereLike("name", text).setOrderBy("sortOrder", QPDatabaseQuery.lowerFunction("name")).execute();
	}
}
