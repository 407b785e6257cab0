/*
 * Declares the operations for reading and writing per-event user session state and for obtaining
 * the logon screen; in QPUserManagerCore, setters that take an appId fall back to the current
 * event's app id when it is empty.
 */
package com.dralatix.conference.core.user;

import android.content.Intent;

import com.dralatix.conference.attendees.model.QPAttendee;
import com.dralatix.conference.logon.QPLogonComponent;

public interface QPUserManagerInterface {

    public Intent getLogOnView();

    public QPLogonComponent getLogOnComponent();

    /**
     * In QPUserManagerCore this stores only the attendee id, leaving the logged-in flag and token
     * unset.
     */
    public void logInUser(QPAttendee loggedInUser);

    public void logOut();

    public void logOut(String appId);

    public String getUserAttendeeId();

    public String getUserAuthenticationToken();

    public boolean getUserLoggedIn();

    public void setUserLoggedIn(boolean flag, String appId);

    public void setUserAuthenticationToken(String token, String appId);

    public void setUserHasSeenComponentLoginWarningOnMainMenu(boolean hasSeen, String appId);

    public boolean getUserHasSeenComponentLoginWarningOnMainMenu();

    @Deprecated
    public boolean getUserHasChosenEvent();

    @Deprecated
    public void setUserHasChosenEvent(boolean hasChosenEvent, String appId);

    public boolean getUserHasDoneLikeMindedSurvey(String appId);

    public void setUserHasDoneLikeMindedSurvey(boolean flag, String appId);

    public boolean getUserHasSeenLikeMinded(String appId);

    public void setUserHasSeenLikeMinded(boolean flag, String appId);

    public boolean getUserHasSeenIntroVideo(String appId);

    public void setUserHasSeenIntroVideo(boolean flag, String appId);

    @Deprecated
    public void setMeetingLastUpdateTimeStamp(String timestamp, String appId);

    @Deprecated
    public String getMeetingLastUpdateTimeStamp();

    public void setUserAttendeeId(String attendeeId, String appId);

    /**
     * In QPUserManagerCore each call also records the current time, so calling it changes the
     * result of the next call.
     */
    public boolean checkLoginExpired();
}
