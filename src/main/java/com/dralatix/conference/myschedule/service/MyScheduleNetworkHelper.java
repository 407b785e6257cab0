/*
 * Declares the My Schedule network operations: fetching the schedule, adding an event and removing
 * an entry, each reporting a Boolean result through a QMCallback.
 */
package com.dralatix.conference.myschedule.service;

import com.dralatix.conference.events.model.QPEvent;
import com.dralatix.conference.myschedule.model.QPMySchedule;
import com.dralatix.quickstart.configuration.QMCallback;

public interface MyScheduleNetworkHelper {

    public void getMySchedule(QMCallback<Boolean> callback, boolean isSync);

    public void addToMySchedule(QPEvent event, QMCallback<Boolean> callback);

    public void deleteFromMySchedule(QPMySchedule mySchedule, QMCallback<Boolean> callback);

}
