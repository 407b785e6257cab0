package com.dralatix.qmactivity;

import android.content.Context;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.dralatix.core.loader.helper.LoaderAdapterHelper;

/**
 * What a component's list shows (QPListFragment): its data A adapter over D data, rows, clicks and
 * menus.
 */
public interface QPListFragmentInterface<A, D> {
	LoaderAdapterHelper<A, D> getLoaderHelper();

	D getListData(Context context);

	A getListAdapter(Context context, D data);

	Intent getOnListItemClickedIntent(Context context, int position, long id, D data);

	int getListRowLayout();

	// A list has no empty-list title or message, no background, and no options or context menu
	// unless its component gives them.

	default String getListHeaderMessage(Context context) {
		return "";
	}

	default String getListTitle(Context context) {
		return "";
	}

	default int getListBackgroundResource() {
		return 0;
	}

	default boolean providesOptionsMenu() {
		return false;
	}

	default boolean getRegisterForContextMenu() {
		return false;
	}

	default boolean getOnContextItemSelected(Context context, MenuItem item, D data) {
		return false;
	}

	default void getOnCreateContextMenu(Context context, ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo, D data) {
	}

	default void getOnCreateOptionsMenu(Menu menu, MenuInflater inflater, D data) {
	}

	default boolean getOnOptionsItemSelected(Context context, MenuItem item, D data) {
		return false;
	}
}
