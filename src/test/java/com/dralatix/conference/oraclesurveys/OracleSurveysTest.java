/*
 * Robolectric test that opens the web screen of the event's surveys component against a
 * StubServer, first with nobody signed in and then for a signed-in attendee. setUp starts the
 * server and registers the test on the event bus, so onFailure counts each failure event posted
 * while a page loads; tearDown unregisters before stopping the server. Both halves share the one
 * counter, so the second half can check that the signed-in load added no failure.
 */
package com.dralatix.conference.oraclesurveys;

import android.webkit.WebView;

import com.dralatix.application.QMApplication;
import com.dralatix.conference.oraclesurveys.event.QPMyOracleSurveysDidFailEvent;
import com.dralatix.core.tools.bus.QPEventBus;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmactivity.QMWebActivity;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.testing.Attendee;
import com.dralatix.testing.Screens;
import com.dralatix.testing.Server;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OracleSurveysTest {

	private StubServer server;
	/**
	 * Incremented by onFailure; JUnit makes a fresh test instance per test method, so it starts at
	 * zero for each test.
	 */
	private int failures;

	@Before
	public void setUp() throws Exception {
		server = Server.start();
		QPEventBus.getInstance().register(this);
	}

	@After
	public void tearDown() {
		QPEventBus.getInstance().unregister(this);
		server.stop();
	}

	@Subscribe
	public void onFailure(QPMyOracleSurveysDidFailEvent event) {
		failures++;
	}

	private static WebView open(QPQuickEvent event) {
		// The component is found by its registered name in the event's component map and cast;
		// getMainViewIntent then builds the intent for the web screen.
		QPOracleSurveysComponent surveys = (QPOracleSurveysComponent) event.getQPComponentsByName().get(QPOracleSurveysComponent.getComponentName());
		return (WebView) Screens.open(QMWebActivity.class, surveys.getMainViewIntent(QMApplication.context)).findViewById(R.id.webView);
	}

	@Test
	public void showsTheAttendeesSurveysPageOrTheError() throws Exception {
		// not signed in: the server refuses
		final WebView page = open(QPMultiEventManagerImpl.getInstance().getSnapEventByAppId("ow16"));
		// Loading is asynchronous, so the test polls until the refused request has posted its
		// single failure event; the web view has then been given empty data.
		Server.await(() -> failures == 1);
		assertEquals("", shadowOf(page).getLastLoadDataWithBaseURL().data);

		WebView surveys = open(Attendee.logIn("ow16", "ada.stone@example.com", "welcome1"));
		Server.await(() -> shadowOf(surveys).getLastLoadDataWithBaseURL() != null);
		// the signed-in attendee's page is loaded
		assertTrue(shadowOf(surveys).getLastLoadDataWithBaseURL().data.contains("Ada Stone"));
		// Still one, the failure from the first half, so the signed-in load posted no failure
		// event.
		assertEquals(1, failures);
	}
}
