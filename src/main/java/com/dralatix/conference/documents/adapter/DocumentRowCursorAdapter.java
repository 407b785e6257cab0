/*
 * Binds a document row: bindContents loads the document from the cursor's row and fills title and
 * subtitle, and styleContents then styles those same views. Filtering queries documents by title
 * on the filter thread and reports the count to the search screen's handler.
 */
package com.dralatix.conference.documents.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.documents.dao.DocumentDAO;
import com.dralatix.conference.documents.model.QPDocument;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.utility.TextUtility;

/**
 * A document row: its title, and its file type. The search filters on the title.
 */
public class DocumentRowCursorAdapter extends QMCursorAdapter {

	protected final DocumentDAO documentDAO;
	protected final boolean exhibitorCollateralAvailable;
	/**
	 * Written by bindContents and read by styleContents, which the base adapter calls right after
	 * it for the same row.
	 */
	private TextView title;
	private TextView subtitle;

	public DocumentRowCursorAdapter(Context context, DocumentDAO documentDAO, QPStyleSheet styleSheet, Cursor cursor, int layout,
			boolean allowListItemClick, boolean exhibitorCollateralAvailable) {
		// autoRequery is false, so the cursor only registers a content observer.
		super(context, styleSheet, cursor, layout, false, allowListItemClick);
		this.documentDAO = documentDAO;
		this.exhibitorCollateralAvailable = exhibitorCollateralAvailable;
	}

	@Override
	protected void bindContents(View view, Context context, Cursor cursor) {
		QPDocument document = documentDAO.init(cursor);
		title = (TextView) view.findViewById(R.id.title);
		subtitle = (TextView) view.findViewById(R.id.subtitle);
		TextUtility.setText(title, document.getTitle());
		TextUtility.setText(subtitle, getSubtitle(document));
	}

	/**
	 * The subtitle is the row's fileType column.
	 */
	protected String getSubtitle(QPDocument document) {
		return document.getDataMapper().getString("fileType");
	}

	@Override
	protected void styleContents() {
		TextUtility.setTextStylePrimary(title, styleSheet);
		TextUtility.setTextStyleSecondary(subtitle, styleSheet);
	}

	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		// A null constraint is treated as "", which the title query then matches with its LIKE
		// clause.
		Cursor cursor = documentDAO.getDocumentsFilterByTitle(constraint == null ? "" : constraint.toString());
		// Reports the count before the cursor is handed back to the filter.
		sendMessageHandle(cursor.getCount());
		return cursor;
	}
}
