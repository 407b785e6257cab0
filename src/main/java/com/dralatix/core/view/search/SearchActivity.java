/*
 * Builds a search screen whose subclass supplies the row click listener, the adapter and the
 * filter items, in that order, during onCreate. bindContents turns each filter item into a radio
 * button. The checked button, the text box and the adapter's result counts then drive filtering
 * and the empty message. selectFilter is where a filter choice and the current text meet the
 * adapter. mCurrentState keeps the chosen index across those calls.
 */
package com.dralatix.core.view.search;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.core.view.search.adapter.QMSearchFilterItem;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * A search box over a list: the adapter's filter runs on what is typed, with the search type of the
 * chosen filter (one choice per filter item; none when there are none). When nothing matches, the
 * screen says so.
 */
public abstract class SearchActivity extends QMActionBarFragmentActivity {

	protected QMCursorAdapter mCurrentAdapter;
	protected EditText mSearchEditText;
	/**
	 * Index into mListOfFilterItems of the filter in use; it stays 0 unless a subclass sets it
	 * before bindContents.
	 */
	protected int mCurrentState;
	/**
	 * Subclasses add items in setupAdapters, because bindContents builds the radio buttons from
	 * this list once.
	 */
	protected List<QMSearchFilterItem> mListOfFilterItems = new ArrayList<>();

	private ListView mListView;
	private RadioGroup mFilterGroup;
	private TextView mEmptyView;

	public abstract AdapterView.OnItemClickListener getItemClickListener();

	public abstract void setupActionItems();

	public abstract void setupAdapters();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity);
		// setupActivity runs first, because it finds the views and asks the subclass for the click
		// listener before any adapter exists.
		setupActivity();
		setupActionItems();
		// setupAdapters must assign mCurrentAdapter and fill the filter list, since bindContents
		// and selectFilter read both right after.
		setupAdapters();
		styleViews();
		bindContents();
		// This applies the starting filter and runs a first filter on the still empty text, so the
		// list is populated as the screen opens.
		selectFilter(mCurrentState);
	}

	@Override
	protected void setupActivity() {
		super.setupActivity();
		mSearchEditText = (EditText) findViewById(R.id.searchEditText);
		mFilterGroup = (RadioGroup) findViewById(R.id.searchFilters);
		mListView = (ListView) findViewById(R.id.listView);
		mEmptyView = (TextView) findViewById(R.id.emptyView);
		// The empty message stays hidden until the adapter reports a count of zero.
		mEmptyView.setVisibility(View.GONE);
		mListView.setOnItemClickListener(getItemClickListener());
		// Only afterTextChanged acts, refiltering with the whole current text on every edit.
		mSearchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence text, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable text) {
				filter();
			}
		});
	}

	@Override
	protected void styleViews() {
		TextUtility.setTextStyleSecondary(mEmptyView, styleSheet);
	}

	@Override
	protected void bindContents() {
		mListView.setAdapter(mCurrentAdapter);
		// The handler is bound to the main looper, so the visibility change runs on the UI thread
		// whichever thread sends the count.
		mCurrentAdapter.setResultCountHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message message) {
				mEmptyView.setVisibility(message.arg1 == 0 ? View.VISIBLE : View.GONE);
			}
		});
		mFilterGroup.removeAllViews();
		for (int i = 0; i < mListOfFilterItems.size(); i++) {
			RadioButton button = new RadioButton(this);
			button.setText(mListOfFilterItems.get(i).title);
			// Button ids are the item index plus 1, and the listener and selectFilter undo that
			// offset: the first item gets id 1 and maps back to index 0.
			button.setId(i + 1);
			mFilterGroup.addView(button);
		}
		// With no filter items the group is hidden, and the adapter keeps whatever search type it
		// already had.
		mFilterGroup.setVisibility(mListOfFilterItems.isEmpty() ? View.GONE : View.VISIBLE);
		mFilterGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// A cleared group reports -1, giving index -2; selectFilter then changes nothing
				// but still refilters.
				selectFilter(checkedId - 1);
			}
		});
	}

	/** Makes the filter item at the index the one the search uses. */
	protected void selectFilter(int index) {
		// An index outside the list, such as 0 when there are no items, leaves the state, search
		// type and hint unchanged.
		if (index >= 0 && index < mListOfFilterItems.size()) {
			mCurrentState = index;
			QMSearchFilterItem item = mListOfFilterItems.get(index);
			mCurrentAdapter.setSearchType(item.searchType);
			mSearchEditText.setHint(item.hint);
			// check fires the change listener, which calls back into this method; the id
			// comparison makes that nested call skip check, ending the loop.
			if (mFilterGroup.getCheckedRadioButtonId() != index + 1) {
				mFilterGroup.check(index + 1);
			}
		}
		filter();
	}

	private void filter() {
		// The filter uses the search type set last by selectFilter, so a type change and the text
		// it applies to go together.
		mCurrentAdapter.getFilter().filter(mSearchEditText.getText().toString());
	}

	@Override
	protected void onDestroy() {
		// The adapter's cursor is closed with the screen; the null checks cover a subclass that
		// never created an adapter or cursor.
		if (mCurrentAdapter != null && mCurrentAdapter.getCursor() != null) {
			mCurrentAdapter.getCursor().close();
		}
		super.onDestroy();
	}
}
