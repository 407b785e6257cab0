/*
 * Reads and writes My Schedule entries kept in the MySchedules table of UserInfoDB. Each entry is
 * tagged with an object type that marks it as an event or a meeting entry, using the two type
 * names given to the constructor. The init overloads do one of three things: wrap an existing row,
 * run a lookup query, or build a new entry from an event or a meeting. The listing queries first
 * attach the other database, then join MySchedules with the Events table of ConferenceDB. The
 * convert methods turn the resulting cursors into lists.
 */
package com.dralatix.conference.myschedule.dao;

import android.database.Cursor;
import android.text.TextUtils;

import com.dralatix.application.QMApplication;
import com.dralatix.conference.events.model.QPEvent;
import com.dralatix.conference.myschedule.model.QPMySchedule;
import com.dralatix.conference.quickmeetings.model.QPMeeting;
import com.dralatix.core.QPContext;
import com.dralatix.core.database.QPDatabase;
import com.dralatix.core.database.QPDatabaseManagerImpl;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import java.util.ArrayList;

public class MyScheduleDAOImpl extends MyScheduleDAO {

    /**
     * Written to objectType on entries built from events; it also filters the event lookups and
     * the events listing.
     */
    private String mEventObjectTypeName;
    /**
     * Written to objectType on entries built from meetings.
     */
    private String mMeetingObjectTypeName;

    public MyScheduleDAOImpl(QPContext qpContext, QPLocaleAccessor translator, QPQuickEvent configuration, String eventObjectTypeName, String meetingObjectTypeName){
        super(qpContext, translator, configuration);
        mEventObjectTypeName = eventObjectTypeName;
        mMeetingObjectTypeName = meetingObjectTypeName;
    }

    @Override
    public QPMySchedule init() {
        return new QPMySchedule(getDbContext());
    }

    @Override
    public QPMySchedule init(Cursor cursor) {
        return new QPMySchedule(getDbContext(), cursor);
    }

    @Override
    public QPMySchedule init(Cursor cursor, int index) {
        return new QPMySchedule(getDbContext(), cursor, index);
    }

    @Override
    public QPMySchedule init(String objectId) {
        return new QPMySchedule(getDbContext(), objectId);
    }

    @Override
    public QPMySchedule init(long _id) {
        return new QPMySchedule(getDbContext(), _id);
    }

    /**
     * The active entry of the event. The attendee filter is added only for a non-empty attendeeId;
     * a null or empty id matches the event entry of any attendee.
     */
    @Override
    public QPMySchedule init(String eventId, String attendeeId) {
        // Matches only active rows of the event type for this event id; the whole cursor goes to
        // QPMySchedule.
        QPDatabaseQuery databaseQuery = new QPDatabaseQuery(getDbContext(), "UserInfoDB")
                .setSelect("*")
                .setFrom("MySchedules")
                .setWhereClause("objectId", eventId)
                .setWhereClause("objectType", mEventObjectTypeName)
                .setWhereClause("qmActive", "1");

        if (!TextUtils.isEmpty(attendeeId)) {
            databaseQuery.setWhereClause("attendeeId", attendeeId);
        }

        Cursor cursor = databaseQuery.execute();

        return new QPMySchedule(getDbContext(), cursor);
    }

    @Override
    public QPMySchedule init(String objectId, String objectType, String attendeeId) {
        // Unlike the two-argument lookup, this one has no qmActive filter, so inactive rows match
        // too. The attendee filter is always applied, even when the attendee id is empty.
        QPDatabaseQuery databaseQuery = new QPDatabaseQuery(getDbContext(), "UserInfoDB")
                .setSelect("*")
                .setFrom("MySchedules")
                .setWhereClause("objectId", objectId)
                .setWhereClause("objectType", objectType)
                .setWhereClause("attendeeId", attendeeId);

        Cursor cursor = databaseQuery.execute();

        return new QPMySchedule(getDbContext(), cursor);
    }

    @Override
    public QPMySchedule init(QPMeeting meeting, String attendeeId) {
        // Copies the meeting's id, date, times and title into a fresh entry for the attendee.
        QPMySchedule mySchedule = init();
        mySchedule.setAttendeeId(attendeeId);
        mySchedule.setMyScheduleObjectId(meeting.getMeetingId());
        mySchedule.setDate(meeting.getMeetingDate());
        mySchedule.setStartTime(meeting.getStartTime());
        mySchedule.setEndTime(meeting.getEndTime());
        mySchedule.setTitle(meeting.getTitle());

        // The id is the current time in milliseconds as a decimal string, so a clock of 1234 ms
        // gives "1234". userAdded is set to 1.
        mySchedule.setMyScheduleId(String.valueOf(System.currentTimeMillis()));
        mySchedule.setObjectType(mMeetingObjectTypeName);
        mySchedule.setUserAdded(1);

        return mySchedule;
    }

