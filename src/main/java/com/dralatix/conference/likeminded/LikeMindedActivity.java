/*
 * Adds a Done action to the web screen. Done sets RESULT_OK and closes the screen, while every
 * other menu item goes to QMWebActivity.
 */
package com.dralatix.conference.likeminded;

import android.view.Menu;
import android.view.MenuItem;

import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmactivity.QMWebActivity;

/**
 * The like-minded survey: the component's page, and Done, which returns RESULT_OK.
 */
public class LikeMindedActivity extends QMWebActivity {

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// SHOW_AS_ACTION_ALWAYS keeps Done in the action bar instead of the overflow menu.
		menu.add(Menu.NONE, R.id.done, Menu.NONE, R.string.done).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		// Returns true so the menu shows whatever the superclass returned.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.done) {
			setResult(RESULT_OK);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
