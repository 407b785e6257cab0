/*
 * Document row adapter for exhibitor collateral that replaces the subtitle. A document with no
 * exhibitor shows the localized General label, an unlocked exhibitor document shows its file type,
 * and a locked one shows the locked text. The lock state is checked per row for the attendee given
 * at construction.
 */
package com.dralatix.conference.exhibitorcollateral.adapter;

import android.content.Context;
import android.database.Cursor;

import com.dralatix.conference.documents.adapter.DocumentRowCursorAdapter;
import com.dralatix.conference.documents.model.QPDocument;
import com.dralatix.conference.exhibitorcollateral.dao.ExhibitorDocumentDAOImpl;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;
import com.dralatix.quickstart.localization.L;

/**
 * A document row of the exhibitors' collateral: an exhibitor's document the attendee has not
 * unlocked says so; a document of no exhibitor is general.
 */
public class ExhibitorDocumentRowCursorAdapter extends DocumentRowCursorAdapter {

	/**
	 * The attendee whose unlocks decide each row's subtitle.
	 */
	private final String attendeeId;
	private final QPLocaleAccessor localer;

	public ExhibitorDocumentRowCursorAdapter(Context context, ExhibitorDocumentDAOImpl documentDAO, QPStyleSheet styleSheet, Cursor cursor,
			int layout, boolean allowListItemClick, String attendeeId, QPLocaleAccessor localer) {
		super(context, documentDAO, styleSheet, cursor, layout, allowListItemClick, true);
		this.attendeeId = attendeeId;
		this.localer = localer;
	}

	@Override
	protected String getSubtitle(QPDocument document) {
		// Null and empty exhibitor ids both count as general, as in isUnlocked, which treats them
		// as open.
		if (document.getExhibitorId() == null || document.getExhibitorId().isEmpty()) {
			return localer.getString(L.LABEL_GENERAL, getContext().getString(R.string.LABEL_GENERAL));
		}
		// Runs one database query per bound row unless unlock-all is set; documentDAO is the DAO
		// passed to the constructor, so the cast holds.
		return ((ExhibitorDocumentDAOImpl) documentDAO).isUnlocked(attendeeId, document.getObjectId(), document.getExhibitorId())
				? document.getDataMapper().getString("fileType") : getContext().getString(R.string.document_locked);
	}
}
