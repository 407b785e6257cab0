/*
 * Tests EventDAOImpl queries against rows inserted into ev3's ConferenceDB and UserInfoDB. The
 * fixture holds e1 and e2 on DAY, e3 on DAY2 with an empty location, and e4 on DAY with qmActive
 * 0; links tie e2 to track t1, speaker s1 to e1 and e4, venue v1 to e1 and e3, an activity feed
 * row to e1, and schedule entry ms1 of attendee a1 to e2. e4 appears in no expected result, so
 * each query is checked to drop inactive events. ids drains a cursor into its eventIds, keeping
 * order, so the lists assert order as well as content.
 */
package com.dralatix.conference.events.dao;

import android.database.Cursor;

import com.dralatix.conference.events.model.QPEvent;
import com.dralatix.conference.venues.dao.VenueDAO;
import com.dralatix.core.QPContext;
import com.dralatix.quickstart.configuration.QPLocaleManagerCore;
import com.dralatix.testing.Events;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class EventDAOImplTest {

	private static final String DAY = "2026-09-18";
	private static final String DAY2 = "2026-09-19";

	private EventDAOImpl dao;
	private VenueDAO venueDAO;

	/**
	 * Each row's description is its title plus " details", which the description filter below
	 * relies on.
	 */
	private void event(String id, String title, String location, String date, String start, String end, int sortOrder, int active) {
		Events.insert("ev3", "ConferenceDB", "Events", "eventId", id, "title", title, "location", location, "eventDate", date,
				"startTime", start, "endTime", end, "sortOrder", sortOrder, "qmActive", active, "description", title + " details");
	}

	private static List<String> ids(Cursor cursor) {
		List<String> ids = new ArrayList<>();
		// Reads rows in cursor order and closes the cursor afterwards, so callers pass cursors
		// they no longer need.
		while (cursor.moveToNext()) {
			ids.add(cursor.getString(cursor.getColumnIndexOrThrow("eventId")));
		}
		cursor.close();
		return ids;
	}

	@Before
	public void setUp() {
		QPContext context = new QPContext("ev3");
		QPLocaleManagerCore locale = new QPLocaleManagerCore(context);
		dao = new EventDAOImpl(context, locale);
		venueDAO = new VenueDAO(context, locale);
		event("e1", "Opening Keynote", "Hall A", DAY, "09:00:00", "10:00:00", 1, 1);
		event("e2", "Bob's Database Talk", "Room 2", DAY, "11:00:00", "12:00:00", 2, 1);
		event("e3", "Cloud Workshop", "", DAY2, "09:00:00", "10:00:00", 1, 1);
		event("e4", "Cancelled Session", "Room 9", DAY, "13:00:00", "14:00:00", 3, 0);
		// Only e1 and e4 allow session Q&A, and e4 is inactive, so Q&A queries can return e1 at
		// most.
		Events.db("ev3", "ConferenceDB").execSQL("UPDATE Events SET allowSessionQA = 1 WHERE eventId IN ('e1', 'e4')");
		Events.insert("ev3", "ConferenceDB", "Tracks", "trackId", "t1", "title", "Database", "color", "#336699");
		Events.insert("ev3", "ConferenceDB", "EventTrackLinks", "eventId", "e2", "trackId", "t1");
		Events.insert("ev3", "ConferenceDB", "Speakers", "speakerId", "s1", "firstName", "Ada");
		Events.insert("ev3", "ConferenceDB", "EventSpeakerLinks", "eventId", "e1", "speakerId", "s1");
		Events.insert("ev3", "ConferenceDB", "EventSpeakerLinks", "eventId", "e4", "speakerId", "s1");
		Events.insert("ev3", "ConferenceDB", "Venues", "venueId", "v1", "name", "Moscone", "venueType", "#ff0000");
		Events.insert("ev3", "ConferenceDB", "EventVenueLinks", "eventId", "e1", "venueId", "v1");
		Events.insert("ev3", "ConferenceDB", "EventVenueLinks", "eventId", "e3", "venueId", "v1");
		Events.insert("ev3", "ConferenceDB", "ActivityFeed", "entityTableName", "Events", "entityId", "e1", "qmActive", 1);
		Events.insert("ev3", "UserInfoDB", "MySchedules", "myScheduleId", "ms1", "objectId", "e2", "objectType", "Event", "attendeeId", "a1");
	}

	@Test
	public void eventsByDateAndTrackWithTheirScheduleEntry() {
		// Three events fall on DAY, but e4 is inactive, leaving two rows.
		Cursor day = dao.getEventsByDate(DAY, null);
		assertEquals(2, day.getCount());
		QPEvent first = dao.init(day, 0);
		assertEquals("e1", first.getEventId());
		assertEquals("Opening Keynote", first.getTitle());
		day.moveToPosition(1);
		// Row 1 is e2, which carries ms1 joined from MySchedules; its _id must still match e2's
		// own row id.
		assertEquals("ms1", day.getString(day.getColumnIndexOrThrow("myScheduleId")));
		// the row id is the event's, not the schedule entry's
		assertEquals(dao.init("e2").getId(), day.getLong(day.getColumnIndexOrThrow("_id")));
		day.close();

		assertEquals(List.of("e2"), ids(dao.getEventsByDate(DAY, "t1")));
		assertEquals(List.of("e2"), ids(dao.getEventTrackEvents("t1")));
		// One row per date comes back: e1 for DAY and e3 for DAY2; with track t1 only e2's date
		// remains.
		assertEquals(List.of("e1", "e3"), ids(dao.getAllDates(null)));
		assertEquals(List.of("e2"), ids(dao.getAllDates("t1")));
		assertEquals(List.of("e2"), ids(dao.getEventsByAttendeeId("a1")));
		assertEquals(List.of(), ids(dao.getEventsByAttendeeId("a2")));
	}

	@Test
	public void searchesEscapeQuotesAndKeepToActiveEvents() {
		// The apostrophe in "Bob's" must be escaped inside the query or the match for e2 fails.
		assertEquals(List.of("e2"), ids(dao.getEventsListFilterByTitle("Bob's")));
		// "o" matches all three active titles; the order is consistent with sortOrder first, as e1
		// and e3 have 1 and e2 has 2.
		assertEquals(List.of("e1", "e3", "e2"), ids(dao.getEventsListFilterByTitle("o")));
		assertEquals(List.of("e2"), ids(dao.getEventsListFilterByTitle("o", "t1")));
		// An empty track id returns the same rows as no track filter.
		assertEquals(List.of("e1", "e3", "e2"), ids(dao.getEventsListFilterByTitle("o", "")));
		assertEquals(List.of("e3"), ids(dao.getEventsListFilterByDescription("Workshop details")));
		assertEquals(List.of("e1"), ids(dao.getEventsListWithSessionQAOrderByTitle()));
		// "Cloud" matches e3, which does not allow Q&A, so the result is empty.
		assertEquals(List.of(), ids(dao.getEventsListWithSessionQAFilterByTitle("Cloud")));
		assertEquals(List.of("e1"), ids(dao.getEventsListBySpeakerId("s1")));
		assertEquals(List.of("e2"), ids(dao.getListingQuery("location", "Room 2").execute()));
		// Field and value pairs widen the match: "Bob" finds e2 and "Cloud" finds e3, while
		// "Moscone" is a venue name and no event's location.
		assertEquals(List.of("e3", "e2"), ids(dao.getSearchQuery("title", "Bob", "location", "Moscone", "title", "Cloud").execute()));
		assertTrue(dao.getEventByField("title", "Cloud Workshop").exists());
		assertFalse(dao.getEventByField("title", "Cancelled Session").exists());
	}

	@Test
	public void trackInfoPopularEventsAndLocationWithVenue() {
		// The row for e2 carries the track's columns, so title reads "Database" and color comes
		// from Tracks; e1 has no track and gives no row.
		Cursor withTrack = dao.getEventWithTrackInfo("e2");
		assertEquals(1, withTrack.getCount());
		QPEvent row = dao.init(withTrack);
		withTrack.close();
		assertEquals("Database", row.getTitle());
		assertEquals("#336699", row.getDataMapper().getString("color"));
		assertEquals(List.of(), ids(dao.getEventWithTrackInfo("e1")));

		// e1 is the only event with an ActivityFeed row, and the only popular event with these
		// arguments.
		assertEquals(List.of("e1"), ids(dao.getPopularEvents(60, false, 0, 0)));
		assertEquals(List.of(), ids(dao.getPopularEvents(60, true, 1, 1)));

		// Location and venue name are joined by " - "; e3's empty location gives the venue alone,
		// e2 without a venue gives its location alone, and a null venueDAO gives the location
		// alone.
		assertEquals("Hall A - Moscone", dao.getEventLocationWithVenue(dao.init("e1"), venueDAO));
		assertEquals("Moscone", dao.getEventLocationWithVenue(dao.init("e3"), venueDAO));
		assertEquals("Room 2", dao.getEventLocationWithVenue(dao.init("e2"), venueDAO));
		assertEquals("Hall A", dao.getEventLocationWithVenue(dao.init("e1"), null));
	}

	@Test
	public void whatsOnNowWithinOneDayAndAcrossMidnight() {
		Calendar now = Calendar.getInstance();
		SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		String today = date.format(now.getTime());
		Calendar dayAfter = (Calendar) now.clone();
		dayAfter.add(Calendar.DATE, 1);
		String tomorrow = date.format(dayAfter.getTime());
		// Dates come from the clock: n1 covers all of today, n2 runs 00:15 to 02:00 tomorrow, and
		// n3 starts at 08:00 tomorrow.
		event("n1", "All Day Lab", "Lab", today, "00:00:00", "23:59:59", 5, 1);
		event("n2", "Late Night Hack", "Garage", tomorrow, "00:15:00", "02:00:00", 5, 1);
		event("n3", "Breakfast", "Cafe", tomorrow, "08:00:00", "09:00:00", 5, 1);

		// A window of 0 minutes finds only events under way now, which is n1; n2 at Garage has not
		// begun.
		assertEquals(List.of("n1"), ids(dao.getEventsWhatsOnNow(0)));
		assertEquals(List.of("n1"), ids(dao.getEventsWhatsOnNowByTitle(0, "lab")));
		assertEquals(List.of(), ids(dao.getEventsWhatsOnNowByLocation(0, "Garage")));

		// a window that ends at 00:30 tomorrow
		Calendar end = (Calendar) dayAfter.clone();
		end.set(Calendar.HOUR_OF_DAY, 0);
		end.set(Calendar.MINUTE, 30);
		// Only hour and minute are set, so seconds carry over and the division truncates: now
		// 22:00:10 gives an end of 00:30:10 tomorrow and 150 minutes, reaching n2 but not n3.
		int minutes = (int) ((end.getTimeInMillis() - now.getTimeInMillis()) / 60000);
		assertEquals(List.of("n1", "n2"), ids(dao.getEventsWhatsOnNow(minutes)));
		assertEquals(List.of("n2"), ids(dao.getEventsWhatsOnNowByLocation(minutes, "Garage")));
	}
}
