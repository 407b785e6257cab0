/*
 * Tests the launch sequence that runs before an event's main screen: the event chooser or
 * single-event step, the splash, the terms, the log-on, the welcome video, the like-minded survey,
 * and the main screen. The Launch helper drives it: open returns the activity that the current
 * step started, returnFrom delivers that activity's result back so the next step runs, and pausing
 * and resuming launch.start also moves it on. chosen and pastSplash fake the state left by an
 * earlier launch in the event DAO, the user manager and shared preferences. A StubServer runs for
 * each test.
 */
package com.dralatix.conference.start;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.analytics.QuickAnalytics;
import com.dralatix.application.QMApplication;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.SplashSnapEventLoadingActivity;
import com.dralatix.conference.core.user.QPUserManagerCore;
import com.dralatix.conference.customcomponents.LoginSSOCustomActivity;
import com.dralatix.conference.customcomponents.TermsAndConditionsActivity;
import com.dralatix.conference.likeminded.LikeMindedActivity;
import com.dralatix.conference.likeminded.QPLikeMindedComponent;
import com.dralatix.conference.logon.LogonActivity;
import com.dralatix.conference.welcomevideo.QPWelcomeVideoComponent;
import com.dralatix.conference.welcomevideo.WelcomeVideoActivity;
import com.dralatix.core.conference.container.QPContainerComponent;
import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseManagerImpl;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmactivity.QMWebActivity;
import com.dralatix.qmactivity.QPFragmentActivity;
import com.dralatix.quickstart.configuration.QPMultiEventManager;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.snap.SingleEventFragmentActivity;
import com.dralatix.snap.SnapMainFragmentActivity;
import com.dralatix.testing.Attendee;
import com.dralatix.testing.Events;
import com.dralatix.testing.Launch;
import com.dralatix.testing.Server;
import com.dralatix.testing.SingleEventApplication;
import com.dralatix.utility.QMSharedPreferenceUtility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

	private StubServer server;
	private final QPMultiEventManager manager = QPMultiEventManagerImpl.getInstance();

	@Before
	public void setUp() throws Exception {
		server = Server.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The event as chosen, and made ready, on an earlier launch. */
	private void chosen(String appId) throws Exception {
		// Adds the event and marks its setup complete, then makes it current and records that the
		// user has chosen an event; after this a launch opens the splash directly, without the
		// chooser.
		manager.getMySnapEventDAO().add(appId, appId);
		manager.getMySnapEventDAO().setSetupComplete(appId);
		manager.setCurrentQuickEventId(appId);
		QPUserManagerCore.sharedUserManager().setUserHasChosenEvent(true, "");
	}

	/** A launch of the event, chosen and its terms accepted earlier, past its splash. */
	private Launch pastSplash(String appId) throws Exception {
		chosen(appId);
		// The "seenTC" preference set to true skips the terms step, as the terms test shows once
		// terms are accepted.
		QMSharedPreferenceUtility.putBooleanSharedPreferences(QMApplication.context, "seenTC", true);
		Launch launch = new Launch();
		// Returning from the splash lets the start activity go on to the step after it.
		launch.returnFrom(launch.open(SplashSnapEventLoadingActivity.class));
		return launch;
	}

	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built with getView and a null convertView, so every call makes a fresh
			// row whose title text is read.
			titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title)).getText().toString());
		}
		return titles;
	}

	private static void accept(TermsAndConditionsActivity terms) {
		Button accept = (Button) terms.findViewById(R.id.button);
		// Accept stays disabled until the check box is ticked; performClick returns true only when
		// a click listener handled it.
		assertFalse(accept.isEnabled());
		((CheckBox) terms.findViewById(R.id.checkBox)).setChecked(true);
		assertTrue(accept.performClick());
	}

	@Test
	public void firstStartInContainerModeChoosesAnEventThenSplashTermsAndMain() throws Exception {
		Launch launch = new Launch();
		SnapMainFragmentActivity chooser = launch.open(SnapMainFragmentActivity.class);
		ListView events = (ListView) chooser.findViewById(R.id.listView);
		// The chooser's list is filled from the server, so the test polls until both events are in
		// it.
		Server.await(() -> events.getAdapter().getCount() == 2);
		assertEquals(List.of("Oracle OpenWorld 2016", "JavaOne 2016"), titles(events));
		shadowOf(events).performItemClick(0);
		// The chooser finishes with RESULT_OK and the chosen flag set, and that result is what the
		// start activity uses to go on.
		assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
		assertTrue(shadowOf(chooser).getResultIntent().getBooleanExtra(QMBundleKeys.APPLICATION_START_EVENT_CHOSEN, false));
		assertEquals("ow16", manager.getCurrentQuickEventId());

		launch.returnFrom(chooser);
		SplashSnapEventLoadingActivity splash = launch.open(SplashSnapEventLoadingActivity.class);
		assertEquals(Activity.RESULT_OK, shadowOf(splash).getResultCode());
		// The splash marked ow16's setup complete, so ow16 is not among the incomplete ids that
		// deleteIncomplete returns.
		assertFalse(manager.getMySnapEventDAO().deleteIncomplete().contains("ow16"));
		launch.returnFrom(splash);
		TermsAndConditionsActivity terms = launch.open(TermsAndConditionsActivity.class);
		accept(terms);
		launch.returnFrom(terms);
		QPFragmentActivity main = launch.open(QPFragmentActivity.class);
		// The action bar shows "OpenWorld 2016", while the chooser listed the event as "Oracle
		// OpenWorld 2016".
		assertEquals("OpenWorld 2016", main.getSupportActionBar().getTitle());
	}

	/**
	 * Under SingleEventApplication the first step makes ow16 current and returns RESULT_OK without
	 * showing a list; terms follow because "seenTC" was never set.
	 */
	@Test
	@Config(application = SingleEventApplication.class)
	public void singleEventModeChoosesTheConfiguredEventWithoutAList() throws Exception {
		Launch launch = new Launch();
		SingleEventFragmentActivity single = launch.open(SingleEventFragmentActivity.class);
		assertEquals(Activity.RESULT_OK, shadowOf(single).getResultCode());
		assertEquals("ow16", manager.getCurrentQuickEventId());
		launch.returnFrom(single);
		launch.returnFrom(launch.open(SplashSnapEventLoadingActivity.class));
		launch.open(TermsAndConditionsActivity.class);
	}

	@Test
	public void termsShowTheEventsTextAndAreAskedUntilAccepted() throws Exception {
		chosen("ow16");
		Launch launch = new Launch();
		launch.returnFrom(launch.open(SplashSnapEventLoadingActivity.class));
		TermsAndConditionsActivity terms = launch.open(TermsAndConditionsActivity.class);
		String shown = shadowOf((WebView) terms.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
		assertTrue(shown, shown.contains("Oracle OpenWorld 2016 app terms"));

		// cancelled, the app ends
		terms.onBackPressed();
		// Back on the terms screen gives RESULT_CANCELED, so the start activity finishes and
		// "seenTC" stays false.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(terms).getResultCode());
		launch.returnFrom(terms);
		assertTrue(launch.get().isFinishing());
		assertFalse(QMSharedPreferenceUtility.getBooleanSharedPreferences(QMApplication.context, "seenTC", false));

		launch = new Launch();
		launch.returnFrom(launch.open(SplashSnapEventLoadingActivity.class));
		terms = launch.open(TermsAndConditionsActivity.class);
		accept(terms);
		launch.returnFrom(terms);
		// Accepting the terms stores "seenTC" as true, and the main screen opens next.
		assertTrue(QMSharedPreferenceUtility.getBooleanSharedPreferences(QMApplication.context, "seenTC", false));
		launch.open(QPFragmentActivity.class);

		// accepted once, the step is skipped
		launch = new Launch();
		launch.returnFrom(launch.open(SplashSnapEventLoadingActivity.class));
		launch.open(QPFragmentActivity.class);
	}

	@Test
	public void aGlobalLoginEventAsksForTheLogOnScreenAndACancelRestarts() throws Exception {
		chosen("j116");
		QMSharedPreferenceUtility.putBooleanSharedPreferences(QMApplication.context, "seenTC", true);
		// Setting the isGlobalLogin literal to "true" makes a log-on step follow the splash for
		// j116.
		Events.insert("j116", "ConferenceDB", "Literals", "literalId", "isGlobalLogin", "androidStr", "true");
		Launch launch = new Launch();
		launch.returnFrom(launch.open(SplashSnapEventLoadingActivity.class));
		LogonActivity logon = launch.open(LogonActivity.class);
		// The log-on screen is started with component_id k3.
		assertEquals("k3", logon.getIntent().getStringExtra("component_id"));
		// Returning with no result counts as a cancel, so the start activity goes back to the
		// splash.
		launch.returnFrom(logon);
		// the sequence starts over from the event splash
		launch.open(SplashSnapEventLoadingActivity.class);

		// when the event's single sign-on is not the default, its screen opens instead
		Events.db("j116", "ConferenceDB").execSQL("UPDATE Components SET isDefault = 0 WHERE componentId = 'k4'");
		// The current event is reset before j116 is chosen again with k4 no longer the default
		// component.
		manager.resetCurrentSnapEvent();
		chosen("j116");
		launch = new Launch();
		launch.returnFrom(launch.open(SplashSnapEventLoadingActivity.class));
		launch.open(LoginSSOCustomActivity.class);
	}

	@Test
	public void theMainScreenListsTheVisibleComponentsAndOpensThem() throws Exception {
		Launch launch = pastSplash("ow16");
		QPFragmentActivity main = launch.open(QPFragmentActivity.class);
		ListView list = (ListView) main.findViewById(R.id.listView);
		List<String> titles = titles(list);
		assertTrue(titles.toString(), titles.contains("Venue Guide"));
		assertFalse(titles.contains("Log In"));
		assertFalse(titles.contains("Attendees"));
		// a note is always on an object, so My Notes is not a row
		assertFalse(titles.contains("My Notes"));
		// Venue Guide is a web component, so its row starts QMWebActivity.
		shadowOf(list).performItemClick(titles.indexOf("Venue Guide"));
		assertEquals(QMWebActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// the device is registered for the event's push messages
		Server.await(() -> server.pushDevices.containsKey("ow16/" + QuickAnalytics.getUDID()));
	}

	private static void openRow(QPFragmentActivity main, String title) {
		ListView list = (ListView) main.findViewById(R.id.listView);
		// indexOf gives -1 for a missing title, so the click would target an invalid position.
		shadowOf(list).performItemClick(titles(list).indexOf(title));
	}

	@Test
	public void aRowThatNeedsALogOnAsksForItThenGoesBackToTheMainScreen() throws Exception {
		Launch launch = pastSplash("ow16");
		QPFragmentActivity main = launch.open(QPFragmentActivity.class);
		openRow(main, "My Schedule");
		// A row that needs a log-on starts ApplicationStart for a result, and its extras make that
		// launch a log-on request.
		Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(ApplicationStart.class.getName(), asked.getComponent().getClassName());

		// cancelled, the log-on is not asked again and the main screen is shown
		Launch logOn = new Launch(asked.getExtras());
		// A launch built from those extras goes straight to LogonActivity.
		LogonActivity logon = logOn.open(LogonActivity.class);
		logon.onBackPressed();
		logOn.returnFrom(logon);
		assertTrue(logOn.get().isFinishing());
		// Nothing further is started for a result, so after the cancel the start activity ends
		// instead of asking again.
		assertNull(shadowOf(logOn.get()).peekNextStartedActivityForResult());

		logOn = new Launch(asked.getExtras());
		logon = logOn.open(LogonActivity.class);
		((EditText) logon.findViewById(R.id.username)).setText("ada.stone@example.com");
		((EditText) logon.findViewById(R.id.password)).setText("welcome1");
		logon.findViewById(R.id.logonButton).performClick();
		// The log-on screen finishes once the server accepts the credentials.
		Server.await(logon::isFinishing);
		logOn.returnFrom(logon);
		// logged in, back to the main screen whose row was tapped, not a second one
		assertTrue(logOn.get().isFinishing());
		assertNull(shadowOf(logOn.get()).peekNextStartedActivityForResult());
		openRow(main, "My Schedule");
		// Now logged in, the row opens directly, and c5 is the component id of My Schedule.
		assertEquals("c5", shadowOf(main).getNextStartedActivity().getStringExtra("component_id"));
	}

	@Test
	public void upOnTheEventsMainScreenGoesBackToTheEventChooserWhereBackLeavesTheApp() throws Exception {
		Launch launch = pastSplash("ow16");
		QPFragmentActivity main = launch.open(QPFragmentActivity.class);
		// Up finishes the main screen; pausing and resuming the start activity then makes it open
		// the event chooser.
		shadowOf(main).clickMenuItem(android.R.id.home);
		assertTrue(main.isFinishing());
		launch.start.pause().resume();
		SnapMainFragmentActivity chooser = launch.open(SnapMainFragmentActivity.class);

		chooser.onBackPressed();
		// Back on the chooser moves the task to the back rather than finishing the chooser.
		assertTrue(shadowOf(chooser).isTaskMovedToBack());
		assertFalse(chooser.isFinishing());
	}

	@Test
	public void backKeepsTheStepAndTheBundlesResumeAtTheirSteps() throws Exception {
		chosen("ow16");
		Launch launch = new Launch();
		launch.returnFrom(launch.open(SplashSnapEventLoadingActivity.class));
		launch.open(TermsAndConditionsActivity.class);
		// The start activity consumes Back, returning true, and stays open; after a pause and
		// resume it reopens the same terms step.
		assertTrue(launch.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(launch.get().isFinishing());
		launch.start.pause().resume();
		launch.open(TermsAndConditionsActivity.class);

		QMSharedPreferenceUtility.putBooleanSharedPreferences(QMApplication.context, "seenTC", true);
		// The main-screen bundle starts at the main screen; "seenTC" is set first so the terms
		// step does not run.
		launch = new Launch(ApplicationStart.getShowConferenceMainIntentBundle());
		launch.open(QPFragmentActivity.class);

		// The log-on bundle for index 2 passes component_index 2 and the log-on request flag to
		// LogonActivity.
		launch = new Launch(ApplicationStart.getShowLoginIntentBundle(2));
		LogonActivity logon = launch.open(LogonActivity.class);
		assertEquals(2, logon.getIntent().getIntExtra("component_index", -1));
		assertTrue(logon.getIntent().getBooleanExtra(QMBundleKeys.APPLICATION_START_REQUEST_FOR_LOGIN, false));
	}

	@Test
	public void theIntroVideoPlaysOnceAndALoggedInAttendeeIsAskedTheLikeMindedSurvey() throws Exception {
		// Adds the welcome video component c90 with its video URL literal and the like-minded
		// component c91, then logs in ben so that the survey step applies.
		Events.component("ow16", "c90", "WelcomeVideo", QPWelcomeVideoComponent.class, "Welcome");
		Events.insert("ow16", "ConferenceDB", "Literals", "literalId", "welcomeVideoUrl", "androidStr", "http://127.0.0.1/videos/welcome.mp4");
		Events.component("ow16", "c91", "LikeMinded", QPLikeMindedComponent.class, "Like-Minded");
		Attendee.logIn("ow16", "ben@example.com", "welcome2");
		Launch launch = pastSplash("ow16");
		WelcomeVideoActivity video = launch.open(WelcomeVideoActivity.class);
		assertEquals("http://127.0.0.1/videos/welcome.mp4", video.getIntent().getStringExtra(WelcomeVideoActivity.VIDEO_URL));
		// The video step is left by a pause and resume of the start activity, which then opens the
		// like-minded survey.
		launch.start.pause().resume();
		LikeMindedActivity likeMinded = launch.open(LikeMindedActivity.class);
		// The done menu item ends the survey; it is recorded per event in the user manager, as
		// checked below.
		shadowOf(likeMinded).clickMenuItem(R.id.done);
		launch.returnFrom(likeMinded);
		launch.open(QPFragmentActivity.class);
		assertTrue(manager.getSnapEventByAppId("ow16").getQPUserManager().getUserHasDoneLikeMindedSurvey("ow16"));

		// the next launch goes straight to the main screen
		launch = new Launch();
		// With the video already played and the survey done, the splash leads straight to the main
		// screen.
		launch.returnFrom(launch.open(SplashSnapEventLoadingActivity.class));
		launch.open(QPFragmentActivity.class);
	}

	@Test
	public void choosingAnEventClosesThePreviousEventsDatabases() throws Exception {
		chosen("ow16");
		QPDBContext ow16 = new QPDBContext("ow16", manager.getQPEventLocaleManager("ow16").getSelectedLocale());
		// A handle to ow16's ConferenceDB is opened before the switch, so the test can check
		// afterwards that it was closed.
		android.database.sqlite.SQLiteDatabase open = QPDatabaseManagerImpl.getInstance(QMApplication.context).getQPDatabase(ow16, "ConferenceDB").getDatabase();
		QPContainerComponent container = (QPContainerComponent) manager.getContainerQuickEvent().getQPComponentsByName().get(QPContainerComponent.getComponentName());

		// Choosing j116 through the container closes ow16's databases, makes j116 current and sets
		// "shouldShowSnapSplash".
		container.setAsCurrentQuickEvent(manager.getMySnapEventDAO().add("j116", "JavaOne 2016"));

		assertFalse(open.isOpen());
		assertEquals("j116", manager.getCurrentQuickEventId());
		assertTrue(QMSharedPreferenceUtility.getBooleanSharedPreferences(QMApplication.context, "shouldShowSnapSplash", false));
	}
}
