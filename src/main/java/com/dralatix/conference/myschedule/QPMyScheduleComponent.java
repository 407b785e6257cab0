package com.dralatix.conference.myschedule;

import android.content.Context;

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
public class QPMyScheduleComponent extends QPComponent {

	public static final String MEETING_OBJECT_TYPE = "Meeting";

	private EventDAO eventDAO;
	private MyScheduleDAO myScheduleDAO;
	private MyScheduleNetworkHelper networkHelper;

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
		myScheduleDAO = new MyScheduleDAOImpl(event.getQPContext(), event.getQPEventLocaleManager(), event,
				eventDAO.getObjectTypeName(), MEETING_OBJECT_TYPE);
	}

	@Override
	public void onPostSetup(Context context) {
		super.onPostSetup(context);
		// the helper finds this component in the event, so it is made once every component is there
		networkHelper = new MyScheduleNetworkHelperImpl(getQPQuickEvent(), myScheduleDAO, eventDAO);
		getAppObjectGraph().inject(networkHelper);
	}

	public MyScheduleDAO getMyScheduleDAO() {
		return myScheduleDAO;
	}

	/** Only what the attendee added can be removed; what the event assigned is read-only. */
	public boolean isAllowedToDeleteMySchedule(QPMySchedule mySchedule) {
		return mySchedule.getUserAdded() == 1;
	}

	/** The schedule is kept by the event's server. */
	public boolean doesMyScheduleRequireNetwork() {
		return true;
	}

	public void addToMySchedule(QPEvent event, QMCallback<Boolean> callback) {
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
		refresh((QMCallback<Boolean>) callback, false);
	}

	@Override
	public void refresh() {
		refresh(null, false);
	}
}
