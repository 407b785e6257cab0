/*
 * Builds the tab buttons for a view pager of event dates, one per index. Each call inflates a new
 * tab_fixed button, applies the style sheet, and labels it with the matching date formatted as
 * "EEE, MMM d".
 */
package com.dralatix.conference.events.adapter;

import android.view.LayoutInflater;
import android.view.View;

import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.utility.DateTimeExtensions;
import com.viewpagerindicator.swipey.TabsAdapter;
import com.viewpagerindicator.swipey.ViewPagerTabButton;

import java.util.ArrayList;

public class EventFixedTabsAdapter implements TabsAdapter {

	private LayoutInflater inflater;
	private ArrayList<String> eventDates;
	private QPStyleSheet styleSheet;
	
	public EventFixedTabsAdapter(LayoutInflater inflater, QPStyleSheet styleSheet, ArrayList<String> eventDates) {
		this.inflater = inflater;
		this.eventDates = eventDates;
		this.styleSheet = styleSheet;
	}
	
	@Override
	public View getView(int i) {
		ViewPagerTabButton view = (ViewPagerTabButton) inflater.inflate(R.layout.tab_fixed, null);
		view.setStyle(styleSheet);
		// An index past the end of the date list returns a styled button with no label instead of
		// throwing.
		if( i < eventDates.size() )
			view.setText(DateTimeExtensions.formatDateString(eventDates.get(i), "EEE, MMM d"));
		return view;
	}

}
