/*
 * Checks one event's user manager, reached through QPMultiEventManagerImpl: attendee id, login
 * flag and token, per-event flags, logout, and login expiry. Both tests expect event ev5 to start
 * logged out. The first test also reads event ev6 to show which flags stay per event and which are
 * shared by the whole app.
 */
package com.dralatix.conference.core.user;

import com.dralatix.conference.attendees.dao.AttendeeDAO;
import com.dralatix.core.data.QPDBContext;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.application.QMApplication;
import com.dralatix.utility.QMSharedPreferenceUtility;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class QPUserManagerCoreTest {

	@Test
	public void logsInAndOutAndKeepsEachEventsFlags() throws Exception {
		QPUserManagerInterface user = QPMultiEventManagerImpl.getInstance().getSnapEventByAppId("ev5").getQPUserManager();
		assertFalse(user.getUserLoggedIn());

		// The attendee comes from a JSON object that holds only attendeeId a9, which
		// getUserAttendeeId then reads back.
		user.logInUser(new AttendeeDAO(new QPDBContext("ev5", "en")).init(new JSONObject().put("attendeeId", "a9")));
		user.setUserLoggedIn(true, "");
		user.setUserAuthenticationToken("t0k3n", "");
		assertEquals("a9", user.getUserAttendeeId());
		assertTrue(user.getUserLoggedIn());
		assertEquals("t0k3n", user.getUserAuthenticationToken());

		user.setUserHasSeenIntroVideo(true, "ev5");
		user.setUserHasDoneLikeMindedSurvey(true, "ev5");
		user.setUserHasSeenLikeMinded(true, "ev5");
		((QPUserManagerCore) user).setUserHasSeenInstructions(true);
		user.setUserHasChosenEvent(true, "ev5");
		assertTrue(user.getUserHasSeenIntroVideo("ev5"));
		assertTrue(user.getUserHasDoneLikeMindedSurvey("ev5"));
		assertTrue(user.getUserHasSeenLikeMinded("ev5"));
		assertTrue(((QPUserManagerCore) user).getUserHasSeenInstructions());
		// another event keeps its own flags; the chosen-event flag is the app's
		QPUserManagerInterface other = QPMultiEventManagerImpl.getInstance().getSnapEventByAppId("ev6").getQPUserManager();
		assertFalse(other.getUserHasSeenIntroVideo("ev6"));
		assertFalse(other.getUserLoggedIn());
		// The chosen-event flag was set through ev5 but reads true from ev6, while ev6's
		// intro-video flag stays false.
		assertTrue(other.getUserHasChosenEvent());

		user.logOut();
		// After logout, the attendee id and token read back as empty strings, not null.
		assertEquals("", user.getUserAttendeeId());
		assertFalse(user.getUserLoggedIn());
		assertEquals("", user.getUserAuthenticationToken());
		// the per-user flags belonged to attendee a9
		assertFalse(user.getUserHasSeenIntroVideo("ev5"));
	}

	@Test
	public void loginExpiresWhenTheLastCheckIsLongPast() {
		QPUserManagerInterface user = QPMultiEventManagerImpl.getInstance().getSnapEventByAppId("ev5").getQPUserManager();
		// Two checks in a row both report no expiry, so checking alone does not expire a fresh
		// login.
		assertFalse(user.checkLoginExpired());
		assertFalse(user.checkLoginExpired());
		// Writing 0 as userLoginTime puts the last recorded time at the epoch, so the next check
		// reports the login as expired.
		QMSharedPreferenceUtility.putStringSharedPreferences(QMApplication.context, "userLoginTime", "0");
		assertTrue(user.checkLoginExpired());
	}
}
