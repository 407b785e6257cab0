/*
 * Checks the What's On Now component against sessions placed relative to the current time. Its
 * list should show the session running now and the one starting in an hour, but not the one on the
 * next day. A tapped row should open event details with that row's id, and search should match
 * titles, or locations once the second filter is checked. setUp inserts the same three ow16
 * sessions and fetches the component before every test.
 */
package com.dralatix.conference.whatsonnow;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dralatix.application.QMApplication;
import com.dralatix.conference.events.view.details.EventDetailsMappingTabFragmentActivity;
import com.dralatix.conference.whatsonnow.view.search.WhatsOnSearchActivity;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmactivity.QPFragmentActivity;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.testing.Events;
import com.dralatix.testing.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WhatsOnNowTest {

	/**
	 * Fetched in setUp from ow16's component map by the component's name.
	 */
	private QPWhatsOnNowComponent whatsOn;

	/**
	 * Inserts an Events row whose date and times are now plus the given minute offsets, written as
	 * yyyy-MM-dd and HH:mm:ss strings.
	 */
	private static void session(String id, String title, String location, int startMinutes, int endMinutes) {
		Calendar start = Calendar.getInstance();
		start.add(Calendar.MINUTE, startMinutes);
		Calendar end = Calendar.getInstance();
		end.add(Calendar.MINUTE, endMinutes);
		// A row holds one eventDate, so an end that falls on a later day than the start is clamped
		// to 23:59 on the start's day; for example, a start at 23:40 with a 30-minute window would
		// otherwise end at 00:10 and read as ending before it starts.
		if (end.get(Calendar.DATE) != start.get(Calendar.DATE)) {
			end = (Calendar) start.clone();
			end.set(Calendar.HOUR_OF_DAY, 23);
			end.set(Calendar.MINUTE, 59);
		}
		// Locale.US keeps the digits ASCII whatever the default locale of the machine running the
		// test.
		SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss", Locale.US);
		Events.insert("ow16", "ConferenceDB", "Events", "eventId", id, "title", title, "location", location, "eventDate", date.format(start.getTime()),
				"startTime", time.format(start.getTime()), "endTime", time.format(end.getTime()));
	}

	@Before
	public void setUp() {
		Calendar now = Calendar.getInstance();
		// a day's sessions, away from midnight so that each window stays within its day
		session("n1", "Live Keynote Replay", "Hall D", 0, 30);
		session("n2", "Cloud Native Java Later", "Room 5", 60, 90);
		// Starting 26 to 27 hours ahead always falls on a later date, so this session should stay
		// off the list.
		session("n3", "Tomorrow's Breakfast", "Cafe", 26 * 60, 27 * 60);
		whatsOn = (QPWhatsOnNowComponent) QPMultiEventManagerImpl.getInstance().getSnapEventByAppId("ow16")
				.getQPComponentsByName().get(QPWhatsOnNowComponent.getComponentName());
	}

	@Test
	public void listsWhatRunsNowOrInTheNextTwoHoursAndOpensIt() {
		QPFragmentActivity screen = Screens.open(QPFragmentActivity.class, whatsOn.getMainViewIntent(QMApplication.context));
		ListView list = (ListView) screen.findViewById(R.id.listView);
		// Expected as n1 then n2; n3 is left out.
		assertEquals(List.of("Live Keynote Replay", "Cloud Native Java Later"), Screens.column(list, R.id.eventRowTitle));
		shadowOf(list).performItemClick(1);
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(EventDetailsMappingTabFragmentActivity.class.getName(), detail.getComponent().getClassName());
		// The details screen should get the adapter's row id as its ID extra; the 0 is only
		// getLongExtra's fallback if the extra is missing.
		assertEquals(list.getAdapter().getItemId(1), detail.getLongExtra("ID", 0));

		shadowOf(screen).clickMenuItem(R.id.search);
		assertEquals(WhatsOnSearchActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void searchesByTitleAndByLocation() {
		// Starts the search screen directly, with the component id and the ow16 app id as extras,
		// without going through the list screen.
		Intent intent = new Intent(QMApplication.context, WhatsOnSearchActivity.class)
				.putExtra("component_id", whatsOn.getComponentId()).putExtra("snapEventAppId", "ow16");
		WhatsOnSearchActivity search = Screens.open(WhatsOnSearchActivity.class, intent);
		ListView list = (ListView) search.findViewById(R.id.listView);
		((TextView) search.findViewById(R.id.searchEditText)).setText("java");
		// Runs the main looper's pending tasks so any work the text change posted finishes before
		// the list is read.
		ShadowLooper.idleMainLooper();
		// The lowercase query java should match n2's title.
		assertEquals(List.of("Cloud Native Java Later"), Screens.column(list, R.id.eventRowTitle));
		((RadioGroup) search.findViewById(R.id.searchFilters)).check(2);
		((TextView) search.findViewById(R.id.searchEditText)).setText("hall");
		ShadowLooper.idleMainLooper();
		// Once the radio with id 2 is checked, the query hall should match Hall D, n1's location.
		assertEquals(List.of("Live Keynote Replay"), Screens.column(list, R.id.eventRowTitle));
		((TextView) search.findViewById(R.id.searchEditText)).setText("breakfast");
		ShadowLooper.idleMainLooper();
		// The location filter is still checked, and no session's location contains breakfast, so
		// the empty view should be visible.
		assertEquals(View.VISIBLE, search.findViewById(R.id.emptyView).getVisibility());
	}
}
