/*
 * Drives a component's list entirely through its QPListFragmentInterface. onCreate takes the
 * interface and its loader helper from the component that QMFragment resolved. onCreateView then
 * sets up views, styles and binds them, and binding ends in refresh. refresh stores the data in
 * mData, which click, context menu and options menu callbacks pass back to the interface. On first
 * use it builds the adapter; later it swaps data into that adapter through the helper.
 */
package com.dralatix.qmactivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.core.loader.helper.LoaderAdapterHelper;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.utility.TextUtility;

/**
 * A component's list: data, rows, row clicks and menus come from the component's
 * QPListFragmentInterface. An empty list shows the component's header message.
 */
public class QPListFragment<A, D> extends QMFragment {

	protected LoaderAdapterHelper<A, D> mLoaderHelper;
	protected QPListFragmentInterface<A, D> mListInterface;
	protected ListView mListView;
	/**
	 * The data from the latest refresh; callbacks pass it to the interface, so it must be current
	 * before the user can act.
	 */
	protected D mData;

	@Override
	@SuppressWarnings("unchecked")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs a resolved component with a list interface; a fragment without one fails here.
		mListInterface = qpComponent.getListFragmentInterface();
		mLoaderHelper = mListInterface.getLoaderHelper();
		// The options menu callbacks below are active only when the interface says it provides a
		// menu.
		setHasOptionsMenu(mListInterface.providesOptionsMenu());
	}

	@Override
	protected int getFragmentLayout() {
		return R.layout.list_fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base only inflates mView; setup must come before bindContents, whose refresh needs
		// mListView.
		super.onCreateView(inflater, container, savedInstanceState);
		setupFragment(mView);
		styleViews();
		bindContents();
		return mView;
	}

	@Override
	protected void setupFragment(View view) {
		super.setupFragment(view);
		mListView = (ListView) view.findViewById(R.id.listView);
		// The list shows the empty view by itself whenever the adapter has no rows.
		mListView.setEmptyView(view.findViewById(R.id.emptyView));
		// A resource of 0 means none, leaving the layout's own background.
		if (mListInterface.getListBackgroundResource() != 0) {
			view.setBackgroundResource(mListInterface.getListBackgroundResource());
		}
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
				// The interface gets the clicked position and id with the current data and may
				// return null to do nothing.
				Intent intent = mListInterface.getOnListItemClickedIntent(mContext, position, id, mData);
				if (intent != null) {
					startActivity(intent);
				}
			}
		});
		if (mListInterface.getRegisterForContextMenu()) {
			registerForContextMenu(mListView);
		}
	}

	@Override
	protected void styleViews() {
		TextView title = (TextView) mView.findViewById(R.id.emptyTitle);
		TextView message = (TextView) mView.findViewById(R.id.emptyMessage);
		TextUtility.setTextStylePrimary(title, styleSheet);
		TextUtility.setTextStyleSecondary(message, styleSheet);
	}

	@Override
	protected void bindContents() {
		super.bindContents();
		// The empty view's title and message come from the interface, so the empty state speaks
		// for the component.
		TextUtility.setText((TextView) mView.findViewById(R.id.emptyTitle), mListInterface.getListTitle(mContext));
		String message = mListInterface.getListHeaderMessage(mContext);
		TextUtility.setText((TextView) mView.findViewById(R.id.emptyMessage), message);
		// An empty or null message hides its view rather than leaving a blank line.
		TextUtility.setViewVisibility(mView.findViewById(R.id.emptyMessage), TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
		refresh();
	}

	/** Reads the list's data again and shows it; a new list gets its own adapter, which the component's helper then holds. */
	@Override
	public void refresh() {
		// The data is read again on every call, so a later refresh from the host shows changes.
		mData = mListInterface.getListData(mContext);
		// A missing adapter marks the first fill; the interface builds it and the helper keeps it
		// so later calls can swap data.
		if (mListView.getAdapter() == null) {
			mLoaderHelper.setAdapter(mListInterface.getListAdapter(mContext, mData));
			mListView.setAdapter((ListAdapter) mLoaderHelper.getAdapter());
		} else {
			// Later refreshes swap new data into the existing adapter, which keeps the same
			// adapter on the list.
			mLoaderHelper.swapData(mData);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A "list" event is reported on every resume, such as a return from a row's detail screen,
		// unless a subclass turns it off.
		if (shouldReportAnalytics() && qpComponent != null) {
			QMAnalyticsHelper.reportAnalytics(mContext, qpComponent.getTitle(), "list");
		}
	}

	public boolean shouldReportAnalytics() {
		return true;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		mListInterface.getOnCreateContextMenu(mContext, menu, view, menuInfo, mData);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return mListInterface.getOnContextItemSelected(mContext, item, mData);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		mListInterface.getOnCreateOptionsMenu(menu, inflater, mData);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			// the screen's own items (screenMenu) are the screen's to show or hide
			if (item.getGroupId() != R.id.screenMenu) {
				item.setVisible(getMenuItemIsVisible(item.getItemId()));
			}
		}
	}

	protected boolean getMenuItemIsVisible(int id) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The interface handles the item first; only when it returns false does the fragment's
		// default run.
		return mListInterface.getOnOptionsItemSelected(mContext, item, mData) || super.onOptionsItemSelected(item);
	}

	public void setLoadingProgressBarVisible(boolean visible) {
		// Does nothing when the host is not a QMActionBarFragmentActivity, and the activity itself
		// moves the change to the UI thread.
		if (getActivity() instanceof QMActionBarFragmentActivity) {
			((QMActionBarFragmentActivity) getActivity()).setLoadingProgressBarVisible(visible);
		}
	}

	public boolean isLoadingProgressBarVisible() {
		// Reports false for any other host or while detached.
		return getActivity() instanceof QMActionBarFragmentActivity
				&& ((QMActionBarFragmentActivity) getActivity()).isLoadingProgressBarVisible();
	}
}
