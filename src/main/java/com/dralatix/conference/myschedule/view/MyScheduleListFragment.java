/*
 * Shows the user's schedule as a cursor-backed list, lets the user remove entries through a
 * context menu, and reloads the schedule from the web service when the component needs the
 * network. The schedule component and both DAOs are fetched in onCreate and again in onResume.
 * Removal maps the tapped row to an event, then to a schedule entry for the current attendee,
 * checks permission, and deletes it. The delete and load callbacks hide the progress bar and
 * refresh the list on the UI thread. The menu's refresh item is hidden while the progress bar
 * shows.
 */
package com.dralatix.conference.myschedule.view;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.events.QPEventsComponent;
import com.dralatix.conference.events.dao.EventDAO;
import com.dralatix.conference.events.model.QPEvent;
import com.dralatix.conference.myschedule.QPMyScheduleComponent;
import com.dralatix.conference.myschedule.dao.MyScheduleDAO;
import com.dralatix.conference.myschedule.model.QPMySchedule;
import com.dralatix.core.tools.log.QL;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmactivity.QPListFragment;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.localization.L;
import com.dralatix.utility.ActivityUtility;

public class MyScheduleListFragment extends QPListFragment<QMCursorAdapter, Cursor> {

	/**
	 * These three fields are set by initializeDAOs; each stays null when its component lookup
	 * returns null.
	 */
	private QPMyScheduleComponent mMyScheduleComponent;
	private EventDAO mEventDAO;
	private MyScheduleDAO mMyScheduleDAO;

	/**
	 * With null args, setArguments is not called and the fragment has no arguments bundle.
	 */
	public static MyScheduleListFragment newInstance(Bundle args) {
		MyScheduleListFragment frag = new MyScheduleListFragment();
		if (args != null) {
			frag.setArguments(args);
		}
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initializeDAOs();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = super.onCreateView(inflater, container, savedInstanceState);
		// Each time the view is built, a non-full load starts, but only when the component needs
		// the network and the device is online.
		getMyScheduleFromWebservice(false);
		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fetching again on resume picks up the current component and DAO instances.
		initializeDAOs();
	}

	@Override
	public boolean shouldReportAnalytics() {
		return true;
	}

	@Override
	protected void styleViews() {
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// info is null when the menu did not come from an adapter view; in that case nothing is
		// removed, yet true is still returned.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        if (info != null){
            handleMyScheduleRemove(info.position);
        }
        return true;
	}
	
	private void handleMyScheduleRemove(int position){
		// The context-menu position indexes the adapter's current cursor, so the event is read
		// from that row.
		final QPEvent qEvent = mEventDAO.init(mLoaderHelper.getAdapter().getCursor(), position);
		// The schedule entry is keyed by the event's object id together with the signed-in user's
		// attendee id.
		final QPMySchedule qMySchedule = mMyScheduleDAO.init(qEvent.getObjectId(), qpQuickEvent.getQPUserManager().getUserAttendeeId());
		if (mMyScheduleComponent.isAllowedToDeleteMySchedule(qMySchedule)) {
			// Shown before the delete starts, as its answer may come at once; both branches of the
			// callback hide it again.
			setLoadingProgressBarVisible(true);
			mMyScheduleComponent.deleteFromMySchedule(qMySchedule, getRemoveFromMyScheduleCallback(qMySchedule));
		} else {
			// The localized message falls back to the string resource.
			ActivityUtility.showSmartToastMessage(mContext, L.getString(L.ALERT_MY_SCHEDULE_IS_READ_ONLY_MESSAGE, getString(R.string.ALERT_MY_SCHEDULE_IS_READ_ONLY_MESSAGE)));
		}
	}

	protected QMCallback<Boolean> getRemoveFromMyScheduleCallback(final QPMySchedule qMySchedule) {
		return new QMCallback<Boolean>() {
			@Override
			public void done(Boolean aBoolean, final Exception e) {
				// Invalidation runs first on the calling thread, whether the delete succeeded or
				// failed.
				qMySchedule.invalidate();
				
				if(e != null){
					QL.with(this).e("Failed to remove from MySchedule");
					// runOnUiThread makes the view changes run on the main thread, whichever
					// thread calls done.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							setLoadingProgressBarVisible(false);
							ActivityUtility.showShortExceptionMessage(mContext, e);
						}
					});
					
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							setLoadingProgressBarVisible(false);
							refresh();
						}
					});
				}
			}
		};	
	}
	
	/**
	 * fullRefresh is false for the load started in onCreateView and true for the refresh menu
	 * item. The load is skipped when either check fails.
	 */
	private void getMyScheduleFromWebservice(boolean fullRefresh) {
		if(mMyScheduleComponent.doesMyScheduleRequireNetwork() && ActivityUtility.isOnlineForAction(mContext)) {
			setLoadingProgressBarVisible(true);
			mMyScheduleComponent.refresh(getMyScheduleFromWebserviceCallback(), fullRefresh);
		}
	}
	
	private QMCallback<Boolean> getMyScheduleFromWebserviceCallback() {
		return new QMCallback<Boolean>() {
			@Override
			public void done(Boolean aBoolean, final Exception e) {
				// The bar is hidden at once in done; only the toast or the list refresh is posted
				// to the UI thread.
				setLoadingProgressBarVisible(false);
				if(e != null) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ActivityUtility.showShortExceptionMessage(mContext, e);
						}
					});
				}
				else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							refresh();
						}
					});
				}
			}};
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The refresh item exists only when a schedule component is present and needs the network.
		if(mMyScheduleComponent != null && mMyScheduleComponent.doesMyScheduleRequireNetwork()) {
			inflater.inflate(R.menu.menu_refresh, menu);
			
			MenuItem item = menu.findItem(R.id.refresh);
			if(item!=null){
				// Visibility comes from getMenuItemIsVisible, so the item is hidden while a load
				// is in progress.
				item.setVisible(getMenuItemIsVisible(item.getItemId()));
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isHandled = true;
		switch (item.getItemId()) {
		case R.id.refresh:
			getMyScheduleFromWebservice(true);
			break;
		default:
			isHandled = super.onOptionsItemSelected(item);
		}
		return isHandled;
	}

	@Override
	protected boolean getMenuItemIsVisible(int id) {
		boolean isVisible = true;
		switch (id) {
		case R.id.refresh:
			// For example, after the refresh item is tapped, the progress bar is visible, so this
			// returns false.
			isVisible = !isLoadingProgressBarVisible();
			break;
		default:
			isVisible = super.getMenuItemIsVisible(id);
			break;
		}
		return isVisible;
	}

	private void initializeDAOs() {
		// qpComponent is cast to the schedule component; the events component is looked up
		// separately by name.
		mMyScheduleComponent = (QPMyScheduleComponent) qpComponent;
		if(mMyScheduleComponent != null) {
			mMyScheduleDAO = mMyScheduleComponent.getMyScheduleDAO();
		}

		QPEventsComponent qpEventsComponent = (QPEventsComponent) getQPComponentByName(QPEventsComponent.getComponentName());
		if(qpEventsComponent != null) {
	    	mEventDAO = qpEventsComponent.getEventDAO();
		}
	}
}
