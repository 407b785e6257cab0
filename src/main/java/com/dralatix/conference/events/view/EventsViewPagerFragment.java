/*
 * Builds a day-by-day pager of events. bindContents reads the event dates, optionally for one
 * track, into dates and makes one equal-width tab per date that jumps the pager to its page. The
 * pager's adapter builds each day's ListView on demand from a fresh cursor. Tab taps and page
 * swipes stay in step through selectTab. Every cursor a page opens is kept in cursors and closed
 * in onDestroy. onCreateView must run setupFragment before bindContents, because bindContents uses
 * pager and tabs.
 */
package com.dralatix.conference.events.view;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dralatix.conference.events.QPEventsComponent;
import com.dralatix.conference.events.adapter.EventFixedTabsAdapter;
import com.dralatix.conference.events.adapter.EventRowCursorAdapter;
import com.dralatix.conference.events.dao.EventDAO;
import com.dralatix.conference.venues.QPVenuesComponent;
import com.dralatix.conference.venues.dao.VenueDAO;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmactivity.QMFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The events by day: one tab per event date (of the track "trackId", when the arguments give one),
 * each day's events below it; a row opens the event.
 */
public class EventsViewPagerFragment extends QMFragment {

	/**
	 * Index i is both tab i and page i, in the order getAllDates returns the dates.
	 */
	private final ArrayList<String> dates = new ArrayList<>();
	/**
	 * Holds every cursor instantiateItem opens, including those of pages built again after being
	 * destroyed; they stay open until onDestroy.
	 */
	private final List<Cursor> cursors = new ArrayList<>();
	private ViewPager pager;
	private LinearLayout tabs;

	public static EventsViewPagerFragment newInstance(Bundle args) {
		EventsViewPagerFragment fragment = new EventsViewPagerFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getFragmentLayout() {
		return R.layout.events_view_pager;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		setupFragment(mView);
		bindContents();
		return mView;
	}

	@Override
	protected void setupFragment(View view) {
		super.setupFragment(view);
		pager = (ViewPager) view.findViewById(R.id.pager);
		tabs = (LinearLayout) view.findViewById(R.id.tabs);
	}

	@Override
	protected void bindContents() {
		super.bindContents();
		// A missing argument bundle or trackId key gives null, and that null is passed to the DAO
		// calls as the track filter.
		final String trackId = getArguments() == null ? null : getArguments().getString("trackId");
		final EventDAO eventDAO = ((QPEventsComponent) qpComponent).getEventDAO();
		// The venues component may be absent; venueDAO is then null and the row adapters get null.
		QPVenuesComponent venues = (QPVenuesComponent) getQPComponentByName(QPVenuesComponent.getComponentName());
		final VenueDAO venueDAO = venues == null ? null : venues.getVenueDAO();
		// try-with-resources closes the date cursor once read, and only the strings are kept; no
		// dates means no tabs and a pager of zero pages.
		try (Cursor days = eventDAO.getAllDates(trackId)) {
			while (days.moveToNext()) {
				dates.add(days.getString(days.getColumnIndexOrThrow("eventDate")));
			}
		}
		EventFixedTabsAdapter tabsAdapter = new EventFixedTabsAdapter(LayoutInflater.from(mContext), styleSheet, dates);
		for (int i = 0; i < dates.size(); i++) {
			// Final copy of i so each click listener keeps its own page number.
			final int page = i;
			View tab = tabsAdapter.getView(i);
			// Width 0 with weight 1 shares the row equally: with 4 dates, each tab gets a quarter.
			tab.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					pager.setCurrentItem(page);
				}
			});
			tabs.addView(tab);
		}
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return dates.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each page runs its own query for its date, so a page that ViewPager destroys and
				// rebuilds opens a new cursor.
				Cursor day = eventDAO.getEventsByDate(dates.get(position), trackId);
				cursors.add(day);
				ListView list = new ListView(mContext);
				list.setAdapter(new EventRowCursorAdapter(mContext, styleSheet, eventDAO, venueDAO, trackId, day, R.layout.events_row));
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View row, int rowPosition, long id) {
						// The row id the list hands to the listener goes to the event details as
						// extra "ID".
						Intent detail = qpComponent.getDetailIntent(mContext, null);
						startActivity(detail.putExtra("ID", id));
					}
				});
				container.addView(list);
				return list;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Only removes the view; the page's cursor stays in cursors.
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		// Marks the first tab at start, since onPageSelected is not called for the initial page;
		// with no dates, nothing is marked.
		selectTab(0);
	}

	/**
	 * Sets selected on every tab, true only for position, so at most one tab shows as selected.
	 */
	private void selectTab(int position) {
		for (int i = 0; i < tabs.getChildCount(); i++) {
			tabs.getChildAt(i).setSelected(i == position);
		}
	}

	@Override
	public void onDestroy() {
		// Closes all cursors the pages opened before the fragment goes away.
		for (Cursor cursor : cursors) {
			cursor.close();
		}
		super.onDestroy();
	}
}
