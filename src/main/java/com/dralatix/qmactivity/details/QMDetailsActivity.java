package com.dralatix.qmactivity.details;

import android.database.Cursor;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.dralatix.qmactivity.QMActionBarFragmentActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of a screen that shows one object, whose row id comes in the "ID" extra. It keeps the cursors
 * it is given and closes them when it goes.
 */
public abstract class QMDetailsActivity extends QMActionBarFragmentActivity {

	private final Map<String, Cursor> managedCursors = new HashMap<>();

	/** Keeps the cursor under the key, closing the one it replaces. */
	public void manageCursor(Cursor cursor, String key) {
		Cursor previous = managedCursors.put(key, cursor);
		if (previous != null && previous != cursor && !previous.isClosed()) {
			previous.close();
		}
	}

	/** Gives each menu item the event's literal named after the item, where there is one. */
	public void updateOptionsMenuTitle(Menu menu) {
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (item.getItemId() > 0) {
				String literal = qpQuickEvent.getLiteralStringByKey(getResources().getResourceEntryName(item.getItemId()));
				if (!TextUtils.isEmpty(literal)) {
					item.setTitle(literal);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		for (Cursor cursor : managedCursors.values()) {
			if (!cursor.isClosed()) {
				cursor.close();
			}
		}
		managedCursors.clear();
		super.onDestroy();
	}
}
