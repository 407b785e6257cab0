/*
 * Cursor adapter for gallery list rows: each bound row is turned into a gallery through the DAO,
 * and its title is shown in the primary text style.
 */
package com.dralatix.conference.gallery.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.gallery.dao.GalleryDAO;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.utility.TextUtility;

/** A gallery row: its title. */
public class GalleryRowCursorAdapter extends QMCursorAdapter {

	private final GalleryDAO galleryDAO;
	/**
	 * Holds the title view of the row bound most recently; styleContents styles that view, so it
	 * relies on being called after bindContents.
	 */
	private TextView title;

	public GalleryRowCursorAdapter(Context context, GalleryDAO galleryDAO, QPStyleSheet styleSheet, Cursor cursor, int layout, boolean allowListItemClick) {
		super(context, styleSheet, cursor, layout, false, allowListItemClick);
		this.galleryDAO = galleryDAO;
	}

	@Override
	protected void bindContents(View view, Context context, Cursor cursor) {
		title = (TextView) view.findViewById(R.id.title);
		TextUtility.setText(title, galleryDAO.init(cursor).getTitle());
	}

	@Override
	protected void styleContents() {
		TextUtility.setTextStylePrimary(title, styleSheet);
	}
}
