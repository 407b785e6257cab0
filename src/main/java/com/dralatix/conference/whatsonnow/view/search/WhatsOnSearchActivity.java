/*
 * Runs a search screen over conference events. It offers two filters, one for events and one for
 * locations, and both share one search hint. Results show through an event row cursor adapter,
 * which is built from the events component and, when one is registered, the venues component. The
 * filter shown first comes from the launching intent. Tapping a row opens a detail screen and
 * passes that row's id along.
 */
package com.dralatix.conference.whatsonnow.view.search;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.events.QPEventsComponent;
import com.dralatix.conference.events.adapter.EventRowCursorAdapter;
import com.dralatix.conference.venues.QPVenuesComponent;
import com.dralatix.conference.venues.dao.VenueDAO;
import com.dralatix.core.tools.log.QL;
import com.dralatix.core.view.search.SearchActivity;
import com.dralatix.core.view.search.adapter.QMSearchFilterItem;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.quickstart.localization.L;

public class WhatsOnSearchActivity extends SearchActivity {
    
    protected Cursor mCursor;
    private QPEventsComponent qpEventsComponent;
    
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @Override
    public AdapterView.OnItemClickListener getItemClickListener() {
        // The detail intent is built with a null object, so the tapped row is identified only by
        // the id placed in the extras below.
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Create intents for tapped rows.
                Intent intent = qpComponent.getDetailIntent(WhatsOnSearchActivity.this, null);
                QL.with(this).i("Item clicked: " + id);
                
                // Set the tapped item ID into the bundle
                Bundle bundle = new Bundle();
                // The id is the row id that the AdapterView reports for the tapped position. The
                // key "ID" is the only thing that links this screen to the detail screen.
                bundle.putLong("ID", id);  
                intent.putExtras(bundle);
    
                // Open the detail view
                startActivity(intent);
            }
        };
    }
    
    @Override
    public void setupActionItems() {
    	String searchHint = L.getString(L.LABEL_SEARCH, getString(R.string.Search));
    	// The filters are appended in order, so the events filter sits before the location filter
    	// in mListOfFilterItems.
    	QMSearchFilterItem filter1 = QMSearchFilterItem.buildSearchFilterItem(L.getString(L.LABEL_EVENT, getString(R.string.Events)), searchHint, 1);
    	QMSearchFilterItem filter2 = QMSearchFilterItem.buildSearchFilterItem(L.getString(L.LABEL_SEARCH_LOCATION, getString(R.string.LABEL_LOCATION)), searchHint, 2);
    	mListOfFilterItems.add(filter1);
    	mListOfFilterItems.add(filter2);
    }
    
    @Override
    public void setupAdapters() {
        // The events component must be registered under its name. If it is missing, this cast
        // yields null and the getEventDAO call in the adapter construction throws a
        // NullPointerException.
        qpEventsComponent =
                (QPEventsComponent) getQPQuickEvent().getQPComponentsByName().get(
                        QPEventsComponent.getComponentName());
        
        QPStyleSheet qpStyleSheet = getQPQuickEvent().getStyleSheet();
        
        QPVenuesComponent qpvComponent = ((QPVenuesComponent)getQPQuickEvent().getQPComponentsByName().get(QPVenuesComponent.getComponentName()));
        VenueDAO venueDAO = null;
        // The venues component is optional. Without it the adapter is built with a null venue DAO.
        if (qpvComponent != null) {
            venueDAO = qpvComponent.getVenueDAO();
        }
        mCurrentAdapter = new EventRowCursorAdapter(
                this,
                qpStyleSheet,
                qpEventsComponent.getEventDAO(),
                venueDAO,
                null,
                R.layout.events_row
                );
        ((EventRowCursorAdapter)mCurrentAdapter).setSearchType(1);
        ((EventRowCursorAdapter)mCurrentAdapter).setShowDate(true);
        ((EventRowCursorAdapter)mCurrentAdapter).setShowShortDay(true);
    }
    
    @Override
    protected void bindContents(){
        super.bindContents();
        
        mSearchEditText.setHint(L.getString(L.LABEL_SEARCH, getString(R.string.Search)));
        
        // mCurrentState takes the SEARCH_INDEX extra when the launching intent carries one, and
        // otherwise 0. The value is not checked against the size of mListOfFilterItems.
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey(QMBundleKeys.SEARCH_INDEX)) {
            
            int searchIndex = extras.getInt(QMBundleKeys.SEARCH_INDEX);
            mCurrentState = searchIndex;
        } else {
            mCurrentState = 0;
        }
    }
    
    @Override
    protected void onDestroy(){
        super.onDestroy();
        
        // The cursor is released only when the activity is destroyed.
        if(mCursor != null)
            mCursor.close();
    }
    
}