    @Override
    public QPMySchedule init(QPEvent event, String attendeeId) {
        QPMySchedule mySchedule = init();
        mySchedule.setAttendeeId(attendeeId);
        mySchedule.setMyScheduleObjectId(event.getEventId());
        mySchedule.setDate(event.getEventDate());
        mySchedule.setStartTime(event.getStartTime());
        mySchedule.setEndTime(event.getEndTime());
        mySchedule.setTitle(event.getTitle());

        mySchedule.setMyScheduleId(String.valueOf(System.currentTimeMillis()));
        // Same steps as the meeting overload, but tagged with the event type name.
        mySchedule.setObjectType(mEventObjectTypeName);
        mySchedule.setUserAdded(1);

        return mySchedule;
    }

    @Override
    public Cursor getListingData() {
        // Uses the signed-in user's attendee id from the user manager.
        String attendeeId = qpSnapEvent.getQPUserManager().getUserAttendeeId();
        return getListingData(attendeeId);
    }

    @Override
    public Cursor getListingData(String attendeeId) {
        QPDatabaseManagerImpl dbManager = QPDatabaseManagerImpl.getInstance(QMApplication.context);
        // Attaches the other database so the join below can reach it
        dbManager.getQPDatabaseWithAttachedDB(getDbContext(), "UserInfoDB");

        // The left outer join keeps schedule rows that have no matching event.
        QPDatabaseQuery databaseQuery = new QPDatabaseQuery(getDbContext(), "UserInfoDB")
                .setSelect("*")
                .setFrom("MySchedules")
                .setJoinClause(QPDatabaseQuery.JOIN_TYPE.LEFT_OUTER_JOIN, "ConferenceDB.Events", "eventId", "objectId")
                .setWhereClause("attendeeId", attendeeId)
                .setWhereClause("MySchedules", "qmActive", "1")
                .setWhereOr("ConferenceDB.Events.qmActive = 1", "ConferenceDB.Events.eventId IS NULL")
                .setOrderBy("MySchedules.date", "MySchedules.startTime", "MySchedules.endTime", QPDatabaseQuery.lowerFunction("MySchedules.title"));

        return databaseQuery.execute();
    }

    @Override
    public Cursor getEventsListingData(String attendeeId) {
        QPDatabaseManagerImpl dbManager = QPDatabaseManagerImpl.getInstance(QMApplication.context);
        // Attaches the other database so the join below can reach it
        dbManager.getQPDatabaseWithAttachedDB(getDbContext(), "ConferenceDB");

        // The inner join keeps only schedule rows that have a matching event. The row must be of
        // the event type, and both the schedule row and the event must be active.
        QPDatabaseQuery databaseQuery = new QPDatabaseQuery(getDbContext(), "ConferenceDB")
                .setSelect("*")
                .setFrom("Events")
                .setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, "UserInfoDB.MySchedules", "objectId", "eventId")
                .setWhereClause("MySchedules", "objectType", mEventObjectTypeName)
                .setWhereClause("attendeeId", attendeeId)
                .setWhereClause("MySchedules", "qmActive", "1")
                .setWhereClause("Events", "qmActive", "1")
                .setOrderBy("MySchedules.date", "MySchedules.startTime", "MySchedules.endTime", QPDatabaseQuery.lowerFunction("MySchedules.title"));

        return databaseQuery.execute();
    }

    @Override
    public ArrayList<QPMySchedule> convertToList(Cursor cursor) {
        ArrayList<QPMySchedule> mySchedules = new ArrayList<QPMySchedule>();
        // An empty cursor yields an empty list. Otherwise every row is read from the first onward,
        // leaving the cursor past the last row.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                QPMySchedule mySchedule = init(cursor);
                mySchedules.add(mySchedule);
                cursor.moveToNext();
            }
        }
        return mySchedules;
    }

    @Override
    public ArrayList<QPEvent> convertToEventList(Cursor cursor) {
        ArrayList<QPEvent> mySchedules = new ArrayList<QPEvent>();
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                // Passes position i so that each event reads its own row.
                QPEvent event = new QPEvent(getDbContext(), cursor, i);
                mySchedules.add(event);
                cursor.moveToNext();
            }
        }
        return mySchedules;
    }

    @Override
    public void deleteMySchedulesByObjectType(String objectType) {
        QPDatabase qpDatabase = QPDatabaseManagerImpl.getInstance(QMApplication.context).getQPDatabase(getDbContext(), "UserInfoDB");
        try {
            // Deletes every row of this type for all attendees, active or not. Failures are
            // printed and swallowed, so the caller gets no signal.
            qpDatabase.delete("MySchedules", "objectType", objectType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
