package com.dralatix.conference.events.view;

import com.dralatix.qmactivity.QPFragmentActivity;

/**
 * The events by day: hosts the events component's main fragment, EventsViewPagerFragment.
 */
public class EventsViewPagerActivity extends QPFragmentActivity {
}
