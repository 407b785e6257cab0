/*
 * Provides the event's home list by serving as its own list-fragment interface. It gathers the
 * event's other visible components that can open a main view, sorts them by title and shows each
 * title in a row. A tap returns that component's main view, but a component that needs log-on
 * while the user is logged out sends the user to ApplicationStart instead, with the tapped
 * position.
 */
package com.dralatix.conference.start;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dralatix.adapter.QMArrayAdapter;
import com.dralatix.conference.mynotes.QPMyNotesComponent;
import com.dralatix.core.loader.helper.ArrayLoaderHelperImpl;
import com.dralatix.core.loader.helper.LoaderAdapterHelper;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.qmactivity.QPFragmentActivity;
import com.dralatix.qmactivity.QPListFragment;
import com.dralatix.qmactivity.QPListFragmentInterface;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import dagger.ObjectGraph;

/**
 * The event's main screen: its visible components by title, each opening its main view.
 */
public class QPStartComponent extends QPComponent implements QPListFragmentInterface<QMArrayAdapter<QPComponent>, ArrayList<QPComponent>> {

	/**
	 * One helper, returned to every list fragment this component creates.
	 */
	private final ArrayLoaderHelperImpl<QMArrayAdapter<QPComponent>, ArrayList<QPComponent>> loaderHelper = new ArrayLoaderHelperImpl<>();

	public static String getComponentName() {
		return "Start";
	}

	public QPStartComponent(Context context, QPQuickEvent qpQuickEvent, ObjectGraph appObjectGraph) {
		super(context, qpQuickEvent, appObjectGraph);
	}

	@Override
	public Intent getMainViewIntent(Context context) {
		return componentIntent(context, QPFragmentActivity.class);
	}

	@Override
	public QMFragment getMainFragment(Bundle args) {
		QPListFragment<QMArrayAdapter<QPComponent>, ArrayList<QPComponent>> fragment = new QPListFragment<>();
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
	public LoaderAdapterHelper<QMArrayAdapter<QPComponent>, ArrayList<QPComponent>> getLoaderHelper() {
		return loaderHelper;
	}

	/** The visible components that have a main view, by title; My Notes opens only on an object. */
	@Override
	public ArrayList<QPComponent> getListData(Context context) {
		ArrayList<QPComponent> components = new ArrayList<>();
		// The start component itself and QPMyNotesComponent are left out; getMainViewIntent is
		// called here only to test for null, so every candidate builds an intent on each load.
		for (QPComponent component : getQPQuickEvent().getQPComponentsByName().values()) {
			if (component != this && component.isVisible() && !(component instanceof QPMyNotesComponent) && component.getMainViewIntent(context) != null) {
				components.add(component);
			}
		}
		Collections.sort(components, new Comparator<QPComponent>() {
			@Override
			public int compare(QPComponent a, QPComponent b) {
				// String.valueOf turns a null title into the text "null" for sorting, and case is
				// ignored, so "agenda" comes before "Maps".
				return String.valueOf(a.getTitle()).compareToIgnoreCase(String.valueOf(b.getTitle()));
			}
		});
		return components;
	}

	@Override
	public QMArrayAdapter<QPComponent> getListAdapter(Context context, ArrayList<QPComponent> data) {
		return new QMArrayAdapter<QPComponent>(context, getQPQuickEvent(), getListRowLayout(), data) {
			@Override
			protected void bindViews(View view, int position) {
				TextView title = (TextView) view.findViewById(R.id.title);
				TextUtility.setText(title, qList.get(position).getTitle());
				TextUtility.setTextStylePrimary(title, styleSheet);
			}
		};
	}

	@Override
	public Intent getOnListItemClickedIntent(Context context, int position, long id, ArrayList<QPComponent> data) {
		// a component that needs a log-on asks for it first, through the launch's log-on step
		if (data.get(position).isLoginRequired() && !getQPQuickEvent().getQPUserManager().getUserLoggedIn()) {
			// The bundle carries the row position within this sorted list.
			return new Intent(context, ApplicationStart.class).putExtras(ApplicationStart.getShowLoginIntentBundle(position));
		}
		// A component that needs no log-on, or a logged-in user, goes straight to the component's
		// main view.
		return data.get(position).getMainViewIntent(context);
	}

	@Override
	public int getListRowLayout() {
		return R.layout.list_row;
	}
}
