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

	String getListHeaderMessage(Context context);

	String getListTitle(Context context);

	int getListBackgroundResource();

	boolean providesOptionsMenu();

	boolean getRegisterForContextMenu();

	boolean getOnContextItemSelected(Context context, MenuItem item, D data);

	void getOnCreateContextMenu(Context context, ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo, D data);

	void getOnCreateOptionsMenu(Menu menu, MenuInflater inflater, D data);

	boolean getOnOptionsItemSelected(Context context, MenuItem item, D data);
}
