/*
 * Configures the shared search screen for events. setupAdapters gives it an event row adapter that
 * also shows each row's date and short day. getItemClickListener opens the tapped event's details,
 * passing its row id as "ID".
 */
package com.dralatix.conference.events.view.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.conference.events.QPEventsComponent;
import com.dralatix.conference.events.adapter.EventRowCursorAdapter;
import com.dralatix.conference.venues.QPVenuesComponent;
import com.dralatix.core.view.search.SearchActivity;
import com.dralatix.multi.oracle.openworld16.R;

/**
 * Searching the events by title; a row opens the event.
 */
public class EventSearchActivity extends SearchActivity {

	@Override
	public AdapterView.OnItemClickListener getItemClickListener() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent detail = qpComponent.getDetailIntent(EventSearchActivity.this, null);
				startActivity(detail.putExtra("ID", id));
			}
		};
	}

	/**
	 * No filter items are added for event search.
	 */
	@Override
	public void setupActionItems() {
	}

	@Override
	public void setupAdapters() {
		QPVenuesComponent venues = (QPVenuesComponent) getQPComponentByName(QPVenuesComponent.getComponentName());
		// The venue DAO is null when no venues component exists; unlike the day pager, these rows
		// show the date and short day.
		mCurrentAdapter = new EventRowCursorAdapter(this, styleSheet, ((QPEventsComponent) qpComponent).getEventDAO(),
				venues == null ? null : venues.getVenueDAO(), null, R.layout.events_row);
		((EventRowCursorAdapter) mCurrentAdapter).setShowDate(true);
		((EventRowCursorAdapter) mCurrentAdapter).setShowShortDay(true);
	}
}
