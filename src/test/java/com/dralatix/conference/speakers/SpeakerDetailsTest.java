/*
 * Opens the details screen for two seeded speakers and checks the text fields, the biography web
 * view, the list of the speaker's events and the Twitter item of the options menu. open looks up
 * the speakers component of event ow16 and puts the DAO row id of the given speaker key into the
 * detail intent. menu builds a RoboMenu and runs the activity's create and prepare callbacks in
 * the order the framework uses, so the item's visibility and title can be read.
 */
package com.dralatix.conference.speakers;

import android.content.Intent;
import android.view.Menu;
import android.widget.ListView;

import com.dralatix.application.QMApplication;
import com.dralatix.conference.events.view.details.EventDetailsMappingTabFragmentActivity;
import com.dralatix.conference.speakers.view.details.SpeakerDetailsActivity;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpeakerDetailsTest {

	private SpeakerDetailsActivity open(String speakerId) {
		QPSpeakersComponent speakers = (QPSpeakersComponent) QPMultiEventManagerImpl.getInstance().getSnapEventByAppId("ow16")
				.getQPComponentsByName().get(QPSpeakersComponent.getComponentName());
		// The ID extra is the database row id returned by the speaker DAO's init for the key, not
		// the key string.
		Intent intent = speakers.getDetailIntent(QMApplication.context, null).putExtra("ID", speakers.getSpeakerDAO().init(speakerId).getId());
		return Screens.open(SpeakerDetailsActivity.class, intent);
	}

	@Test
	public void showsTheSpeakerAndTheirEvents() {
		SpeakerDetailsActivity screen = open("s1");
		assertEquals("Ada Stone", Screens.text(screen, R.id.speakerDetailsName));
		assertEquals("Executive Vice President", Screens.text(screen, R.id.speakerDetailsTitle));
		assertEquals("Oracle", Screens.text(screen, R.id.speakerDetailsCompany));
		assertEquals("ada.stone@example.com", Screens.text(screen, R.id.speakerDetailsEmail));
		String bio = shadowOf((android.webkit.WebView) screen.findViewById(R.id.descriptionWebView)).getLastLoadDataWithBaseURL().data;
		assertTrue(bio, bio.contains("Ada leads database development."));
		ListView events = (ListView) screen.findViewById(R.id.listView);
		// the list's first row is the speaker's header
		assertEquals(3, events.getAdapter().getCount());
		// Position 1 is the first event, because position 0 is the header.
		shadowOf(events).performItemClick(1);
		Intent event = shadowOf(screen).getNextStartedActivity();
		assertEquals(EventDetailsMappingTabFragmentActivity.class.getName(), event.getComponent().getClassName());
		// A positive row id shows that a real event id was passed, since 0 is the default returned
		// when the extra is missing.
		assertTrue(event.getLongExtra("ID", 0) > 0);

		Menu menu = menu(screen);
		assertTrue(menu.findItem(R.id.twitterReplyBtn).isVisible());
		assertEquals("Tweet @adastone", menu.findItem(R.id.twitterReplyBtn).getTitle().toString());
		// Speaker s2 goes through the same create-then-prepare sequence and ends with the Twitter
		// item hidden.
		assertFalse(menu(open("s2")).findItem(R.id.twitterReplyBtn).isVisible());
	}

	private static Menu menu(SpeakerDetailsActivity screen) {
		Menu menu = new RoboMenu(screen);
		screen.onCreateOptionsMenu(menu);
		screen.onPrepareOptionsMenu(menu);
		return menu;
	}
}
