/*
 * Adds a Sponsors component and two sponsor rows to event ev11, then drives the sponsor search
 * screen. The test checks the list order, the filtering done by typing into the search box, and
 * that tapping a filtered row opens the details screen for that sponsor with its title and its
 * level in the page. It uses no StubServer.
 */
package com.dralatix.conference.sponsors;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.application.QMApplication;
import com.dralatix.conference.sponsors.view.SponsorDetailsActivity;
import com.dralatix.conference.sponsors.view.search.SponsorSearchActivity;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.testing.Events;
import com.dralatix.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SponsorSearchTest {

	@Test
	public void typingFiltersTheSponsorsAndARowOpensTheSponsor() {
		// Registers the component with id p1 under the name "Sponsors", which is the key used to
		// look it up below.
		Events.component("ev11", "p1", "Sponsors", QPSponsorsComponent.class, "Sponsors");
		Events.insert("ev11", "ConferenceDB", "Sponsors", "sponsorId", "s1", "name", "Intel", "level", "Diamond", "url", "http://127.0.0.1/intel", "sortOrder", 1);
		// The sortOrder values 1 and 2 put Intel before Accenture in the unfiltered list;
		// Accenture has no url column set.
		Events.insert("ev11", "ConferenceDB", "Sponsors", "sponsorId", "s2", "name", "Accenture", "level", "Platinum", "sortOrder", 2);
		QPSponsorsComponent sponsors = (QPSponsorsComponent) QPMultiEventManagerImpl.getInstance().getSnapEventByAppId("ev11")
				.getQPComponentsByName().get("Sponsors");

		SponsorSearchActivity search = Screens.open(SponsorSearchActivity.class, sponsors.getMainViewIntent(QMApplication.context));
		ListView list = (ListView) search.findViewById(R.id.listView);
		// Idle the main looper so the adapter has loaded the rows before they are read.
		ShadowLooper.idleMainLooper();
		assertEquals(List.of("Intel", "Accenture"), Screens.column(list, R.id.title));
		((TextView) search.findViewById(R.id.searchEditText)).setText("acc");
		// Let the filter run; "acc" is expected to match "Accenture" without regard to case, and
		// not to match "Intel".
		ShadowLooper.idleMainLooper();
		assertEquals(List.of("Platinum"), Screens.column(list, R.id.subtitle));
		// Position 0 of the filtered list is Accenture, the only remaining row.
		shadowOf(list).performItemClick(0);
		Intent intent = shadowOf(search).getNextStartedActivity();
		SponsorDetailsActivity sponsor = Screens.open(SponsorDetailsActivity.class, intent);
		assertEquals("Accenture", sponsor.getSupportActionBar().getTitle());
		String page = shadowOf((WebView) sponsor.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
		// The details page HTML is expected to contain the sponsor's level, "Platinum".
		assertTrue(page, page.contains("Platinum"));
	}
}
