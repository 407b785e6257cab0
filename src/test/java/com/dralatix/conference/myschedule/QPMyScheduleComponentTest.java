/*
 * Tests adding, removing, refreshing and listing sessions in the logged-in attendee's schedule
 * against a stub server. setUp starts the server, logs in, resolves the component and registers
 * the test on the shared event bus so its two @Subscribe methods record posted events. The shared
 * callback appends each (result, exception) pair to results, and tests wait on the sizes of these
 * lists because most calls complete asynchronously. Assertions compare the local DAO rows with the
 * stub server's copy of attendee a100's schedule; tearDown unregisters before stopping the server.
 */
package com.dralatix.conference.myschedule;

import android.graphics.drawable.ColorDrawable;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.application.QMApplication;
import com.dralatix.conference.events.QPEventsComponent;
import com.dralatix.conference.events.model.QPEvent;
import com.dralatix.conference.myschedule.dao.MyScheduleDAO;
import com.dralatix.conference.myschedule.event.QPMyScheduleDidAddEventToMyScheduleEvent;
import com.dralatix.conference.myschedule.event.QPMyScheduleDidFailRefreshMyScheduleEvent;
import com.dralatix.conference.myschedule.model.QPMySchedule;
import com.dralatix.core.networking.NetworkManagerException;
import com.dralatix.core.tools.bus.QPEventBus;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmactivity.QPFragmentActivity;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.testing.Attendee;
import com.dralatix.testing.Events;
import com.dralatix.testing.Server;
import com.squareup.otto.Subscribe;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QPMyScheduleComponentTest {

	private StubServer server;
	private QPQuickEvent event;
	private QPMyScheduleComponent schedule;
	/**
	 * Bus events in arrival order, from both handlers.
	 */
	private final List<Object> posted = new ArrayList<>();
	/**
	 * One {Boolean ok, Exception e} pair per callback, indexed by the order of the calls.
	 */
	private final List<Object[]> results = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		server = Server.start();
		event = Attendee.logIn("ow16", "ada.stone@example.com", "welcome1");
		schedule = (QPMyScheduleComponent) event.getQPComponentsByName().get(QPMyScheduleComponent.getComponentName());
		// The bus is a shared instance, so tearDown must unregister this test.
		QPEventBus.getInstance().register(this);
	}

	@After
	public void tearDown() {
		QPEventBus.getInstance().unregister(this);
		server.stop();
	}

	@Subscribe
	public void added(QPMyScheduleDidAddEventToMyScheduleEvent e) {
		posted.add(e);
	}

	@Subscribe
	public void refreshFailed(QPMyScheduleDidFailRefreshMyScheduleEvent e) {
		posted.add(e);
	}

	private final QMCallback<Boolean> callback = new QMCallback<Boolean>() {
		@Override
		public void done(Boolean ok, Exception e) {
			results.add(new Object[]{ok, e});
		}
	};

	/**
	 * Loads a session model by event id through the events component's DAO.
	 */
	private QPEvent session(String eventId) {
		return ((QPEventsComponent) event.getQPComponentsByName().get(QPEventsComponent.getComponentName())).getEventDAO().init(eventId);
	}

	/**
	 * The stub server's stored schedule for a100; tests also put entries into it to change what
	 * the server returns.
	 */
	private JSONArray onServer() throws Exception {
		return server.schedule("ow16", "a100");
	}

	@Test
	public void addingASessionReachesTheServerAndTheLocalSchedule() throws Exception {
		schedule.addToMySchedule(session("e2"), callback);
		Server.await(() -> results.size() == 1);
		assertEquals(true, results.get(0)[0]);
		assertTrue(onServer().toString().contains("\"eventId\":\"e2\""));
		// The local row is looked up by event id and attendee id.
		QPMySchedule row = schedule.getMyScheduleDAO().init("e2", "a100");
		assertTrue(row.exists());
		// userAdded 1 marks a session the attendee added, which makes it deletable.
		assertEquals(1, row.getUserAdded());
		// Adding also posts an event on the bus.
		Server.await(() -> posted.size() == 1);

		// Offline, the callback runs at once with false and a NetworkManagerException carrying
		// "ALERT_MESSAGE_CACHED", and no local row is written.
		Server.setOnline(false);
		schedule.addToMySchedule(session("e3"), callback);
		assertEquals(false, results.get(1)[0]);
		assertEquals("ALERT_MESSAGE_CACHED", ((NetworkManagerException) results.get(1)[1]).getMessage());
		assertFalse(schedule.getMyScheduleDAO().init("e3", "a100").exists());
	}

	@Test
	public void removingASessionDropsItAndReadOnlyEntriesStay() throws Exception {
		schedule.addToMySchedule(session("e2"), callback);
		Server.await(() -> results.size() == 1);
		QPMySchedule added = schedule.getMyScheduleDAO().init("e2", "a100");
		// A user-added row may be deleted.
		assertTrue(schedule.isAllowedToDeleteMySchedule(added));
		schedule.deleteFromMySchedule(added, callback);
		Server.await(() -> results.size() == 2);
		assertEquals(true, results.get(1)[0]);
		// The session is gone from the server and from the local table.
		assertFalse(onServer().toString().contains("\"eventId\":\"e2\""));
		assertFalse(schedule.getMyScheduleDAO().init("e2", "a100").exists());

		// e1 was assigned by the event at log-in
		assertFalse(schedule.isAllowedToDeleteMySchedule(schedule.getMyScheduleDAO().init("e1", "a100")));
	}

	@Test
	public void aRefreshTakesTheServersScheduleAndAFailureIsPosted() throws Exception {
		MyScheduleDAO dao = schedule.getMyScheduleDAO();
		// A local e3 row with userAdded 0 that the server does not have.
		QPMySchedule stale = dao.init(session("e3"), "a100");
		stale.setUserAdded(0);
		stale.save();
		// The server gains e4 through an admin link.
		onServer().put(StubServer.link("e4", "a100", "admin"));

		// The refresh makes the local rows match the server: e4 is added, e1 stays, and the stale
		// e3 is dropped.
		schedule.refresh(callback, true);
		Server.await(() -> results.size() == 1);
		assertEquals(true, results.get(0)[0]);
		assertTrue(dao.init("e4", "a100").exists());
		assertTrue(dao.init("e1", "a100").exists());
		assertFalse(dao.init("e3", "a100").exists());

		// The stopped server makes the next refresh fail: the callback gets false and a failure
		// event is posted.
		server.stop();
		schedule.refresh(callback, false);
		Server.await(() -> results.size() == 2);
		assertEquals(false, results.get(1)[0]);
		Server.await(() -> !posted.isEmpty() && posted.get(posted.size() - 1) instanceof QPMyScheduleDidFailRefreshMyScheduleEvent);
		// Restarted so tearDown has a running server to stop.
		server = Server.start();
	}

	@Test
	public void theListShowsTheSessionsUnderTheirDatesAndARowCanBeRemoved() throws Exception {
		schedule.addToMySchedule(session("e3"), callback);
		Server.await(() -> results.size() == 1);
		QPFragmentActivity screen = Robolectric.buildActivity(QPFragmentActivity.class, schedule.getMainViewIntent(QMApplication.context)).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.listView);
		// Two rows: e3, added above, and e1, assigned at log-in.
		Server.await(() -> list.getAdapter().getCount() == 2);
		View first = list.getAdapter().getView(0, null, list);
		// The first row's child 0 is the date header above the session.
		assertEquals("Sun, Sep 18, 2016", ((TextView) ((ViewGroup) first).getChildAt(0)).getText().toString());
		assertEquals("Opening Keynote", ((TextView) first.findViewById(R.id.eventRowTitle)).getText().toString());
		assertEquals("Hall D - Moscone North", ((TextView) first.findViewById(R.id.eventRowLocation)).getText().toString());
		assertEquals("5:00 PM - 6:30 PM", ((TextView) first.findViewById(R.id.eventRowScheduledTime)).getText().toString());
		// the first row's view, reused for a session without a venue, loses the venue's colour
		Events.db("ow16", "ConferenceDB").execSQL("DELETE FROM EventVenueLinks WHERE eventId = 'e3'");
		TextView reused = (TextView) list.getAdapter().getView(1, first, list).findViewById(R.id.eventRowLocation);
		// A reused view gets a background colour of 0 rather than keeping the venue's colour.
		assertEquals(0, ((ColorDrawable) reused.getBackground()).getColor());

		// the added session, removed through the row's menu
		final AdapterView.AdapterContextMenuInfo row = new AdapterView.AdapterContextMenuInfo(list.getAdapter().getView(1, null, list), 1, list.getAdapter().getItemId(1));
		RoboMenuItem remove = new RoboMenuItem(R.id.remove) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return row;
			}
		};
		// Sends the item straight to the content fragment's context-menu handler.
		screen.getSupportFragmentManager().findFragmentById(R.id.content).onContextItemSelected(remove);
		Server.await(() -> list.getAdapter().getCount() == 1);

		// Refresh asks the server again
		onServer().put(StubServer.link("e4", "a100", "admin"));
		// The refresh menu item fetches the server's schedule again, which now includes e4.
		shadowOf(screen).clickMenuItem(R.id.refresh);
		Server.await(() -> list.getAdapter().getCount() == 2);

		// opened again, the new screen lists them too
		QPFragmentActivity again = Robolectric.buildActivity(QPFragmentActivity.class, schedule.getMainViewIntent(QMApplication.context)).setup().get();
		// A second screen reads the same stored rows.
		assertEquals(2, ((ListView) again.findViewById(R.id.listView)).getAdapter().getCount());
	}

	@Test
	public void lookupsFindTheEntriesOfTheAttendee() throws Exception {
		MyScheduleDAO dao = schedule.getMyScheduleDAO();
		// Built from a session and attendee, the unsaved row takes the event id as object id and
		// defaults userAdded to 1.
		QPMySchedule unsaved = dao.init(session("e2"), "a100");
		assertFalse(unsaved.exists());
		assertEquals("e2", unsaved.getMyScheduleObjectId());
		assertEquals(1, unsaved.getUserAdded());
		unsaved.save();
		// The three-argument lookup takes object id, object type and attendee; another attendee
		// finds nothing.
		assertTrue(dao.init("e2", "Event", "a100").exists());
		assertFalse(dao.init("e2", "Event", "a101").exists());
		// e1 from log-in plus the saved e2.
		assertEquals(2, dao.getListingData("a100").getCount());
		assertEquals(2, dao.getEventsListingData("a100").getCount());
		assertEquals(2, dao.convertToEventList(dao.getEventsListingData("a100")).size());
		// Deletes every row of type "Event", leaving the listing empty.
		dao.deleteMySchedulesByObjectType("Event");
		assertEquals(0, dao.getListingData("a100").getCount());
		// a meeting, with no session behind it, is listed too
		QPMySchedule meeting = dao.init(session("e2"), "a100");
		// The row is built from a session but gets its own object id and the meeting type.
		meeting.setMyScheduleObjectId("m1");
		meeting.setObjectType(QPMyScheduleComponent.MEETING_OBJECT_TYPE);
		meeting.save();
		assertEquals(1, dao.getListingData("a100").getCount());
	}
}
