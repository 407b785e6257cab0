/*
 * Persists per-event user session state and one-time UI flags through a shared-preference wrapper,
 * and resolves which logon screen to launch for the current event. Almost every key is built by
 * getUserInfoIdentifier, which puts an app id in front of a constant suffix, so one store holds
 * separate values per event. The QPContext field is shared state: its app id supplies the prefix
 * whenever callers pass an empty appId, and logOut(String) changes it for all later calls. Some
 * keys also embed the stored attendee id, so their values depend on setUserAttendeeId having run
 * first.
 */
package com.dralatix.conference.core.user;

import android.content.Intent;

import com.dralatix.application.QMApplication;
import com.dralatix.conference.attendees.model.QPAttendee;
import com.dralatix.conference.logon.QPLogonComponent;
import com.dralatix.conference.oraclessointegration.QPOracleSSOIntegrationComponent;
import com.dralatix.core.QPContext;
import com.dralatix.quickstart.configuration.QPMultiEventManager;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.utility.DateTimeExtensions;
import com.dralatix.utility.QPSharedPreferenceUtility;
import com.dralatix.utility.QPSharedPreferenceUtilityCore;
import com.dralatix.utility.TextUtility;

public class QPUserManagerCore implements QPUserManagerInterface {

    private static final String k_HAS_CHOSEN_EVENT = "userHasChosenEvent";
    private static final String k_LOGGED_IN = "loggedIn";
    private static final String k_HAS_SEEN_INTRO_VIDEO = "userHasSeenIntroVideo";
    private static final String k_AUTHENTICATION_TOKEN = "token";
    private static final String k_ATTENDEE_ID = "user_attendeeId";
    private static final String k_HAS_DONE_SURVEY = "userHasDoneSurvey";
    private static final String k_HAS_SEEN_LIKEMINDED = "userHasSeenLikeMinded";
    private static final String k_HAS_SEEN_COMPONENT_LOGIN_PROMPT_ON_MAIN_MENU = "hasSeenComponentLoginPromptOnMainMenu";
    private static final String k_HAS_SEEN_LEADERBOARD_INSTRUCTIONS = "hasSeenLeaderboardInstructions";
    private static final String k_LOGIN_TIME = "userLoginTime";
    /**
     * Threshold for checkLoginExpired, compared directly against the difference between two parsed
     * timestamp strings.
     */
    private final double TIMEOUT = 28800;

    private QPContext qpContext;
    private QPSharedPreferenceUtility qpSharedPreference;
    private QPMultiEventManager multiEventManager;

    public QPUserManagerCore(QPContext qpContext) {
        // Preferences are opened on the application-wide context and the event manager is its
        // shared instance; the protected setters below can replace all three collaborators after
        // construction.
        qpSharedPreference = new QPSharedPreferenceUtilityCore(QMApplication.context);
        multiEventManager = QPMultiEventManagerImpl.getInstance();
        this.qpContext = qpContext;
    }

    @Deprecated
    public static QPUserManagerCore sharedUserManager() {
        // Each call builds a new manager bound to whatever app id the event manager reports at
        // that moment, so no instance is shared between callers.
        QPContext qpCtx = new QPContext(QPMultiEventManagerImpl.getInstance().getAppId());
        return new QPUserManagerCore(qpCtx);
    }

    @Override
    public Intent getLogOnView() {
        Intent logOnIntent;
        // The SSO component wins whenever it reports itself as non-default; otherwise the plain
        // logon component's screen is used. Both paths add the component id under "component_id"
        // so the launched screen knows which component started it.
        if (!getSSOLogOnComponent().isDefault()) {
            QPOracleSSOIntegrationComponent qpLogonComponent = getSSOLogOnComponent();
            logOnIntent = qpLogonComponent.getMainViewIntent(QMApplication.context);
            logOnIntent.putExtra("component_id", qpLogonComponent.getComponentId());
        } else {
            QPLogonComponent qpLogonComponent = getLogOnComponent();
            logOnIntent = qpLogonComponent.getMainViewIntent(QMApplication.context);
            logOnIntent.putExtra("component_id", qpLogonComponent.getComponentId());
        }
        return logOnIntent;
    }

    @Override
    public QPLogonComponent getLogOnComponent() {
        // Looks up the event for the context's current app id and casts the component registered
        // under the logon component name.
        QPQuickEvent qpSnapEvent = multiEventManager.getSnapEventByAppId(qpContext.getAppId());
        return (QPLogonComponent) qpSnapEvent.getQPComponentsByName().get(QPLogonComponent.getComponentName());
    }

