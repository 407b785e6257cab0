/*
 * Implements My Schedule and also acts as its own list-fragment interface. setup creates the event
 * DAO and the schedule DAO. onPostSetup then builds the network helper from both and injects it.
 * setup must run before onPostSetup, and add, delete and refresh work only after onPostSetup.
 * Every change goes through the helper to the server. The list reads the local copy through
 * myScheduleDAO, draws rows with MyScheduleCursorRowAdapter, and opens the events component's
 * detail screen when a row is clicked. Each row's context menu offers Remove.
 */
package com.dralatix.conference.myschedule;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.View;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.events.QPEventsComponent;
import com.dralatix.conference.myschedule.adapter.MyScheduleCursorRowAdapter;
import com.dralatix.conference.myschedule.view.MyScheduleListFragment;
import com.dralatix.conference.venues.QPVenuesComponent;
import com.dralatix.core.loader.helper.CursorLoaderHelperImpl;
import com.dralatix.core.loader.helper.LoaderAdapterHelper;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.qmactivity.QPFragmentActivity;
import com.dralatix.qmactivity.QPListFragmentInterface;

import com.dralatix.conference.events.dao.EventDAO;
import com.dralatix.conference.events.dao.EventDAOImpl;
import com.dralatix.conference.events.model.QPEvent;
import com.dralatix.conference.myschedule.dao.MyScheduleDAO;
import com.dralatix.conference.myschedule.dao.MyScheduleDAOImpl;
import com.dralatix.conference.myschedule.model.QPMySchedule;
import com.dralatix.conference.myschedule.service.MyScheduleNetworkHelper;
import com.dralatix.conference.myschedule.service.MyScheduleNetworkHelperImpl;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import dagger.ObjectGraph;

/**
 * The attendee's schedule of events, kept by the event's server and copied in UserInfoDB.
 */
public class QPMyScheduleComponent extends QPComponent implements QPListFragmentInterface<QMCursorAdapter, Cursor> {

	/**
	 * Passed to the schedule DAO as the object type of meeting entries, next to the event DAO's
	 * own type name.
	 */
	public static final String MEETING_OBJECT_TYPE = "Meeting";

	/**
	 * Shared by the schedule DAO, the network helper and each row adapter.
	 */
	private EventDAO eventDAO;
	private MyScheduleDAO myScheduleDAO;
	private MyScheduleNetworkHelper networkHelper;
	/**
	 * One loader helper for the component's lifetime, handed out by getLoaderHelper.
	 */
	private final CursorLoaderHelperImpl loaderHelper = new CursorLoaderHelperImpl();

	public static String getComponentName() {
		return "MySchedule";
	}

	public QPMyScheduleComponent(Context context, QPQuickEvent qpQuickEvent, ObjectGraph appObjectGraph) {
		super(context, qpQuickEvent, appObjectGraph);
	}

	@Override
	public void setup(Context context) {
		QPQuickEvent event = getQPQuickEvent();
		eventDAO = new EventDAOImpl(event.getQPContext(), event.getQPEventLocaleManager());
		// The DAO gets both object type names so it can tell event entries from meeting entries.
		myScheduleDAO = new MyScheduleDAOImpl(event.getQPContext(), event.getQPEventLocaleManager(), event,
				eventDAO.getObjectTypeName(), MEETING_OBJECT_TYPE);
	}

	@Override
	public void onPostSetup(Context context) {
		super.onPostSetup(context);
		// the helper finds this component in the event, so it is made once every component is there
		networkHelper = new MyScheduleNetworkHelperImpl(getQPQuickEvent(), myScheduleDAO, eventDAO);
		// Injected right after construction; the helper is not used before this.
		getAppObjectGraph().inject(networkHelper);
	}

	/**
	 * Null until setup has run.
	 */
	public MyScheduleDAO getMyScheduleDAO() {
		return myScheduleDAO;
	}

	/** Only what the attendee added can be removed; what the event assigned is read-only. */
	public boolean isAllowedToDeleteMySchedule(QPMySchedule mySchedule) {
		// Only exactly 1 allows removal; 0 or any other value does not.
		return mySchedule.getUserAdded() == 1;
	}

