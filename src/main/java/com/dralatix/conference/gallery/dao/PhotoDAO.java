/*
 * Queries over ConferenceDB's Photos table, with subclasses supplying the database context. It
 * lists the active photos in sortOrder, either all of them or one gallery's, and turns a cursor
 * into a list of photos by position. It also loads a photo by photoId and inserts a photo given as
 * JSON.
 */
package com.dralatix.conference.gallery.dao;

import android.database.Cursor;

import com.dralatix.conference.gallery.model.QPPhoto;
import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseQuery;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The galleries' photos, in order (ConferenceDB.Photos).
 */
public abstract class PhotoDAO {

	protected abstract QPDBContext getDbContext();

	public Cursor getListingData() {
		return new QPDatabaseQuery(getDbContext(), "ConferenceDB").setSelect("*").setFrom("Photos").setWhereClause("qmActive", "1")
				.setOrderBy("sortOrder").execute();
	}

	public Cursor getListingData(String galleryId) {
		return new QPDatabaseQuery(getDbContext(), "ConferenceDB").setSelect("*").setFrom("Photos").setWhereClause("galleryId", galleryId)
				.setWhereClause("qmActive", "1").setOrderBy("sortOrder").execute();
	}

	/** The rows, in order; the cursor stays open. */
	public ArrayList<QPPhoto> convertToList(Cursor cursor) {
		ArrayList<QPPhoto> photos = new ArrayList<>();
		// Builds one photo per cursor position from 0 to count minus 1; an empty cursor gives an
		// empty list.
		for (int i = 0; i < cursor.getCount(); i++) {
			photos.add(new QPPhoto(getDbContext(), cursor, i));
		}
		return photos;
	}

	public QPPhoto init(String photoId) {
		return new QPPhoto(getDbContext(), photoId);
	}

	/** Keeps a photo the server sent. */
	public void save(JSONObject photo) {
		// Inserts the JSON object as a row through a new photo object that has no row loaded.
		new QPPhoto(getDbContext()).insertJSONObject(photo);
	}
}