    public QPOracleSSOIntegrationComponent getSSOLogOnComponent() {
        QPQuickEvent qpSnapEvent = multiEventManager.getSnapEventByAppId(qpContext.getAppId());
        return (QPOracleSSOIntegrationComponent) qpSnapEvent.getQPComponentsByName().get(QPOracleSSOIntegrationComponent.getComponentName());
    }

    /**
     * Calling this method constitutes that a user is logged in
     */
    @Override
    public void logInUser(QPAttendee loggedInUser) {
        // Only the attendee id is stored, under the context's app id; the logged-in flag and token
        // are left to their own setters.
        setUserAttendeeId(loggedInUser.getAttendeeId(), "");
    }

    /**
     * Erases the user from the system and logs you out
     */
    @Override
    public void logOut() {
        // Must run before the attendee id is cleared, because its key embeds the current attendee
        // id; reversed, it would reset the key for an empty id and leave this user's timestamp in
        // place.
        setMeetingLastUpdateTimeStamp("0", "");
        setUserAttendeeId("", "");
        setUserLoggedIn(false, "");
        setUserAuthenticationToken("", "");
        setUserHasSeenComponentLoginWarningOnMainMenu(false, "");
    }

    @Override
    public void logOut(String appId) {
        // Changes the shared context, so every later call on this instance also uses this app id.
        qpContext.setAppId(appId);
        logOut();
    }

    @Override
    public String getUserAttendeeId() {
        return qpSharedPreference.getStringSharedPreferences(qpContext, getUserInfoIdentifier("", k_ATTENDEE_ID), "");
    }

    @Override
    public String getUserAuthenticationToken() {
        return qpSharedPreference.getStringSharedPreferences(qpContext, getUserInfoIdentifier("", k_AUTHENTICATION_TOKEN), "");
    }

    @Override
    public boolean getUserLoggedIn() {
        return qpSharedPreference.getBooleanSharedPreferences(qpContext, getUserInfoIdentifier("", k_LOGGED_IN), false);
    }

    @Override
    public void setUserLoggedIn(boolean flag, String appId) {
        qpSharedPreference.putBooleanSharedPreferences(qpContext, getUserInfoIdentifier(appId, k_LOGGED_IN), flag);
    }

    @Override
    public void setUserAuthenticationToken(String token, String appId) {
        qpSharedPreference.putStringSharedPreferences(qpContext, getUserInfoIdentifier(appId, k_AUTHENTICATION_TOKEN), token);
    }

    @Override
    public void setUserHasSeenComponentLoginWarningOnMainMenu(boolean hasSeen, String appId) {
        qpSharedPreference.putBooleanSharedPreferences(qpContext, getUserInfoIdentifier(appId, k_HAS_SEEN_COMPONENT_LOGIN_PROMPT_ON_MAIN_MENU), hasSeen);
    }

    @Override
    public boolean getUserHasSeenComponentLoginWarningOnMainMenu() {
        return qpSharedPreference.getBooleanSharedPreferences(qpContext, getUserInfoIdentifier("", k_HAS_SEEN_COMPONENT_LOGIN_PROMPT_ON_MAIN_MENU), false);
    }


    @Deprecated
    @Override
    public boolean getUserHasChosenEvent() {
        // Unlike the other keys this one has no app id prefix, and the setter ignores its appId
        // argument, so one flag is shared by all events.
        return qpSharedPreference.getBooleanSharedPreferences(qpContext, k_HAS_CHOSEN_EVENT, false);
    }

    @Deprecated
    @Override
    public void setUserHasChosenEvent(boolean hasChosenEvent, String appId) {
        qpSharedPreference.putBooleanSharedPreferences(qpContext, k_HAS_CHOSEN_EVENT, hasChosenEvent);
    }

    @Override
    public boolean getUserHasDoneLikeMindedSurvey(String appId) {
        // The prefix is appId plus attendee id: with context app id "42" and attendee "A7",
        // passing "42" gives "42A7userHasDoneSurvey", while passing "" gives "A7userHasDoneSurvey"
        // because the combined prefix is non-empty. The context app id is used only when both
        // parts are empty.
        return qpSharedPreference.getBooleanSharedPreferences(qpContext, getUserInfoIdentifier(appId + getUserAttendeeId(), k_HAS_DONE_SURVEY), false);
    }