	/** The schedule is kept by the event's server. */
	public boolean doesMyScheduleRequireNetwork() {
		return true;
	}

	public void addToMySchedule(QPEvent event, QMCallback<Boolean> callback) {
		// Asynchronous; the outcome comes back through the callback.
		networkHelper.addToMySchedule(event, callback);
	}

	public void deleteFromMySchedule(QPMySchedule mySchedule, QMCallback<Boolean> callback) {
		networkHelper.deleteFromMySchedule(mySchedule, callback);
	}

	/** Fetches the schedule from the server; a full refresh first drops the local event entries. */
	public void refresh(QMCallback<Boolean> callback, boolean fullRefresh) {
		networkHelper.getMySchedule(callback, fullRefresh);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void refresh(QMCallback callback) {
		// The framework's untyped refresh; always a partial refresh.
		refresh((QMCallback<Boolean>) callback, false);
	}

	@Override
	public void refresh() {
		// Partial refresh with no callback to report back to.
		refresh(null, false);
	}

	/** The attendee's schedule. */
	@Override
	public Intent getMainViewIntent(Context context) {
		return componentIntent(context, QPFragmentActivity.class);
	}

	@Override
	public QMFragment getMainFragment(Bundle args) {
		// Writes into the caller's bundle, so args must not be null.
		args.putString("component_id", getComponentId());
		args.putString("snapEventAppId", getQPQuickEvent().getAppId());
		return MyScheduleListFragment.newInstance(args);
	}

	@Override
	public QPListFragmentInterface getListFragmentInterface() {
		// The list methods below are what drive the list fragment.
		return this;
	}

	@Override
	public LoaderAdapterHelper<QMCursorAdapter, Cursor> getLoaderHelper() {
		return loaderHelper;
	}

	/** The signed-in attendee's sessions, by date and time. */
	@Override
	public Cursor getListData(Context context) {
		// Reads the local copy only; call refresh to fetch from the server.
		return myScheduleDAO.getEventsListingData(getQPQuickEvent().getQPUserManager().getUserAttendeeId());
	}

	@Override
	public QMCursorAdapter getListAdapter(Context context, Cursor data) {
		// The venues component is optional; without it the adapter gets a null venue DAO.
		QPVenuesComponent venues = (QPVenuesComponent) getQPQuickEvent().getQPComponentsByName().get(QPVenuesComponent.getComponentName());
		return new MyScheduleCursorRowAdapter(context, eventDAO, venues == null ? null : venues.getVenueDAO(),
				getQPQuickEvent().getStyleSheet(), data, getListRowLayout());
	}

	/** A row opens its session. */
	@Override
	public Intent getOnListItemClickedIntent(Context context, int position, long id, Cursor data) {
		QPComponent events = getQPQuickEvent().getQPComponentsByName().get(QPEventsComponent.getComponentName());
		// The row's cursor id becomes the session's "ID" extra. This needs an events component in
		// the event.
		return events.getDetailIntent(context, null).putExtra("ID", id);
	}

	@Override
	public int getListRowLayout() {
		return R.layout.events_row;
	}

	@Override
	public String getListHeaderMessage(Context context) {
		// Shown as the list header; this is the empty-schedule text.
		return context.getString(R.string.my_schedule_empty);
	}

	@Override
	public String getListTitle(Context context) {
		return getTitle();
	}

	@Override
	public int getListBackgroundResource() {
		// 0 is the Android value for no resource, so no background is set.
		return 0;
	}

	@Override
	public boolean providesOptionsMenu() {
		return true;
	}

	@Override
	public boolean getRegisterForContextMenu() {
		// Rows are registered for a context menu, so getOnCreateContextMenu runs when a row is
		// long-pressed.
		return true;
	}

	/** A row's menu removes it. */
	@Override
	public void getOnCreateContextMenu(Context context, ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo, Cursor data) {
		menu.add(Menu.NONE, R.id.remove, Menu.NONE, R.string.my_schedule_remove);
	}
}
