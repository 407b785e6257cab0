/*
 * Robolectric tests of the search screens of two components on event ev12, Documents and
 * ExhibitorCollateral, which both read the Documents table. Rows with an exhibitorId are
 * collateral, and b1 alone is unlocked for attendee at1 through UnlockedDocuments in UserInfoDB.
 * search types into a screen's search field and idles the looper so the filter runs, and page
 * opens the intent a tap started in DocumentActivity and returns what its web view loaded. The
 * tests check which rows each screen lists, their subtitles, and whether a tapped row opens its
 * URL or the locked message.
 */
package com.dralatix.conference.documents;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.application.QMApplication;
import com.dralatix.conference.documents.view.DocumentActivity;
import com.dralatix.conference.documents.view.search.DocumentsSearchActivity;
import com.dralatix.conference.exhibitorcollateral.QPExhibitorCollateralComponent;
import com.dralatix.conference.exhibitorcollateral.view.search.ExhibitorDocumentsSearchActivity;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.testing.Events;
import com.dralatix.testing.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DocumentsSearchTest {

	private QPQuickEvent event;

	@Before
	public void setUp() {
		Events.component("ev12", "d1", "Documents", QPDocumentsComponent.class, "Documents");
		Events.component("ev12", "d2", "ExhibitorCollateral", QPExhibitorCollateralComponent.class, "Collateral");
		Events.insert("ev12", "ConferenceDB", "Documents", "documentId", "k1", "title", "Keynote Slides", "url", "http://127.0.0.1/k1.pdf", "fileType", "PDF");
		Events.insert("ev12", "ConferenceDB", "Documents", "documentId", "b1", "title", "Acme Brochure", "url", "http://127.0.0.1/b1.pdf", "fileType", "PDF", "exhibitorId", "a");
		Events.insert("ev12", "ConferenceDB", "Documents", "documentId", "b2", "title", "Acme Price List", "url", "http://127.0.0.1/b2.pdf", "fileType", "XLS", "exhibitorId", "a");
		event = QPMultiEventManagerImpl.getInstance().getSnapEventByAppId("ev12");
		// The attendee id is set before the unlock row is inserted; locking is judged for this
		// attendee, at1.
		event.getQPUserManager().setUserAttendeeId("at1", "ev12");
		Events.insert("ev12", "UserInfoDB", "UnlockedDocuments", "attendeeId", "at1", "documentId", "b1");
	}

	private static ListView search(android.app.Activity screen, String text) {
		((TextView) screen.findViewById(R.id.searchEditText)).setText(text);
		// Setting the text triggers filtering through posted work; idling the main looper runs it
		// before the list is read.
		ShadowLooper.idleMainLooper();
		return (ListView) screen.findViewById(R.id.listView);
	}

	private static String page(Intent intent) {
		DocumentActivity document = Screens.open(DocumentActivity.class, intent);
		WebView view = (WebView) document.findViewById(R.id.webView);
		// A document that may open loads its URL; a locked one loads data instead, so the loaded
		// data's text is returned when no URL was loaded.
		return shadowOf(view).getLastLoadedUrl() != null ? shadowOf(view).getLastLoadedUrl() : shadowOf(view).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void searchFindsADocumentByTitleAndOpensIt() {
		QPDocumentsComponent documents = (QPDocumentsComponent) event.getQPComponentsByName().get("Documents");
		DocumentsSearchActivity screen = Screens.open(DocumentsSearchActivity.class, documents.getSearchIntent(QMApplication.context));
		// the exhibitors' documents are the collateral's, not listed here
		assertEquals(List.of(), Screens.column(search(screen, "acme"), R.id.title));
		ListView list = search(screen, "keynote");
		assertEquals(List.of("Keynote Slides"), Screens.column(list, R.id.title));
		shadowOf(list).performItemClick(0);
		assertEquals("http://127.0.0.1/k1.pdf", page(shadowOf(screen).getNextStartedActivity()));
	}

	@Test
	public void collateralOfAnExhibitorOpensOnlyOnceUnlocked() {
		QPExhibitorCollateralComponent collateral = (QPExhibitorCollateralComponent) event.getQPComponentsByName().get("ExhibitorCollateral");
		ExhibitorDocumentsSearchActivity screen = Screens.open(ExhibitorDocumentsSearchActivity.class, collateral.getSearchIntent(QMApplication.context));
		ListView list = search(screen, "acme");
		assertEquals(List.of("Acme Brochure", "Acme Price List"), Screens.column(list, R.id.title));
		// b1 is unlocked and shows its fileType, PDF; b2 is locked, so the locked string replaces
		// its XLS type.
		assertEquals(List.of("PDF", screen.getString(R.string.document_locked)), Screens.column(list, R.id.subtitle));
		// k1 has no exhibitorId and is listed with the subtitle "General".
		assertEquals(List.of("General"), Screens.column(search(screen, "slides"), R.id.subtitle));
		// The same ListView is reused, so searching "acme" again puts b1 and b2 back at positions
		// 0 and 1 before the taps.
		search(screen, "acme");
		shadowOf(list).performItemClick(0);
		assertEquals("http://127.0.0.1/b1.pdf", page(shadowOf(screen).getNextStartedActivity()));
		shadowOf(list).performItemClick(1);
		// Tapping locked b2 still opens DocumentActivity, but it shows the locked text instead of
		// loading b2.pdf.
		assertEquals(screen.getString(R.string.document_locked), page(shadowOf(screen).getNextStartedActivity()));
	}
}
