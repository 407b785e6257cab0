/*
 * Supplies the speakers list screen by serving as its own list-fragment interface. The generic
 * QPListFragment it creates asks this component for the loader helper, the cursor of rows, the row
 * adapter and the intent for a tapped row. setup must run before any list data is read, because it
 * creates the DAO those calls use. A tapped row opens the speaker details with that row's id.
 */
package com.dralatix.conference.speakers;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.speakers.dao.SpeakerDAO;
import com.dralatix.conference.speakers.dao.SpeakerDAOImpl;
import com.dralatix.conference.speakers.model.QPSpeaker;
import com.dralatix.conference.speakers.view.details.SpeakerDetailsActivity;
import com.dralatix.core.database.QPObject;
import com.dralatix.core.loader.helper.CursorLoaderHelperImpl;
import com.dralatix.core.loader.helper.LoaderAdapterHelper;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.qmactivity.QPFragmentActivity;
import com.dralatix.qmactivity.QPListFragment;
import com.dralatix.qmactivity.QPListFragmentInterface;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.utility.TextUtility;

import dagger.ObjectGraph;

/**
 * The event's speakers: a list by name, each opening the speaker's details.
 */
public class QPSpeakersComponent extends QPComponent implements QPListFragmentInterface<QMCursorAdapter, Cursor> {

	/**
	 * Null until setup runs.
	 */
	private SpeakerDAO speakerDAO;
	/**
	 * One helper, returned to every list fragment this component creates.
	 */
	private final CursorLoaderHelperImpl loaderHelper = new CursorLoaderHelperImpl();

	public static String getComponentName() {
		return "Speakers";
	}

	public QPSpeakersComponent(Context context, QPQuickEvent qpQuickEvent, ObjectGraph appObjectGraph) {
		super(context, qpQuickEvent, appObjectGraph);
	}

	@Override
	public void setup(Context context) {
		speakerDAO = new SpeakerDAOImpl(getQPQuickEvent().getQPContext(), getQPQuickEvent().getQPEventLocaleManager());
	}

	public SpeakerDAO getSpeakerDAO() {
		return speakerDAO;
	}

	/** The speaker's details; the caller adds the speaker's row id as "ID". */
	@Override
	public Intent getDetailIntent(Context context, QPObject object) {
		// The object is not used, so any object yields the same intent.
		return componentIntent(context, SpeakerDetailsActivity.class);
	}

	@Override
	public Intent getMainViewIntent(Context context) {
		return componentIntent(context, QPFragmentActivity.class);
	}

	@Override
	public QMFragment getMainFragment(Bundle args) {
		QPListFragment<QMCursorAdapter, Cursor> fragment = new QPListFragment<>();
		// The caller's bundle gets the component id and app id added in place, then becomes the
		// fragment's arguments.
		args.putString("component_id", getComponentId());
		args.putString("snapEventAppId", getQPQuickEvent().getAppId());
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public QPListFragmentInterface getListFragmentInterface() {
		return this;
	}

	@Override
	public LoaderAdapterHelper<QMCursorAdapter, Cursor> getLoaderHelper() {
		return loaderHelper;
	}

	@Override
	public Cursor getListData(Context context) {
		// Active speakers only, ordered by sort order and then by lower-cased last name (see
		// SpeakerDAOImpl.getListingData).
		return speakerDAO.getListingData();
	}

	@Override
	public QMCursorAdapter getListAdapter(Context context, Cursor data) {
		return new QMCursorAdapter(context, getQPQuickEvent().getStyleSheet(), data, getListRowLayout(), true) {
			@Override
			protected void bindContents(View view, Context context, Cursor cursor) {
				// Wraps the cursor's current row as a speaker before its fields are read.
				QPSpeaker speaker = speakerDAO.init(cursor);
				TextUtility.setText((TextView) view.findViewById(R.id.title), speaker.getDisplayName());
				TextUtility.setText((TextView) view.findViewById(R.id.subtitle), speaker.getCompany());
				TextUtility.setTextStylePrimary((TextView) view.findViewById(R.id.title), styleSheet);
				TextUtility.setTextStyleSecondary((TextView) view.findViewById(R.id.subtitle), styleSheet);
			}

			// Styling is done per row in bindContents, so nothing is left to do here.
			@Override
			protected void styleContents() {
			}
		};
	}

	@Override
	public Intent getOnListItemClickedIntent(Context context, int position, long id, Cursor data) {
		// The list's row id becomes the "ID" extra; null is passed because getDetailIntent does
		// not use the object.
		return getDetailIntent(context, null).putExtra("ID", id);
	}

	@Override
	public int getListRowLayout() {
		return R.layout.list_row;
	}
}
