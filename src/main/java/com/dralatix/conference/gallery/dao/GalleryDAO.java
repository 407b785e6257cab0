/*
 * Queries over ConferenceDB's Galleries table, with subclasses supplying the database context. It
 * lists the active galleries in sortOrder, loads one gallery from a cursor or a row id, and finds
 * the active gallery marked for attendee uploads.
 */
package com.dralatix.conference.gallery.dao;

import android.database.Cursor;

import com.dralatix.conference.gallery.model.QPGallery;
import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseQuery;

/**
 * The event's photo galleries (ConferenceDB.Galleries).
 */
public abstract class GalleryDAO {

	protected abstract QPDBContext getDbContext();

	public Cursor getListingData() {
		// Lists only rows with qmActive 1; the caller owns and closes the returned cursor.
		return new QPDatabaseQuery(getDbContext(), "ConferenceDB").setSelect("*").setFrom("Galleries").setWhereClause("qmActive", "1")
				.setOrderBy("sortOrder").execute();
	}

	public QPGallery init(Cursor cursor) {
		return new QPGallery(getDbContext(), cursor);
	}

	public QPGallery init(long _id) {
		return new QPGallery(getDbContext(), _id);
	}

	/** Whether attendees upload their photos to the gallery. */
	public boolean isUserGallery(QPGallery gallery) {
		// A null gallery, or one whose row is missing, gives false instead of failing.
		return gallery != null && gallery.exists() && gallery.getDataMapper().getInt("isUserGallery") == 1;
	}

	/** The galleryId of the gallery that takes the attendees' uploads, or null. */
	public String getUserGalleryId() {
		try (Cursor cursor = new QPDatabaseQuery(getDbContext(), "ConferenceDB").setSelect("*").setFrom("Galleries")
				.setWhereClause("isUserGallery", "1").setWhereClause("qmActive", "1").execute()) {
			// When several active galleries are marked, the first row returned wins; none gives
			// null.
			return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow("galleryId")) : null;
		}
	}
}
