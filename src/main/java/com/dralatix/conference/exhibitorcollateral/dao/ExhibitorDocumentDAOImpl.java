package com.dralatix.conference.exhibitorcollateral.dao;

import android.database.Cursor;

import com.dralatix.conference.documents.dao.DocumentDAOImpl;
import com.dralatix.core.QPContext;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

/**
 * The documents, with the exhibitors' collateral: an exhibitor's document opens for an attendee once
 * they have unlocked it (UserInfoDB.UnlockedDocuments), or for everyone when all are unlocked.
 */
public class ExhibitorDocumentDAOImpl extends DocumentDAOImpl {

	private boolean unlockAll;

	public ExhibitorDocumentDAOImpl(QPContext context, QPLocaleAccessor localeAccessor) {
		super(context, localeAccessor);
	}

	public void setUnlockAll(boolean unlockAll) {
		this.unlockAll = unlockAll;
	}

	/** Whether the attendee may open the document. */
	public boolean isUnlocked(String attendeeId, String documentId, String exhibitorId) {
		if (unlockAll || exhibitorId == null || exhibitorId.isEmpty()) {
			return true;
		}
		try (Cursor cursor = new QPDatabaseQuery(getDbContext(), "UserInfoDB").setSelect("*").setFrom("UnlockedDocuments")
				.setWhereClause("attendeeId", attendeeId).setWhereClause("documentId", documentId).execute()) {
			return cursor.getCount() > 0;
		}
	}

	@Override
	public Cursor getDocumentsByEventId(String attendeeId, String eventId) {
		return getListingQuery("eventId", eventId).execute();
	}

	/** With the exhibitors' documents, each with its lock. */
	@Override
	public Cursor getDocumentsFilterByTitle(String text) {
		return getListingQuery().setWhereLike("Documents.title", text).execute();
	}
}
