/*
 * Robolectric tests of the two log-on paths for event j116: the password log-on screen and the
 * single sign-on web screen. Each test runs against the server that setUp starts and tearDown
 * stops. setUp adds j116, marks it set up and current, records that an event was chosen, presets
 * seenTC and sets the isGlobalLogin literal to "true" before caching the event. toLogin drives the
 * launch sequence to its log-on step and logOn submits the form. Results arrive asynchronously, so
 * each test waits with Server.await before checking finishing, result codes and the user manager's
 * stored state.
 */
package com.dralatix.conference.customcomponents;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;

import com.dralatix.application.QMApplication;
import com.dralatix.conference.SplashSnapEventLoadingActivity;
import com.dralatix.conference.core.user.QPUserManagerCore;
import com.dralatix.conference.core.user.QPUserManagerInterface;
import com.dralatix.conference.logon.LogonActivity;
import com.dralatix.conference.myschedule.QPMyScheduleComponent;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmactivity.QPFragmentActivity;
import com.dralatix.quickstart.configuration.QPMultiEventManager;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.testing.Events;
import com.dralatix.testing.Launch;
import com.dralatix.testing.Server;
import com.dralatix.utility.QMSharedPreferenceUtility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private StubServer server;
	/**
	 * The singleton from getInstance is shared with the screens, so the event state setUp writes
	 * here is the state they read.
	 */
	private final QPMultiEventManager manager = QPMultiEventManagerImpl.getInstance();
	private QPQuickEvent event;

	@Before
	public void setUp() throws Exception {
		server = Server.start();
		manager.getMySnapEventDAO().add("j116", "JavaOne 2016");
		manager.getMySnapEventDAO().setSetupComplete("j116");
		manager.setCurrentQuickEventId("j116");
		QPUserManagerCore.sharedUserManager().setUserHasChosenEvent(true, "");
		QMSharedPreferenceUtility.putBooleanSharedPreferences(QMApplication.context, "seenTC", true);
		// The literal row is inserted before getSnapEventByAppId below, so the cached event is
		// read with it in place.
		Events.insert("j116", "ConferenceDB", "Literals", "literalId", "isGlobalLogin", "androidStr", "true");
		event = manager.getSnapEventByAppId("j116");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private Launch toLogin() throws Exception {
		Launch launch = new Launch();
		// Opens the splash screen and hands its result back to the launch, so the sequence stands
		// at the log-on step the tests open next.
		launch.returnFrom(launch.open(SplashSnapEventLoadingActivity.class));
		return launch;
	}

	/**
	 * Fills both fields and clicks log-on; the outcome comes later, which is why every caller
	 * awaits a dialog or finishing afterwards.
	 */
	private static void logOn(LogonActivity logon, String email, String password) {
		((EditText) logon.findViewById(R.id.username)).setText(email);
		((EditText) logon.findViewById(R.id.password)).setText(password);
		logon.findViewById(R.id.logonButton).performClick();
	}

	@Test
	public void theLogOnScreenStoresTheAttendeeAndTheSequenceGoesOn() throws Exception {
		Launch launch = toLogin();
		LogonActivity logon = launch.open(LogonActivity.class);
		// A wrong password must leave the screen open and show an alert, which is dismissed so the
		// second attempt runs with no dialog over the form.
		logOn(logon, "ben@example.com", "wrong");
		Server.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(logon.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		// The right password finishes with RESULT_OK, stores attendee a100 and a non-empty token,
		// and brings in a100's schedule entry for e1.
		logOn(logon, "ada.stone@example.com", "welcome1");
		Server.await(logon::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(logon).getResultCode());
		QPUserManagerInterface user = event.getQPUserManager();
		assertTrue(user.getUserLoggedIn());
		assertEquals("a100", user.getUserAttendeeId());
		assertFalse(user.getUserAuthenticationToken().isEmpty());
		QPMyScheduleComponent schedule = (QPMyScheduleComponent) event.getQPComponentsByName().get(QPMyScheduleComponent.getComponentName());
		assertTrue(schedule.getMyScheduleDAO().init("e1", "a100").exists());
		// Handing the log-on result back lets the sequence go on, and opening QPFragmentActivity
		// checks the next screen starts.
		launch.returnFrom(logon);
		launch.open(QPFragmentActivity.class);
	}

	@Test
	public void theSingleSignOnScreenLogsInWithTheIdentityPagesEmail() throws Exception {
		// Clearing isDefault on component k4 changes j116's components; the reset, re-selection
		// and refetch of event make the later checks use the event as read after this update.
		Events.db("j116", "ConferenceDB").execSQL("UPDATE Components SET isDefault = 0 WHERE componentId = 'k4'");
		manager.resetCurrentSnapEvent();
		manager.setCurrentQuickEventId("j116");
		event = manager.getSnapEventByAppId("j116");
		Launch launch = toLogin();
		LoginSSOCustomActivity sso = launch.open(LoginSSOCustomActivity.class);
		// The web view is added asynchronously, so the test waits for it before reading the URL it
		// loaded.
		Server.await(() -> sso.findViewById(R.id.webView) != null);
		WebView page = (WebView) sso.findViewById(R.id.webView);
		String url = shadowOf(page).getLastLoadedUrl();
		assertTrue(url, url.endsWith("/sso/login"));

		// another site's e-mail cookie names nobody
		CookieManager.getInstance().setCookie("http://other.example/", "qmem=ben%40example.com");
		// onPageFinished is called directly in place of a real load; the cookie was set for
		// another host, so no e-mail is taken and the content stays visible.
		shadowOf(page).getWebViewClient().onPageFinished(page, "http://other.example/");
		assertEquals(View.VISIBLE, sso.findViewById(R.id.content).getVisibility());

		// the identity provider's page sets the e-mail cookie
		CookieManager.getInstance().setCookie(url, "qmem=ada.stone%40example.com");
		shadowOf(page).getWebViewClient().onPageFinished(page, url);
		Server.await(sso::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(sso).getResultCode());
		assertTrue(event.getQPUserManager().getUserLoggedIn());
		assertEquals("a100", event.getQPUserManager().getUserAttendeeId());

		// already logged in, the screen returns at once
		Intent again = event.getQPUserManager().getLogOnView();
		LoginSSOCustomActivity second = com.dralatix.testing.Screens.open(LoginSSOCustomActivity.class, again);
		assertTrue(second.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(second).getResultCode());
	}

	@Test
	public void aRefusedSingleSignOnShowsTheFailureAndReturnsCancelled() throws Exception {
		Events.db("j116", "ConferenceDB").execSQL("UPDATE Components SET isDefault = 0 WHERE componentId = 'k4'");
		manager.resetCurrentSnapEvent();
		manager.setCurrentQuickEventId("j116");
		event = manager.getSnapEventByAppId("j116");
		LoginSSOCustomActivity sso = com.dralatix.testing.Screens.open(LoginSSOCustomActivity.class, event.getQPUserManager().getLogOnView());
		Server.await(() -> sso.findViewById(R.id.webView) != null);
		WebView page = (WebView) sso.findViewById(R.id.webView);
		String url = shadowOf(page).getLastLoadedUrl();
		// An e-mail the server refuses makes the screen show a failure dialog instead of
		// finishing.
		CookieManager.getInstance().setCookie(url, "qmem=nobody%40example.com");
		shadowOf(page).getWebViewClient().onPageFinished(page, url);
		Server.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
		failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive click posts its work to the main looper; idling runs it before finishing
		// and RESULT_CANCELED are checked, and the user stays logged out.
		ShadowLooper.idleMainLooper();
		assertTrue(sso.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(sso).getResultCode());
		assertFalse(event.getQPUserManager().getUserLoggedIn());
	}
}
