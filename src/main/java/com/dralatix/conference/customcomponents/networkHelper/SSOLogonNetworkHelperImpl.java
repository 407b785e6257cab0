/*
 * Runs the two single sign-on RPC calls for the event and turns their JSON replies into callback
 * results and stored login state. getSSOLogonUrl posts the auth token and analytics ids, and
 * getSSOUrlCallback reduces the reply to its "url" field. logOn posts the email, and
 * getLogOnCallback hands a reply with an "attendee" key to parseLogOnResponses. That method stores
 * the attendee, replaces the saved schedules, records the token and marks the user logged in
 * through the user manager. Both requests are built with getCurrentContext and sent on the
 * injected networkManager, which must be set before either call.
 */
package com.dralatix.conference.customcomponents.networkHelper;

import android.content.Context;

import com.dralatix.analytics.QuickAnalytics;
import com.dralatix.conference.attendees.QPAttendeesComponent;
import com.dralatix.conference.attendees.dao.AttendeeDAO;
import com.dralatix.conference.attendees.model.QPAttendee;
import com.dralatix.conference.core.user.QPUserManagerInterface;
import com.dralatix.conference.myschedule.QPMyScheduleComponent;
import com.dralatix.conference.myschedule.dao.MyScheduleDAO;
import com.dralatix.conference.myschedule.model.QPMySchedule;
import com.dralatix.core.networking.NetworkCompletionCallback;
import com.dralatix.core.networking.NetworkContext;
import com.dralatix.core.networking.NetworkManagerException;
import com.dralatix.core.networking.NetworkManagerInterface;
import com.dralatix.core.networking.retrofit.QPJsonRequestBody;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import java.util.ArrayList;
import java.util.Iterator;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SSOLogonNetworkHelperImpl implements SSOLogonNetworkHelper {

    /**
     * RPC method names and ids. Each name picks the event's RPC url and is also sent as the body's
     * method, and its id goes into the body's id field.
     */
    private static final String SSO_LOGIN_RPC_METHOD_NAME = "ssoLogin";

    private static final String SSO_LOGIN_URL_RPC_METHOD_NAME = "ssoLoginUrl";

    private static final String SSO_LOGIN_URL_RPC_METHOD_ID = "11";

    private static final String SSO_LOGIN_RPC_METHOD_ID = "10";


    /** An instance of NetworkManagerInterface, injected via Dagger.
     */
    @Inject
    NetworkManagerInterface networkManager;

    /** The QPQuickEvent this helper gets its RPC urls and app id from.
     */
    private QPQuickEvent mQPSnapEvent;

    /** The application context.
     */
    private Context mContext;

    /** The entry point into the User Management domain
     */
    private QPUserManagerInterface mUserManager;

    /**
     * Kept as a field, so it still holds the attendee from an earlier parse until a later
     * "attendee" key replaces it.
     */
    private QPAttendee qpAttendee = null;

    private QPAttendeesComponent mQPAttendeesComponent;
    private AttendeeDAO mAttendeeDAO;

    public SSOLogonNetworkHelperImpl(QPQuickEvent qpSnapEvent, Context ctx) {
        mContext = ctx;
        mQPSnapEvent = qpSnapEvent;
        mUserManager = qpSnapEvent.getQPUserManager();
        mQPAttendeesComponent = (QPAttendeesComponent) qpSnapEvent.getQPComponentsByName().get(QPAttendeesComponent.getComponentName());
        // Null when the event has no attendees component registered under its component name.
        mAttendeeDAO = mQPAttendeesComponent != null ? mQPAttendeesComponent.getQPAttendeeDAO() : null;
    }

    @Override
    public void getSSOLogonUrl(QMCallback<String> completionCallback) {
        // Get a network completion callback for this request.
        NetworkCompletionCallback networkCompletionCallback = getSSOUrlCallback(completionCallback);

        // Get the rpc url.
        String url = mQPSnapEvent.getRPCUrl(SSO_LOGIN_URL_RPC_METHOD_NAME);

        // Construct a QPJsonRequestBody to represent this rpc call.
        QPJsonRequestBody requestBody = new QPJsonRequestBody();
        requestBody.method = SSO_LOGIN_URL_RPC_METHOD_NAME;
        requestBody.id = SSO_LOGIN_URL_RPC_METHOD_ID;
        // The server reads these three params by position: auth token, analytics session id, then
        // device UDID.
        requestBody.params = new ArrayList<>();

        requestBody.params.add(mQPSnapEvent.getQPUserManager().getUserAuthenticationToken());
        requestBody.params.add(QuickAnalytics.getSessionId());
        requestBody.params.add(QuickAnalytics.getUDID());

        // Make the request on the networkManager.
        networkManager.callRPCMethodName(url, getCurrentContext(), requestBody, null, networkCompletionCallback, null);
    }

    @Override
    public void logOn(QMCallback<Boolean> completionCallback, String email) {
        NetworkCompletionCallback networkCompletionCallback = getLogOnCallback(completionCallback);
        String url = mQPSnapEvent.getRPCUrl(SSO_LOGIN_RPC_METHOD_NAME);

        // Construct a QPJsonRequestBody to represent this rpc call.
        QPJsonRequestBody requestBody = new QPJsonRequestBody();
        requestBody.method = SSO_LOGIN_RPC_METHOD_NAME;
        requestBody.id = SSO_LOGIN_RPC_METHOD_ID;
        // Params are positional: the email, an empty string, then true.
        requestBody.params = new ArrayList<>();
        requestBody.params.add(email);
        requestBody.params.add("");
        requestBody.params.add(true);


        // Make the request on the networkManager.
        networkManager.callRPCMethodName(url, getCurrentContext(), requestBody, null, networkCompletionCallback, null);
    }

    public NetworkCompletionCallback getSSOUrlCallback(final QMCallback<String> callback) {
        return new NetworkCompletionCallback() {
            @Override
            public void done(String result, NetworkManagerException networkManagerException) {
                if(networkManagerException != null) {
                    if(callback != null){
                        callback.done(null, networkManagerException);
                    }
                } else {
                    // When the reply parses, the callback gets either the "url" string or, if that
                    // key is absent, the raw reply text unchanged. For example, {"url":"x"} gives
                    // "x" and {"a":1} gives the whole JSON text.
                    boolean isSuccess = true;
                    // Parse the results of the successful rpc call.
                    try {
                        JSONObject response = new JSONObject(result);
                        if (response.has("url")){
                            result = response.getString("url");
                        }
                    } catch (Exception e) {
                        QL.with(this).e("Error parsing success response for log on ", e);
                        isSuccess = false;
                    }
                    if(callback != null){
                        // On a parse failure the raw reply text is still passed on, together with
                        // a "Login Failed" exception.
                        callback.done(result, isSuccess? null:new NetworkManagerException("Login Failed"));
                    }
                }
            }
        };
    }

    public NetworkCompletionCallback getLogOnCallback(final QMCallback<Boolean> callback) {
        return new NetworkCompletionCallback() {
            @Override
            public void done(String result, NetworkManagerException networkManagerException) {
                if(networkManagerException != null) {
                    if(callback != null){
                        callback.done(false, networkManagerException);
                    }
                } else {
                    // Success does not depend on an "attendee" key: a valid JSON reply without one
                    // reports true and stores nothing.
                    boolean isSuccess = true;
                    // Parse the results of the successful rpc call.
                    try {
                        JSONObject response = new JSONObject(result);
                        if (response.has("attendee")){
                            parseLogOnResponses(response);
                        }
                    } catch (Exception e) {
                        QL.with(this).e("Error parsing success response for log on ", e);
                        isSuccess = false;
                    }
                    if(callback != null){
                        // A parse or storage failure reports false with a null exception, so the
                        // cause is only in the log. Only a network failure passes an exception on.
                        callback.done(isSuccess, null);
                    }
                }
            }
        };
    }

    /**
     * Builds a fresh context per request, tagged with the event's app id, with an empty callback
     * key and caching turned off.
     */
    private NetworkContext getCurrentContext() {
        NetworkContext currentContext = new NetworkContext();
        currentContext.setAppId(mQPSnapEvent.getAppId());
        currentContext.callbackKey = "";
        currentContext.cacheRequired = false;
        return currentContext;
    }

    /**
     * Handles keys in the order the JSONObject iterator yields them and ignores keys other than
     * "attendee", "MySchedules" and "token". Attendee storage and the logged-in flag wait until
     * after the loop, so they happen whatever the key order was. Always returns true; a malformed
     * value instead throws JSONException, which getLogOnCallback reports as false.
     */
    protected boolean parseLogOnResponses(JSONObject response) throws JSONException {
        Iterator keys = response.keys();
        while(keys.hasNext()) {
            String key = (String)keys.next();
            if (key.equals("attendee")){
                JSONObject obj = response.getJSONObject(key);
                // Relies on mAttendeeDAO, which the constructor leaves null when the attendees
                // component is missing.
                qpAttendee = mAttendeeDAO.init(obj);
            } else if (key.equals("MySchedules")){
                JSONArray msJSONArray = response.getJSONArray(key);
                int size = msJSONArray.length();
                // Delete all mySchedule records on a successful login.

                ActiveRecord.deleteAll(mQPSnapEvent.getAppId(), "MySchedules", "UserInfoDB");
                QPMyScheduleComponent myScheduleComponent = (QPMyScheduleComponent)mQPSnapEvent.getQPComponentsByName().get(QPMyScheduleComponent.getComponentName());
                MyScheduleDAO myScheduleDAO = myScheduleComponent.getMyScheduleDAO();

                for (int i = 0; i < size; i++){
                    JSONObject obj = msJSONArray.getJSONObject(i);
                    QPMySchedule mySchedule = myScheduleDAO.init();
                    mySchedule.setWithJSONObject(obj);
                    // Rows loaded from the server are marked with userAdded 0.
                    mySchedule.setUserAdded(0);
                    try {
                        // A failed save only logs, and the loop moves on to the remaining rows.
                        mySchedule.save();
                    } catch (Exception e) {
                        QL.with(this).e("Unable to save mySchedule", e);
                    }
                }
            } else if (key.equals("token")){
                Object tokenObject = response.get(key);
                // toString accepts a token sent as a number as well as a string.
                String token = tokenObject.toString();
                // Store the user's authentication token
                // for future backend calls.
                mUserManager.setUserAuthenticationToken(token, "");
            }

        }

        // Now we'll save the attendee.
        if(null != qpAttendee) {
            try {
                // A failed save only logs a warning; the attendee is still passed to logInUser.
                qpAttendee.save();
            } catch (Exception e) {
                QL.with(this).w("Could not save the logged in Attendee");
            }
            mUserManager.logInUser(qpAttendee);
        }

        // Mark the user as logged in.
        mUserManager.setUserLoggedIn(true, "");
        mUserManager.checkLoginExpired();
        return true;
    }
}
