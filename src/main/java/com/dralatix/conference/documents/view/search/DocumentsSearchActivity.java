/*
 * Runs the document search screen. bindContents sets the search hint and chooses the search mode:
 * it uses the launching intent's SEARCH_INDEX extra, or SEARCH_NAME when that extra is absent.
 * setupAdapters builds a DocumentRowCursorAdapter from the Documents component's DAO and the event
 * style sheet. onResume reapplies any text left in the search box through that adapter's filter,
 * and a tapped row opens the component's detail screen with the row id as an extra.
 */
package com.dralatix.conference.documents.view.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Filter;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.documents.QPDocumentsComponent;
import com.dralatix.conference.documents.adapter.DocumentRowCursorAdapter;
import com.dralatix.core.tools.log.QL;
import com.dralatix.core.view.search.SearchActivity;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.quickstart.localization.L;

public class DocumentsSearchActivity extends SearchActivity {

	/**
	 * Default search mode, stored in mCurrentState when the launching intent carries no
	 * SEARCH_INDEX extra.
	 */
	public static final int SEARCH_NAME = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public AdapterView.OnItemClickListener getItemClickListener() {
		
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// No object is passed to getDetailIntent, so the chosen row reaches the detail
				// screen only through the "ID" extra added below.
				Intent intent = qpComponent.getDetailIntent(DocumentsSearchActivity.this, null);
				QL.with(this).i("Item clicked: " + id);
				Bundle extras = new Bundle();
				extras.putLong("ID", id);
				intent.putExtras(extras);
				startActivity(intent);
			}
		};
	}

	@Override
	public void setupActionItems() {
		L.getString(L.LABEL_SEARCH, getString(R.string.Search));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		String currentSearchText = mSearchEditText.getText().toString();
		// Filtering runs again only when the box still holds text, so the list shows matches for
		// the text already typed; an empty box leaves the adapter's current contents as they are.
		if(!TextUtils.isEmpty(currentSearchText)){
			Filter filter = this.mCurrentAdapter.getFilter();
			filter.filter(currentSearchText);
		}
	}
	
	
	@Override
	public void setupAdapters() {
		// The component is looked up by its registered name; if no Documents component is
		// registered, the lookup yields null and getDocumentDAO below throws NullPointerException.
		QPDocumentsComponent documentsModule = (QPDocumentsComponent) qpQuickEvent.getQPComponentsByName().get(QPDocumentsComponent.getComponentName());
		QPStyleSheet styleSheet = this.getQPQuickEvent().getStyleSheet();
		
		// The adapter starts with a null cursor, and its last argument tells it whether the
		// exhibitor collateral component is available.
		mCurrentAdapter = new DocumentRowCursorAdapter(this, 
				documentsModule.getDocumentDAO(),
				styleSheet,null, R.layout.documents_row, true,
				documentsModule.exhibitorCollateralComponentIsAvailable());
	}
	

	@Override
	protected void bindContents() {
		super.bindContents();
		
		mSearchEditText.setHint(L.getString(L.LABEL_SEARCH, getString(R.string.Search)));
		
		Bundle extras = getIntent().getExtras();
		
		// A SEARCH_INDEX extra wins over the default, so the caller can open the screen in a
		// chosen mode.
		if(extras != null && extras.containsKey(QMBundleKeys.SEARCH_INDEX)){
			int state = extras.getInt(QMBundleKeys.SEARCH_INDEX);
			mCurrentState = state;
		}else{
			mCurrentState = DocumentsSearchActivity.SEARCH_NAME;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
