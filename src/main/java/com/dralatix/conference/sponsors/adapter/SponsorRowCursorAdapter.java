/*
 * Binds sponsor rows in a cursor list, showing each name and, when showLevel is set, the level.
 * Filter text is answered with a fresh query on sponsor names, and the match count is passed to
 * the base adapter.
 */
package com.dralatix.conference.sponsors.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.sponsors.dao.SponsorDAO;
import com.dralatix.conference.sponsors.model.QPSponsor;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.utility.TextUtility;

/**
 * A sponsor row: its name and level. The search filters on the name.
 */
public class SponsorRowCursorAdapter extends QMCursorAdapter {

	private final SponsorDAO sponsorDAO;
	private final boolean showLevel;
	/**
	 * These hold the views found in the latest bindContents call; styleContents styles them, so it
	 * depends on a bind having run first.
	 */
	private TextView title;
	private TextView subtitle;

	public SponsorRowCursorAdapter(Context context, QPStyleSheet styleSheet, SponsorDAO sponsorDAO, Cursor cursor, int layout,
			boolean showLevel, boolean allowListItemClick) {
		super(context, styleSheet, cursor, layout, false, allowListItemClick);
		this.sponsorDAO = sponsorDAO;
		this.showLevel = showLevel;
	}

	@Override
	protected void bindContents(View view, Context context, Cursor cursor) {
		QPSponsor sponsor = sponsorDAO.init(cursor);
		title = (TextView) view.findViewById(R.id.title);
		subtitle = (TextView) view.findViewById(R.id.subtitle);
		TextUtility.setText(title, sponsor.getName());
		// With showLevel off, the subtitle is set to empty text.
		TextUtility.setText(subtitle, showLevel ? sponsor.getLevel() : "");
	}

	@Override
	protected void styleContents() {
		TextUtility.setTextStylePrimary(title, styleSheet);
		TextUtility.setTextStyleSecondary(subtitle, styleSheet);
	}

	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		// A null constraint is passed on as empty text.
		Cursor cursor = sponsorDAO.getSponsorsFilterByName(constraint == null ? "" : constraint.toString());
		// The match count goes to the base adapter through sendMessageHandle before the cursor is
		// returned.
		sendMessageHandle(cursor.getCount());
		return cursor;
	}
}
