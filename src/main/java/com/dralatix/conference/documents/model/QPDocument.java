/*
 * Model of one row of ConferenceDB.Documents, whose getters read its columns through the data
 * mapper.
 */
package com.dralatix.conference.documents.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPObject;

/**
 * One document of the event (ConferenceDB.Documents): a file at a URL, of a session or an exhibitor.
 */
public class QPDocument extends QPObject {

	/**
	 * An empty document, not yet read from any row.
	 */
	public QPDocument(QPDBContext dbContext) {
		super(dbContext);
	}

	public QPDocument(QPDBContext dbContext, Cursor cursor) {
		super(dbContext, cursor);
	}

	/**
	 * Reads the row at the given cursor position.
	 */
	public QPDocument(QPDBContext dbContext, Cursor cursor, int position) {
		super(dbContext, cursor, position);
	}

	/**
	 * Loads the document with this object id.
	 */
	public QPDocument(QPDBContext dbContext, String objectId) {
		super(dbContext, objectId);
	}

	/**
	 * Loads the document with this _id row id.
	 */
	public QPDocument(QPDBContext dbContext, long _id) {
		super(dbContext, _id);
	}

	@Override
	public String getTableName() {
		return "Documents";
	}

	@Override
	public String getDbName() {
		return "ConferenceDB";
	}

	public String getTitle() {
		return getDataMapper().getString("title");
	}

	public String getUrl() {
		return getDataMapper().getString("url");
	}

	/**
	 * Documents not tied to an exhibitor have null or empty here.
	 */
	public String getExhibitorId() {
		return getDataMapper().getString("exhibitorId");
	}
}
