/*
 * Checks the exhibitor list, its menu search, the search opened from a map, and the row adapter's
 * query filter, all against one seeded event database. setUp registers two exhibitor components
 * and a maps component on the event, then inserts four exhibitor rows (one inactive), a default
 * map and a landmark that places one exhibitor on it. Each UI test opens screens from the intents
 * the previous screen started, types into the search box and switches the filter radio group, then
 * reads back the company column. The private filter helper skips the UI and drives the adapter's
 * query directly.
 */
package com.dralatix.conference.exhibitors;

import android.content.Intent;
import android.database.Cursor;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dralatix.application.QMApplication;
import com.dralatix.conference.exhibitors.adapter.ExhibitorRowCursorAdapter;
import com.dralatix.conference.exhibitors.view.details.ExhibitorDetailsMappingFragmentActivity;
import com.dralatix.conference.exhibitors.view.search.ExhibitorMapSearchActivity;
import com.dralatix.conference.exhibitors.view.search.ExhibitorSearchActivity;
import com.dralatix.conference.interactivemaps.QPInteractiveMapsComponent;
import com.dralatix.conference.interactivemaps.view.MapActivity;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmactivity.QPFragmentActivity;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.testing.Events;
import com.dralatix.testing.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExhibitorsTest {

	/**
	 * Event snapshot built in setUp; tests look up the demo grounds and maps components on it by
	 * their names.
	 */
	private QPQuickEvent event;
	/**
	 * The plain exhibitor listing component; the filter helper also uses its DAO to turn cursor
	 * rows into exhibitor models.
	 */
	private QPExhibitorsComponent exhibitors;

	/**
	 * Inserts one active exhibitor with all five columns; the withdrawn row is inserted directly
	 * in setUp because it also needs qmActive set to 0.
	 */
	private static void exhibitor(String id, String company, String booth, String country, String category) {
		Events.insert("ev10", "ConferenceDB", "Exhibitors", "exhibitorId", id, "company", company, "boothNumber", booth, "country", country, "category", category);
	}

	@Before
	public void setUp() {
		Events.component("ev10", "x1", "Exhibitors", QPExhibitorsComponent.class, "Exhibitors");
		Events.component("ev10", "x2", "InteractiveMaps", QPInteractiveMapsComponent.class, "Maps");
		// Same component class under a second name; the first test shows this one lists only the
		// demo exhibitor, which the plain listing leaves out.
		Events.component("ev10", "x3", "Exhibitor DEMOgrounds", QPExhibitorsComponent.class, "Demo Grounds");
		exhibitor("a", "Acme Cloud", "101", "USA", "Cloud");
		exhibitor("z", "Zeta Data", "205", "Germany", "");
		// The demo exhibitor; its category keeps it out of the main listing, the adapter's results
		// and the map filter.
		exhibitor("d", "Autonomous Database Demo", "D1", "USA", "Oracle Demo");
		// withdrawn: neither listed nor found
		Events.insert("ev10", "ConferenceDB", "Exhibitors", "exhibitorId", "w", "company", "Acme Legacy", "boothNumber", "209", "category", "", "qmActive", 0);
		// isDefault 1 makes this the map that the map-bound search and adapter filter types 10 and
		// 11 are limited to.
		Events.insert("ev10", "ConferenceDB", "Maps", "mapId", "m1", "title", "Hall", "isDefault", 1);
		// Links exhibitor "a" to map m1: tableReference names the exhibitor table and tableId
		// holds the exhibitorId.
		Events.insert("ev10", "ConferenceDB", "Landmarks", "landmarkId", "l1", "mapId", "m1", "tableReference", "Exhibitor", "tableId", "a", "title", "Booth 101");
		// The event is loaded after every insert, so its components read the seeded rows.
		event = QPMultiEventManagerImpl.getInstance().getSnapEventByAppId("ev10");
		exhibitors = (QPExhibitorsComponent) event.getQPComponentsByName().get("Exhibitors");
	}

	/**
	 * Idles the main looper first so a pending filter or list update lands before the title column
	 * is read; names come back in display order.
	 */
	private static List<String> companies(ListView list) {
		ShadowLooper.idleMainLooper();
		return Screens.column(list, R.id.exhibitorTitleTextView);
	}

	@Test
	public void listsTheExhibitorsOrTheDemoGroundsAndOpensOne() {
		QPFragmentActivity screen = Screens.open(QPFragmentActivity.class, exhibitors.getMainViewIntent(QMApplication.context));
		ListView list = (ListView) screen.findViewById(R.id.listView);
		// the uncategorised exhibitor sorts first, under "General"
		assertEquals(List.of("Zeta Data", "Acme Cloud"), companies(list));
		// A row view built straight from the adapter shows the booth with a label prefix.
		assertEquals("Booth number: 205", Screens.text(list.getAdapter().getView(0, null, list), R.id.boothNumberTextView));
		// Position 1 is Acme Cloud, given the order asserted above.
		shadowOf(list).performItemClick(1);
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(ExhibitorDetailsMappingFragmentActivity.class.getName(), detail.getComponent().getClassName());
		// Replays the started intent to open the details screen for the clicked exhibitor.
		ExhibitorDetailsMappingFragmentActivity details = Screens.open(ExhibitorDetailsMappingFragmentActivity.class, detail);
		assertEquals("Acme Cloud", Screens.text(details, R.id.exhibitorTitleTextView));

		QPExhibitorsComponent demo = (QPExhibitorsComponent) event.getQPComponentsByName().get("Exhibitor DEMOgrounds");
		screen = Screens.open(QPFragmentActivity.class, demo.getMainViewIntent(QMApplication.context));
		assertEquals(List.of("Autonomous Database Demo"), companies((ListView) screen.findViewById(R.id.listView)));
		// The demo grounds search intent carries a true boolean "category" extra.
		assertTrue(demo.getSearchIntent(QMApplication.context).getBooleanExtra("category", false));
	}

	@Test
	public void theMenuSearchFindsByCompanyOrBooth() {
		QPFragmentActivity screen = Screens.open(QPFragmentActivity.class, exhibitors.getMainViewIntent(QMApplication.context));
		// The handler reports the search item as handled and starts the search activity instead of
		// searching in place.
		assertTrue(exhibitors.getOnOptionsItemSelected(screen, new RoboMenuItem(R.id.search), null));
		Intent intent = shadowOf(screen).getNextStartedActivity();
		ExhibitorSearchActivity search = Screens.open(ExhibitorSearchActivity.class, intent);
		ListView list = (ListView) search.findViewById(R.id.listView);
		((TextView) search.findViewById(R.id.searchEditText)).setText("acme");
		// Matches case-insensitively; the withdrawn "Acme Legacy" matches the text too but is not
		// returned.
		assertEquals(List.of("Acme Cloud"), companies(list));
		((RadioGroup) search.findViewById(R.id.searchFilters)).check(2);
		((TextView) search.findViewById(R.id.searchEditText)).setText("20");
		// With radio button id 2 checked, "20" matches booth 205; the withdrawn exhibitor's booth
		// 209 also contains it but stays out.
		assertEquals(List.of("Zeta Data"), companies(list));
		// Clicking the only result opens the same details screen as the listing does.
		shadowOf(list).performItemClick(0);
		assertEquals(ExhibitorDetailsMappingFragmentActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theMapsSearchFindsByNameOrBoothOnlyTheExhibitorsOnThatMap() {
		// A second, non-default map with a landmark for Zeta Data, so Zeta is on a map but not the
		// one this search is bound to.
		Events.insert("ev10", "ConferenceDB", "Maps", "mapId", "m2", "title", "Annex");
		Events.insert("ev10", "ConferenceDB", "Landmarks", "landmarkId", "l2", "mapId", "m2", "tableReference", "Exhibitor", "tableId", "z", "title", "Booth 205");
		QPInteractiveMapsComponent maps = (QPInteractiveMapsComponent) event.getQPComponentsByName().get("InteractiveMaps");
		// The search is reached through the map screen's own menu item.
		MapActivity map = Screens.open(MapActivity.class, maps.getMainViewIntent(QMApplication.context));
		shadowOf(map).clickMenuItem(R.id.search);
		ExhibitorMapSearchActivity search = Screens.open(ExhibitorMapSearchActivity.class, shadowOf(map).getNextStartedActivity());
		ListView list = (ListView) search.findViewById(R.id.listView);
		((TextView) search.findViewById(R.id.searchEditText)).setText("a");
		// "a" occurs in every company name, but only Acme Cloud has a landmark on the default map.
		assertEquals(List.of("Acme Cloud"), companies(list));
		((RadioGroup) search.findViewById(R.id.searchFilters)).check(2);
		((TextView) search.findViewById(R.id.searchEditText)).setText("20");
		// Booth 205 matches, but its landmark lies only on the second map, so nothing is listed.
		assertEquals(List.of(), companies(list));
		((TextView) search.findViewById(R.id.searchEditText)).setText("10");
		// "10" matches booth 101, whose landmark is on the default map.
		assertEquals(List.of("Acme Cloud"), companies(list));
		shadowOf(list).performItemClick(0);
		assertEquals(ExhibitorDetailsMappingFragmentActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Sets the search type, runs the adapter's filter query on the test thread and maps each row
	 * through the exhibitor DAO to its company; try-with-resources closes the cursor.
	 */
	private List<String> filter(ExhibitorRowCursorAdapter adapter, int searchType, String text) {
		adapter.setSearchType(searchType);
		List<String> found = new ArrayList<>();
		try (Cursor cursor = adapter.runQueryOnBackgroundThread(text)) {
			while (cursor.moveToNext()) {
				found.add(exhibitors.getExhibitorDAO().init(cursor).getCompany());
			}
		}
		return found;
	}

	@Test
	public void filtersByCountryAndAmongExhibitorsOnTheMap() {
		QPInteractiveMapsComponent maps = (QPInteractiveMapsComponent) event.getQPComponentsByName().get("InteractiveMaps");
		// Adapter built directly with the exhibitor and map DAOs and the event's style sheet.
		ExhibitorRowCursorAdapter adapter = new ExhibitorRowCursorAdapter(QMApplication.context, exhibitors.getExhibitorDAO(), maps.getMapDAO(),
				event.getStyleSheet(), null, R.layout.exhibitor_row_with_logo, 1, true);
		// "us" matches country USA; the demo exhibitor shares that country but is not returned,
		// and Germany does not match.
		assertEquals(List.of("Acme Cloud"), filter(adapter, ExhibitorSearchActivity.SEARCH_COUNTRY, "us"));
		// The universal search type also matches booth numbers.
		assertEquals(List.of("Zeta Data"), filter(adapter, ExhibitorSearchActivity.SEARCH_UNIVERSAL, "205"));
		// only the exhibitor with a landmark on the default map, and not the demo on it
		Events.insert("ev10", "ConferenceDB", "Landmarks", "landmarkId", "l3", "mapId", "m1", "tableReference", "Exhibitor", "tableId", "d", "title", "Demo D1");
		// Type 10 searches names among exhibitors on the default map; the demo now has landmark l3
		// there and contains "a", yet only Acme Cloud is returned.
		assertEquals(List.of("Acme Cloud"), filter(adapter, 10, "a"));
		// Type 11 searches booths on that map: 205 belongs to Zeta, which this test gives no
		// landmark on the default map.
		assertEquals(List.of(), filter(adapter, 11, "205"));
		// "10" matches booth 101 of the mapped Acme Cloud.
		assertEquals(List.of("Acme Cloud"), filter(adapter, 11, "10"));
	}
}
