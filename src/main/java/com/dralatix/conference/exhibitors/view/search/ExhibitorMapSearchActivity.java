/*
 * Narrows the exhibitor search to one map. It adds a company filter and a booth-number filter, and
 * builds the row adapter with the map id from the intent, showing each exhibitor's name with its
 * booth number.
 */
package com.dralatix.conference.exhibitors.view.search;

import com.dralatix.conference.exhibitors.QPExhibitorsComponent;
import com.dralatix.conference.exhibitors.adapter.ExhibitorParentRowCursorAdapter;
import com.dralatix.core.view.search.adapter.QMSearchFilterItem;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.quickstart.localization.L;

/**
 * The exhibitors with a landmark on one map (MAP_ID), searched by name or booth number as the
 * exhibitor search is; a tapped row opens the exhibitor's details.
 */
public class ExhibitorMapSearchActivity extends ExhibitorSearchActivity {

	/**
	 * Intent extra key for the map id; when the extra is absent, the adapter gets a null map id.
	 */
	public static final String MAP_ID = "mapId";
	/**
	 * Ids passed with the two filter items built in setupActionItems.
	 */
	public static final int SEARCH_MAP_COMPANY = 10;
	public static final int SEARCH_MAP_BOOTH_NUMBER = 11;

	@Override
	public void setupActionItems() {
		// Both filters share one hint string.
		String searchHint = L.getString(L.LABEL_SEARCH, getString(R.string.Search));
		mListOfFilterItems.add(QMSearchFilterItem.buildSearchFilterItem(L.getString(L.LABEL_COMPANY, getString(R.string.Company)),
				searchHint, SEARCH_MAP_COMPANY));
		mListOfFilterItems.add(QMSearchFilterItem.buildSearchFilterItem(L.getString(L.LABEL_SEARCH_BOOTH, getString(R.string.LABEL_SEARCH_BOOTH)),
				searchHint, SEARCH_MAP_BOOTH_NUMBER));
	}

	@Override
	public void setupAdapters() {
		mCurrentAdapter = new ExhibitorParentRowCursorAdapter(this, ((QPExhibitorsComponent) qpComponent).getExhibitorDAO(),
				getIntent().getStringExtra(MAP_ID), styleSheet, mCursor, R.layout.exhibitor_row_with_logo,
				ExhibitorParentRowCursorAdapter.SHOW_NAME_WITH_BOOTH_NUMBER, true, false);
	}
}
