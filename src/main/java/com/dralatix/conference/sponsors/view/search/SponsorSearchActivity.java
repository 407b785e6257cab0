package com.dralatix.conference.sponsors.view.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.conference.sponsors.QPSponsorsComponent;
import com.dralatix.conference.sponsors.adapter.SponsorRowCursorAdapter;
import com.dralatix.core.tools.log.QL;
import com.dralatix.core.view.search.SearchActivity;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.quickstart.localization.L;

/**
 * Module implementing search functionality for Sponsors
 * Extends SearchActivity core class
 */
public class SponsorSearchActivity extends SearchActivity {

	/*
	 * Constants that represent search states
	 */
	public static final int SEARCH_NAME = 0;
	/*
	 * Adapter to be set to the list view
	 */
	protected SponsorRowCursorAdapter sponsorRowAdapter;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

	/**
	 * Sets search presetValue to adapter
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Re-apply any query still in the search box so the list matches it after returning to
		// this screen. An empty box leaves the adapter unfiltered.
		String enteredText = mSearchEditText.getText().toString();
		if (!TextUtils.isEmpty(enteredText)) {
			mCurrentAdapter.getFilter().filter(enteredText);
		}
	}

	/**
	 * Handles List item clicks
	 */
	@Override
	public AdapterView.OnItemClickListener getItemClickListener() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The detail screen gets the row id as a long under "ID"; nothing else about the
				// row is passed.
				Intent i = qpComponent.getDetailIntent(SponsorSearchActivity.this, null);
				QL.with(this).i("Item clicked: " + id);
                Bundle bundle = new Bundle();
                bundle.putLong("ID", id);
				i.putExtras(bundle);
				startActivity(i);
			}
		};
	}

	/**
	 * Binds the UI components that are in the search bar
	 */
	@Override
	protected void bindContents() {
		super.bindContents();
		mSearchEditText.setHint(L.getString(
				L.LABEL_SEARCH, getString(R.string.Search)));
		// SEARCH_NAME is the only search state defined here, so every search runs in this state.
		mCurrentState = SEARCH_NAME;
	}

	/**
	 * Sets the adapters that the activity is going to use
	 */
	@Override
	public void setupAdapters() {
		QPSponsorsComponent sponsorComponent = (QPSponsorsComponent)qpQuickEvent.getQPComponentsByName().get(QPSponsorsComponent.getComponentName());
		QPStyleSheet styleSheet =  getQPQuickEvent().getStyleSheet();
		sponsorRowAdapter = new SponsorRowCursorAdapter (this, styleSheet, sponsorComponent.getSponsorDAO(), null, R.layout.sponsors_row,
				qpQuickEvent.getQPComponentsByName().get(QPSponsorsComponent.getComponentName()) != null,true);
		// onResume filters through mCurrentAdapter, so it must point at the sponsor adapter built
		// above.
		mCurrentAdapter = sponsorRowAdapter;
	}

	@Override
	public void setupActionItems() {
	}
}
