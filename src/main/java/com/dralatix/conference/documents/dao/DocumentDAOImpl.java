/*
 * Document queries over all documents without an exhibitor: by session, or by title text.
 */
package com.dralatix.conference.documents.dao;

import android.database.Cursor;

import com.dralatix.core.QPContext;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

/**
 * The documents not of an exhibitor; each may be opened by anyone.
 */
public class DocumentDAOImpl extends DocumentDAO {

	public DocumentDAOImpl(QPContext context, QPLocaleAccessor localeAccessor) {
		super(context, localeAccessor);
	}

	@Override
	public Cursor getDocumentsByEventId(String attendeeId, String eventId) {
		// attendeeId is not used; every active document of the session is returned.
		return getListingQuery("eventId", eventId).execute();
	}

	@Override
	public Cursor getDocumentsFilterByTitle(String text) {
		// IFNULL makes a null exhibitorId count as empty, so only documents without an exhibitor
		// match.
		return getListingQuery().setWhereLike("Documents.title", text).setWhere("IFNULL(Documents.exhibitorId, '') = ''").execute();
	}
}