    @Override
    public void setUserHasDoneLikeMindedSurvey(boolean flag, String appId) {
        qpSharedPreference.putBooleanSharedPreferences(qpContext, getUserInfoIdentifier(appId + getUserAttendeeId(), k_HAS_DONE_SURVEY), flag);
    }

    @Override
    public boolean getUserHasSeenLikeMinded(String appId) {
        return qpSharedPreference.getBooleanSharedPreferences(qpContext, getUserInfoIdentifier(appId + getUserAttendeeId(), k_HAS_SEEN_LIKEMINDED), false);
    }

    @Override
    public void setUserHasSeenLikeMinded(boolean flag, String appId) {
        qpSharedPreference.putBooleanSharedPreferences(qpContext, getUserInfoIdentifier(appId + getUserAttendeeId(), k_HAS_SEEN_LIKEMINDED), flag);
    }

    @Override
    public boolean getUserHasSeenIntroVideo(String appId) {
        return qpSharedPreference.getBooleanSharedPreferences(qpContext, getUserInfoIdentifier(appId + getUserAttendeeId(), k_HAS_SEEN_INTRO_VIDEO), false);
    }

    @Override
    public void setUserHasSeenIntroVideo(boolean flag, String appId) {
        qpSharedPreference.putBooleanSharedPreferences(qpContext, getUserInfoIdentifier(appId + getUserAttendeeId(), k_HAS_SEEN_INTRO_VIDEO), flag);
    }


    @Deprecated
    @Override
    public void setMeetingLastUpdateTimeStamp(String timestamp, String appId) {
        qpSharedPreference.putStringSharedPreferences(qpContext, getUserInfoIdentifier(appId, "LastMeetingUpdateTimeStamp" + getUserAttendeeId()), timestamp);
    }

    @Deprecated
    @Override
    public String getMeetingLastUpdateTimeStamp() {
        // Defaults to "0" when nothing has been stored, the same value logOut writes back.
        return qpSharedPreference.getStringSharedPreferences(qpContext, getUserInfoIdentifier("", "LastMeetingUpdateTimeStamp" + getUserAttendeeId()), "0");
    }

    @Override
    public void setUserAttendeeId(String attendeeId, String appId) {
        qpSharedPreference.putStringSharedPreferences(qpContext, getUserInfoIdentifier(appId, k_ATTENDEE_ID), attendeeId);
    }

    protected String getUserInfoIdentifier(String appId, String type) {
        // Example: appId "" with context app id "42" and suffix "loggedIn" gives "42loggedIn";
        // appId "7" gives "7loggedIn".
        return (TextUtility.isEmpty(appId) ? qpContext.getAppId() : appId) + type;
    }

    protected void setSharedPreferenceUtility(QPSharedPreferenceUtility qpShared) {
        qpSharedPreference = qpShared;
    }

    protected void setQPMultiEventManager(QPMultiEventManager mManager) {
        multiEventManager = mManager;
    }

    protected void setQPContext(QPContext baseContext) {
        qpContext = baseContext;
    }

    public Boolean getUserHasSeenInstructions() {
        return qpSharedPreference.getBooleanSharedPreferences(qpContext, getUserInfoIdentifier("", k_HAS_SEEN_LEADERBOARD_INSTRUCTIONS), false);
    }

    public void setUserHasSeenInstructions(boolean seenInstructions) {
        qpSharedPreference.putBooleanSharedPreferences(qpContext, getUserInfoIdentifier("", k_HAS_SEEN_LEADERBOARD_INSTRUCTIONS), seenInstructions);
    }

    @Override
    public boolean checkLoginExpired() {
        // The key has no app id prefix, so one login time is shared across all events.
        String timestamp = qpSharedPreference.getStringSharedPreferences(qpContext, k_LOGIN_TIME, "");
        if (timestamp.isEmpty()) {
            // With nothing stored the current time stands in, so the first call ever yields a
            // difference near zero and reports not expired.
            timestamp = DateTimeExtensions.getCurrentTimeMillis();
        }
        String current = DateTimeExtensions.getCurrentTimeMillis();
        // The current time is written on every call, so expiry measures the gap since the previous
        // check, not since login. Example: stored "1000" and current "30000" give 29000, which
        // exceeds 28800 and returns true.
        qpSharedPreference.putStringSharedPreferences(qpContext, k_LOGIN_TIME, current);
        return Double.parseDouble(current) - Double.parseDouble(timestamp) > TIMEOUT;
    }
}
