/*
 * Queries ConferenceDB's Videos table for rows whose qmActive is 1, ordered by sortOrder, and
 * wraps a cursor row in a QPVideo. The returned cursor is left open for the caller.
 */
package com.dralatix.conference.videos.dao;

import android.database.Cursor;

import com.dralatix.conference.videos.model.QPVideo;
import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseQuery;

/**
 * The event's active videos, by their order.
 */
public class VideoDAO {

	private final QPDBContext dbContext;

	public VideoDAO(QPDBContext dbContext) {
		this.dbContext = dbContext;
	}

	public QPVideo init(Cursor cursor) {
		return new QPVideo(dbContext, cursor);
	}

	public Cursor getListingData() {
		return new QPDatabaseQuery(dbContext, "ConferenceDB").setSelect("*").setFrom("Videos").setWhereClause("qmActive", "1")
				.setOrderBy("sortOrder").execute();
	}
}
