/*
 * Component that lists the event's videos in a QPListFragment and opens a tapped video in
 * WelcomeVideoActivity. The fragment calls back through this class as its QPListFragmentInterface.
 * getListData supplies the VideoDAO cursor, getListAdapter wraps it in a VideoRowCursorAdapter
 * with the videos_row layout, and getOnListItemClickedIntent reads the tapped row's url. setup
 * must run before any list call, because it creates the VideoDAO they all use.
 */
package com.dralatix.conference.videos;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.videos.adapter.VideoRowCursorAdapter;
import com.dralatix.conference.videos.dao.VideoDAO;
import com.dralatix.conference.welcomevideo.WelcomeVideoActivity;
import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.loader.helper.CursorLoaderHelperImpl;
import com.dralatix.core.loader.helper.LoaderAdapterHelper;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.qmactivity.QPFragmentActivity;
import com.dralatix.qmactivity.QPListFragment;
import com.dralatix.qmactivity.QPListFragmentInterface;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import dagger.ObjectGraph;

/**
 * The event's videos: a list in their order, each playing its video (the Videos table's url) in the
 * welcome video's player.
 */
public class QPVideosComponent extends QPComponent implements QPListFragmentInterface<QMCursorAdapter, Cursor> {

	private VideoDAO videoDAO;
	/**
	 * One loader helper per component instance, returned to the list fragment each time it asks.
	 */
	private final CursorLoaderHelperImpl loaderHelper = new CursorLoaderHelperImpl();

	public static String getComponentName() {
		return "Videos";
	}

	public QPVideosComponent(Context context, QPQuickEvent qpQuickEvent, ObjectGraph appObjectGraph) {
		super(context, qpQuickEvent, appObjectGraph);
	}

	@Override
	public void setup(Context context) {
		// The DAO keeps the locale selected when setup runs, since QPDBContext holds it in a final
		// field.
		videoDAO = new VideoDAO(new QPDBContext(getQPQuickEvent().getAppId(), getQPQuickEvent().getQPEventLocaleManager().getSelectedLocale()));
	}

	@Override
	public Intent getMainViewIntent(Context context) {
		return componentIntent(context, QPFragmentActivity.class);
	}

	@Override
	public QMFragment getMainFragment(Bundle args) {
		QPListFragment<QMCursorAdapter, Cursor> fragment = new QPListFragment<>();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public QPListFragmentInterface getListFragmentInterface() {
		// The component itself answers the list fragment's data, adapter and click calls.
		return this;
	}

	@Override
	public LoaderAdapterHelper<QMCursorAdapter, Cursor> getLoaderHelper() {
		return loaderHelper;
	}

	@Override
	public Cursor getListData(Context context) {
		return videoDAO.getListingData();
	}

	@Override
	public QMCursorAdapter getListAdapter(Context context, Cursor data) {
		return new VideoRowCursorAdapter(context, videoDAO, getQPQuickEvent().getStyleSheet(), data, getListRowLayout());
	}

	@Override
	public Intent getOnListItemClickedIntent(Context context, int position, long id, Cursor data) {
		// The cursor is moved to the tapped row first because getString reads the current row. A
		// missing url column makes getColumnIndexOrThrow throw IllegalArgumentException.
		data.moveToPosition(position);
		return new Intent(context, WelcomeVideoActivity.class).putExtra(WelcomeVideoActivity.VIDEO_URL, data.getString(data.getColumnIndexOrThrow("url")));
	}

	@Override
	public int getListRowLayout() {
		return R.layout.videos_row;
	}
}
