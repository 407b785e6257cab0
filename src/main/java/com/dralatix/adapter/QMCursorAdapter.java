/*
 * Turns a Cursor into list rows, each in a vertical LinearLayout that holds a group header
 * TextView above the row. The row comes from the layout, filled by bindContents and then styled by
 * styleContents, so a subclass may keep views from the first call for the second. getView decides
 * per position whether the header shows. Subclasses that filter report their result count through
 * sendMessageHandle to the Handler set with setResultCountHandler.
 */
package com.dralatix.adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralatix.core.view.listview.sticky.StickyListHeadersAdapter;
import com.dralatix.qmstylesheet.QPStyleSheet;

/**
 * Base of the cursor-backed rows: each row is the given layout, filled by bindContents and then
 * styled by styleContents. A row that starts a new group (getHeaderId) shows its group's header text
 * above it. The search type picks what the adapter's filter matches; the filter's result count goes
 * to the handler set by the search screen.
 */
public abstract class QMCursorAdapter extends CursorAdapter implements StickyListHeadersAdapter {

	protected QPStyleSheet styleSheet;

	private final Context context;
	private final int layout;
	private final boolean allowListItemClick;
	private int searchType;
	private int showType;
	private Handler resultCountHandler;

	public QMCursorAdapter(Context context, QPStyleSheet styleSheet, Cursor cursor, int layout, boolean autoRequery, boolean allowListItemClick) {
		// With autoRequery the cursor is requeried on content changes (FLAG_AUTO_REQUERY);
		// otherwise only a content observer is registered.
		super(context, cursor, autoRequery ? FLAG_AUTO_REQUERY : FLAG_REGISTER_CONTENT_OBSERVER);
		this.context = context;
		this.styleSheet = styleSheet;
		this.layout = layout;
		this.allowListItemClick = allowListItemClick;
	}

	public QMCursorAdapter(Context context, QPStyleSheet styleSheet, Cursor cursor, int layout, boolean allowListItemClick) {
		this(context, styleSheet, cursor, layout, false, allowListItemClick);
	}

	protected abstract void bindContents(View view, Context context, Cursor cursor);

	protected abstract void styleContents();

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(layout, parent, false);
	}

	/**
	 * styleContents takes no arguments, so it must run after bindContents has bound this row's
	 * views.
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		bindContents(view, context, cursor);
		styleContents();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is taken to be a box this method built earlier: child 0 is the header,
		// child 1 the row.
		LinearLayout box = (LinearLayout) convertView;
		if (box == null) {
			box = new LinearLayout(context);
			box.setOrientation(LinearLayout.VERTICAL);
			box.addView(getHeaderView(position, null, box));
			box.addView(super.getView(position, null, box));
		} else {
			// On reuse the header and row are rebound in place rather than replaced.
			getHeaderView(position, box.getChildAt(0), box);
			super.getView(position, box.getChildAt(1), box);
		}
		String header = getHeaderViewText(position);
		// A row starts a group at position 0 or when its header id differs from the row above; for
		// ids [1, 1, 2] that is positions 0 and 2. With the default getHeaderId of 0 only position
		// 0 starts a group.
		boolean startsGroup = position == 0 || getHeaderId(position) != getHeaderId(position - 1);
		// The header shows only for a group's first row and only when its text is non-empty;
		// otherwise it is GONE and takes no space.
		box.getChildAt(0).setVisibility(!TextUtils.isEmpty(header) && startsGroup ? View.VISIBLE : View.GONE);
		return box;
	}

	@Override
	public boolean isEnabled(int position) {
		// Every row is enabled or disabled alike, as the constructor chose.
		return allowListItemClick;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		TextView header = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		// 6 dp in pixels: at density 2.0 the padding is 12 px.
		int padding = (int) (6 * context.getResources().getDisplayMetrics().density);
		header.setPadding(padding, padding, padding, padding);
		header.setText(getHeaderViewText(position));
		header.setTextColor(styleSheet.getRowHeaderTextColor());
		header.setBackgroundColor(styleSheet.getRowHeaderBackgroundColor());
		return header;
	}

	@Override
	public long getHeaderId(int position) {
		// All rows share id 0, so by default they form a single group.
		return 0;
	}

	/** The text of the row's group header; empty shows none. */
	protected String getHeaderViewText(int position) {
		return "";
	}

	public QPStyleSheet getStyleSheet() {
		return styleSheet;
	}

	public Context getContext() {
		return context;
	}

	public int getSearchType() {
		return searchType;
	}

	public void setSearchType(int searchType) {
		this.searchType = searchType;
	}

	public int getShowType() {
		return showType;
	}

	public void setShowType(int showType) {
		this.showType = showType;
	}

	/**
	 * A null handler, the default, means counts are not sent.
	 */
	public void setResultCountHandler(Handler handler) {
		resultCountHandler = handler;
	}

	/** Tells the search screen how many rows the filter found. */
	protected void sendMessageHandle(int count) {
		if (resultCountHandler != null) {
			// The count travels as arg1 of a message with what 0.
			resultCountHandler.obtainMessage(0, count, 0).sendToTarget();
		}
	}
}
