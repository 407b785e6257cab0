/*
 * Row object for ConferenceDB's Galleries table, loaded through QPObject from a cursor or a row
 * _id, with getters for the galleryId and title columns.
 */
package com.dralatix.conference.gallery.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPObject;

/** A photo gallery (ConferenceDB.Galleries); the attendees' own gallery takes their uploads. */
public class QPGallery extends QPObject {

	public QPGallery(QPDBContext dbContext, Cursor cursor) {
		super(dbContext, cursor);
	}

	public QPGallery(QPDBContext dbContext, long _id) {
		super(dbContext, _id);
	}

	@Override
	public String getTableName() {
		return "Galleries";
	}

	@Override
	public String getDbName() {
		return "ConferenceDB";
	}

	public String getGalleryId() {
		return getDataMapper().getString("galleryId");
	}

	public String getTitle() {
		return getDataMapper().getString("title");
	}
}
