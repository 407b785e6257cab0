/*
 * Robolectric screen tests for the events component of event ow16, plus j116 in one test, each run
 * against the server that setUp starts and tearDown stops. detailIntent puts the event's numeric
 * row id under "ID" and details opens the details screen with it, while menu builds an options
 * menu by calling onCreateOptionsMenu and onPrepareOptionsMenu as the action bar would. The tests
 * cover the date tabs, search and its empty view, detail tabs and recreation, menu items that need
 * a log-on, notes, session questions and join-in. Expected titles, times and rooms come from the
 * data shipped with ow16 and j116.
 */
package com.dralatix.conference.events.view.details;

import com.dralatix.conference.events.QPEventsComponent;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dralatix.application.QMApplication;
import com.dralatix.conference.events.view.EventsViewPagerActivity;
import com.dralatix.conference.events.view.search.EventSearchActivity;
import com.dralatix.conference.joinin.JoinInActivity;
import com.dralatix.conference.logon.LogonActivity;
import com.dralatix.conference.myschedule.QPMyScheduleComponent;
import com.dralatix.conference.mynotes.MyNotesActivity;
import com.dralatix.conference.sessionqa.SessionQAActivity;
import com.dralatix.conference.interactivemaps.view.MapActivity;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.testing.Attendee;
import com.dralatix.testing.Events;
import com.dralatix.testing.Screens;
import com.dralatix.testing.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventScreensTest {

	private StubServer server;
	private QPQuickEvent event;
	private QPEventsComponent events;

	@Before
	public void setUp() throws Exception {
		server = Server.start();
		event = QPMultiEventManagerImpl.getInstance().getSnapEventByAppId("ow16");
		events = (QPEventsComponent) event.getQPComponentsByName().get(QPEventsComponent.getComponentName());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private Intent detailIntent(String eventId) {
		// The extra holds the row id that init returns for the eventId, not the eventId string
		// itself.
		return events.getDetailIntent(QMApplication.context, null).putExtra("ID", events.getEventDAO().init(eventId).getId());
	}

	private EventDetailsMappingTabFragmentActivity details(String eventId) {
		return Screens.open(EventDetailsMappingTabFragmentActivity.class, detailIntent(eventId));
	}

	/** The screen's options menu, made and prepared as the action bar does. */
	private static RoboMenu menu(EventDetailsMappingTabFragmentActivity screen) {
		RoboMenu menu = new RoboMenu(screen);
		screen.onCreateOptionsMenu(menu);
		screen.onPrepareOptionsMenu(menu);
		return menu;
	}

	@Test
	public void theMainViewShowsATabPerDateWithThatDaysEvents() {
		EventsViewPagerActivity screen = Screens.open(EventsViewPagerActivity.class, events.getMainViewIntent(QMApplication.context));
		LinearLayout tabs = (LinearLayout) screen.findViewById(R.id.tabs);
		// One tab per date gives three tabs, and index 1 is the day asserted next.
		assertEquals(3, tabs.getChildCount());
		assertEquals("Mon, Sep 19", ((TextView) tabs.getChildAt(1)).getText().toString());
		ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
		pager.setCurrentItem(1);
		// Idling after setCurrentItem lets the page-change work mark tab 1 selected before it is
		// checked.
		ShadowLooper.idleMainLooper();
		assertTrue(tabs.getChildAt(1).isSelected());
		ListView day = (ListView) pager.getChildAt(1);
		assertEquals(List.of("What's New in Oracle Database 12c Release 2", "Moving Java Applications to the Cloud"), Screens.column(day, R.id.eventRowTitle));
		View row = day.getAdapter().getView(1, null, day);
		assertEquals("1:15 PM - 2:00 PM", Screens.text(row, R.id.eventRowScheduledTime));
		assertEquals("Room 2003 - Moscone West", Screens.text(row, R.id.eventRowLocation));
		// The location background is a ColorDrawable whose color is compared as one ARGB int.
		assertEquals(0xff2C5967, ((ColorDrawable) row.findViewById(R.id.eventRowLocation).getBackground()).getColor());

		// JavaOne's sessions show as well
		QPEventsComponent javaOne = (QPEventsComponent) QPMultiEventManagerImpl.getInstance().getSnapEventByAppId("j116").getQPComponentsByName().get(QPEventsComponent.getComponentName());
		screen = Screens.open(EventsViewPagerActivity.class, javaOne.getMainViewIntent(QMApplication.context));
		ShadowLooper.idleMainLooper();
		day = (ListView) ((ViewPager) screen.findViewById(R.id.pager)).getChildAt(0);
		assertEquals(List.of("Java Keynote"), Screens.column(day, R.id.eventRowTitle));
		// its details open with no tabs, map or tweet, as it ships none of them
		day.performItemClick(day.getAdapter().getView(0, null, day), 0, day.getAdapter().getItemId(0));
		EventDetailsMappingTabFragmentActivity keynote = Screens.open(EventDetailsMappingTabFragmentActivity.class, shadowOf(screen).getNextStartedActivity());
		assertEquals("Java Keynote", Screens.text(keynote, R.id.eventDetailsTitle));
		assertEquals(View.GONE, keynote.findViewById(R.id.eventTabsRadioGroup).getVisibility());
		assertFalse(keynote.getMenuItemIsVisible(R.id.map));
		assertFalse(keynote.getMenuItemIsVisible(R.id.twitterReplyBtn));
		// its schedule, as ow16's, asks for the log-on first
		shadowOf(keynote).clickMenuItem(R.id.my_schedule);
		assertEquals(keynote.getString(R.string.LABEL_LOGIN_REQUIRED), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void searchFiltersByTitleAndSaysWhenNothingMatches() {
		EventSearchActivity search = Screens.open(EventSearchActivity.class, events.getSearchIntent(QMApplication.context));
		ListView list = (ListView) search.findViewById(R.id.listView);
		ShadowLooper.idleMainLooper();
		// Before any text is typed, all four of ow16's events are listed.
		assertEquals(4, list.getAdapter().getCount());
		((TextView) search.findViewById(R.id.searchEditText)).setText("cloud");
		ShadowLooper.idleMainLooper();
		assertEquals(List.of("Moving Java Applications to the Cloud"), Screens.column(list, R.id.eventRowTitle));
		assertEquals(View.GONE, search.findViewById(R.id.emptyView).getVisibility());
		((TextView) search.findViewById(R.id.searchEditText)).setText("nothing like this");
		ShadowLooper.idleMainLooper();
		assertEquals(0, list.getAdapter().getCount());
		// At zero matches the empty view is shown; while rows exist it stays gone.
		assertEquals(View.VISIBLE, search.findViewById(R.id.emptyView).getVisibility());
	}

	@Test
	public void detailsShowTheEventAndItsTabs() {
		EventDetailsMappingTabFragmentActivity screen = details("e2");
		assertEquals("What's New in Oracle Database 12c Release 2", Screens.text(screen, R.id.eventDetailsTitle));
		assertEquals("Mon, Sep 19, 2016", Screens.text(screen, R.id.eventDetailsDate));
		assertEquals("11:00 AM - 11:45 AM", Screens.text(screen, R.id.eventDetailsTime));
		assertEquals("Room 103 - Moscone North", Screens.text(screen, R.id.eventDetailsLocation));
		assertEquals("Database", Screens.text(screen, R.id.eventDetailsTrack));
		// The description is loaded as HTML data into the web view inside the content area.
		String description = shadowOf((android.webkit.WebView) screen.findViewById(R.id.content).findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
		assertTrue(description, description.contains("Multitenant, in-memory and sharding"));
		RadioGroup tabs = (RadioGroup) screen.findViewById(R.id.eventTabsRadioGroup);
		assertEquals(View.VISIBLE, tabs.getVisibility());
		for (int i = 0; i < 4; i++) {
			assertEquals(View.VISIBLE, tabs.getChildAt(i).getVisibility());
		}
		// RadioGroup.check takes a button's view id, so 1, 3 and 2 select the speaker, document
		// and rating tabs by id.
		tabs.check(1);
		ShadowLooper.idleMainLooper();
		assertEquals("Ada Stone", Screens.text(screen.findViewById(R.id.content), R.id.speakerRowName));
		tabs.check(3);
		ShadowLooper.idleMainLooper();
		assertEquals("Database 12c Release 2 Slides", Screens.text(screen.findViewById(R.id.content), R.id.title));
		tabs.check(2);
		ShadowLooper.idleMainLooper();
		assertEquals("Rate this session", Screens.text(screen.findViewById(R.id.content), R.id.title));

		// an event with only its details hides the tab bar
		assertEquals(View.GONE, details("e4").findViewById(R.id.eventTabsRadioGroup).getVisibility());

		// recreated, the screen holds one description, not the restored one beneath a new one
		ActivityController<EventDetailsMappingTabFragmentActivity> rotated = Robolectric.buildActivity(EventDetailsMappingTabFragmentActivity.class, detailIntent("e2")).setup();
		rotated.recreate();
		// Entries of the fragment list can be null, so those are skipped before comparing ids.
		long descriptions = rotated.get().getSupportFragmentManager().getFragments().stream()
				.filter(fragment -> fragment != null && fragment.getId() == R.id.content).count();
		assertEquals(1, descriptions);
	}

	@Test
	public void anEventWithoutTwitterHidesTheTweetItem() {
		// Deleting the Twitter component and resetting the current event makes the details screen
		// read ow16 without it.
		Events.db("ow16", "ConferenceDB").execSQL("DELETE FROM Components WHERE name = 'Twitter'");
		QPMultiEventManagerImpl.getInstance().setCurrentQuickEventId("ow16");
		QPMultiEventManagerImpl.getInstance().resetCurrentSnapEvent();
		assertFalse(menu(details("e2")).findItem(R.id.twitterReplyBtn).isVisible());
	}

	@Test
	public void theMenuAddsToTheScheduleAfterLoggingInAndOpensTheEventsTools() throws Exception {
		EventDetailsMappingTabFragmentActivity screen = details("e1");
		// Logged out, the item shows the log-on dialog; its positive button starts LogonActivity
		// for a result.
		shadowOf(screen).clickMenuItem(R.id.my_schedule);
		AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
		login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent logonIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(LogonActivity.class.getName(), logonIntent.getComponent().getClassName());
		// The attendee is logged in directly, and RESULT_OK is fed back as the log-on screen would
		// return it, which lets the pending add go through.
		Attendee.logIn("ow16", "ben@example.com", "welcome2");
		shadowOf(screen).receiveResult(logonIntent, android.app.Activity.RESULT_OK, null);
		QPMyScheduleComponent schedule = (QPMyScheduleComponent) event.getQPComponentsByName().get(QPMyScheduleComponent.getComponentName());
		// The add is saved locally for a101 first, then the server's schedule for a101 must
		// contain e1.
		Server.await(() -> schedule.getMyScheduleDAO().init("e1", "a101").exists());
		assertTrue(server.schedule("ow16", "a101").toString().contains("\"eventId\":\"e1\""));

		shadowOf(screen).clickMenuItem(R.id.calendar);
		assertEquals(Intent.ACTION_INSERT, shadowOf(screen).getNextStartedActivity().getAction());
		shadowOf(screen).clickMenuItem(R.id.my_notes);
		assertEquals(MyNotesActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		shadowOf(screen).clickMenuItem(R.id.session_qa);
		assertEquals(SessionQAActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		shadowOf(screen).clickMenuItem(R.id.map);
		assertEquals(MapActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.getMenuItemIsVisible(R.id.map));
		// The map item shows for e1 but not for e2.
		assertFalse(details("e2").getMenuItemIsVisible(R.id.map));

		// offline, an add says it will be sent once online
		Server.setOnline(false);
		EventDetailsMappingTabFragmentActivity offline = details("e2");
		shadowOf(offline).clickMenuItem(R.id.my_schedule);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(offline.getString(R.string.ALERT_MESSAGE_CACHED), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aSessionTheEventAssignedHasAPlainScheduleItem() throws Exception {
		Attendee.logIn("ow16", "ada.stone@example.com", "welcome1");
		// Ada's e1 is a session the event assigned, and its item keeps the plain title "My
		// Schedule".
		assertEquals("My Schedule", menu(details("e1")).findItem(R.id.my_schedule).getTitle().toString());
	}

	/** What the menu item of the session e1 starts, for a logged-in attendee. */
	private Intent fromMenu(int item) throws Exception {
		// Logs in ben, opens e1's details and returns the intent the chosen menu item starts.
		Attendee.logIn("ow16", "ben@example.com", "welcome2");
		EventDetailsMappingTabFragmentActivity screen = details("e1");
		shadowOf(screen).clickMenuItem(item);
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void aNoteOnASessionIsSavedFromItsMenuAndShownAgain() throws Exception {
		Intent intent = fromMenu(R.id.my_notes);
		MyNotesActivity notes = Screens.open(MyNotesActivity.class, intent);
		((EditText) notes.findViewById(R.id.note)).setText("Ask about the release date");
		notes.findViewById(R.id.saveButton).performClick();
		assertTrue(notes.isFinishing());
		// Saving finishes the screen; a new screen opened with the same intent shows the note
		// again, so it is stored for that session.
		assertEquals("Ask about the release date", Screens.text(Screens.open(MyNotesActivity.class, intent), R.id.note));
	}

	@Test
	public void aQuestionAskedOnASessionIsListedWithItsQuestions() throws Exception {
		Intent intent = fromMenu(R.id.session_qa);
		SessionQAActivity qa = Screens.open(SessionQAActivity.class, intent);
		((EditText) qa.findViewById(R.id.question)).setText("Will the slides be shared?");
		qa.findViewById(R.id.askButton).performClick();
		ListView asked = (ListView) qa.findViewById(R.id.listView);
		// The question appears only after the server answers, hence the wait for one row.
		Server.await(() -> asked.getAdapter().getCount() == 1);
		assertEquals("Will the slides be shared?", asked.getAdapter().getItem(0));
		// the session's questions are the server's: a new screen lists it too
		ListView again = (ListView) Screens.open(SessionQAActivity.class, intent).findViewById(R.id.listView);
		// A second screen lists the question too, as it loads the session's questions from the
		// server.
		Server.await(() -> again.getAdapter().getCount() == 1);
	}

	@Test
	public void joinInShowsOnlyForItsSessionsAndOpensTheSummary() {
		assertEquals(View.GONE, details("e2").findViewById(R.id.eventDetailJoinInButton).getVisibility());
		EventDetailsMappingTabFragmentActivity screen = details("e3");
		// performClick returns true only when a click listener ran, so the button must be active
		// on e3; the started JoinInActivity gets the session's details, title included, in
		// lumiEventDetailInfo.
		assertTrue(screen.findViewById(R.id.eventDetailJoinInButton).performClick());
		Intent joinIn = shadowOf(screen).getNextStartedActivity();
		assertEquals(JoinInActivity.class.getName(), joinIn.getComponent().getClassName());
		assertTrue(joinIn.getStringExtra("lumiEventDetailInfo").contains("Moving Java Applications to the Cloud"));
	}
}
