/*
 * Keeps a cursor adapter and passes each new cursor straight to its changeCursor.
 */
package com.dralatix.core.loader.helper;

import android.database.Cursor;

import com.dralatix.adapter.QMCursorAdapter;

public class CursorLoaderHelperImpl implements LoaderAdapterHelper<QMCursorAdapter, Cursor> {

	/**
	 * Null until setAdapter runs, so swapData needs it set first.
	 */
	private QMCursorAdapter adapter;

	@Override
	public QMCursorAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(QMCursorAdapter adapter) {
		this.adapter = adapter;
	}

	/** The new cursor replaces the old one, which is closed. */
	@Override
	public void swapData(Cursor data) {
		adapter.changeCursor(data);
	}
}
