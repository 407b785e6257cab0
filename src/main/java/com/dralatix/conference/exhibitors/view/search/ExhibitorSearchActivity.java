/*
 * Provides the exhibitor search screen on top of the shared SearchActivity, which calls back into
 * these overrides to get its filters, adapter, click handling and starting state. setupActionItems
 * registers a company filter and a booth filter, and setupAdapters builds an
 * ExhibitorRowCursorAdapter from the exhibitors and interactive-maps components' DAOs.
 * bindContents reads the starting filter index from the launching intent. A tapped row opens the
 * exhibitors component's detail screen, keyed by the row id.
 */
package com.dralatix.conference.exhibitors.view.search;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.exhibitors.QPExhibitorsComponent;
import com.dralatix.conference.exhibitors.adapter.ExhibitorRowCursorAdapter;
import com.dralatix.conference.exhibitors.dao.ExhibitorDAO;
import com.dralatix.conference.interactivemaps.QPInteractiveMapsComponent;
import com.dralatix.conference.interactivemaps.dao.QPMapDAO;
import com.dralatix.core.tools.log.QL;
import com.dralatix.core.view.search.SearchActivity;
import com.dralatix.core.view.search.adapter.QMSearchFilterItem;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.quickstart.localization.L;

public class ExhibitorSearchActivity extends SearchActivity{

    /**
     * Cursor handed to the row adapter in setupAdapters as its starting data; onDestroy closes it
     * when non-null, so the activity owns it once it is set.
     */
    protected Cursor mCursor;

    /**
     * Filter indexes given to buildSearchFilterItem; setupActionItems registers only
     * SEARCH_COMPANY and SEARCH_BOOTH_NUMBER.
     */
    public static final int SEARCH_COMPANY = 0;
    public static final int SEARCH_COUNTRY = 1;
    public static final int SEARCH_BOOTH_NUMBER = 3;
    public static final int SEARCH_UNIVERSAL = 4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public AdapterView.OnItemClickListener getItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getDetailIntent gets a null object, so the detail screen learns which record to
                // show only from the "ID" long, which is the adapter's row id.
                Intent intent = qpComponent.getDetailIntent(ExhibitorSearchActivity.this, null);
                QL.with(this).i("Item clicked: " + id);
                Bundle b = new Bundle();
                b.putLong("ID", id);
                intent.putExtras(b);
                startActivity(intent);
            }
        };
    }

    @Override
    public void setupActionItems() {
        // One hint string serves both filters; each label is looked up through L with a bundled
        // string resource passed as the default.
        String searchHint = L.getString(L.LABEL_SEARCH, getString(R.string.Search));
        QMSearchFilterItem companyItem = QMSearchFilterItem.buildSearchFilterItem(L.getString(L.LABEL_COMPANY, getString(R.string.Company)),
                                                                 searchHint,
                                                                 SEARCH_COMPANY);
        QMSearchFilterItem boothSearchItem = QMSearchFilterItem.buildSearchFilterItem(L.getString(L.LABEL_SEARCH_BOOTH, getString(R.string.LABEL_SEARCH_BOOTH)),
                                                                      searchHint,
                                                                      SEARCH_BOOTH_NUMBER);
        mListOfFilterItems.add(companyItem);
        mListOfFilterItems.add(boothSearchItem);
    }

    @Override
    public void setupAdapters() {
        QPStyleSheet styleSheet = getQPQuickEvent().getStyleSheet();
        QPExhibitorsComponent qpExhibitorComponent = (QPExhibitorsComponent) qpQuickEvent.getQPComponentsByName().get(QPExhibitorsComponent.getComponentName());
        QPInteractiveMapsComponent qpInteractiveMapsComponent = (QPInteractiveMapsComponent) qpQuickEvent.getQPComponentsByName().get(QPInteractiveMapsComponent.getComponentName());
        ExhibitorDAO exhibitorDAO = qpExhibitorComponent.getExhibitorDAO();
        QPMapDAO mapDAO = qpInteractiveMapsComponent.getMapDAO();
        // innovationZone stays false unless the launching intent carries a "category" extra; the
        // containsKey check keeps an absent key from being read, and the flag is passed as the
        // adapter's last argument.
        boolean innovationZone = false;
        Bundle pendingExtras = this.getIntent().getExtras();
        if (pendingExtras != null && pendingExtras.containsKey("category")) {
            innovationZone = pendingExtras.getBoolean("category");
        }

        mCurrentAdapter = new ExhibitorRowCursorAdapter(this, exhibitorDAO, mapDAO, styleSheet, mCursor, R.layout.exhibitor_row_with_logo, 1, true, innovationZone);
    }

    @Override
    protected void bindContents() {
        super.bindContents();

        mSearchEditText.setHint(L.getString(L.LABEL_SEARCH, getString(R.string.Search)));

        Bundle extras = this.getIntent().getExtras();
        // SEARCH_INDEX from the launching intent picks the starting filter; without it the state
        // falls back to 0, the value of SEARCH_COMPANY.
        if (extras != null && extras.containsKey(QMBundleKeys.SEARCH_INDEX)) {
            int index = extras.getInt(QMBundleKeys.SEARCH_INDEX);
            mCurrentState = index;
        } else {
            mCurrentState = 0;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an activity whose cursor was never set.
        if (mCursor != null) {
            mCursor.close();
        }
    }

}
