package com.dralatix.conference.myschedule.event;

/** Posted on QPEventBus by the My Schedule network helper. */
public class QPMyScheduleDidRefreshMyScheduleEvent {
}
