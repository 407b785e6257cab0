/*
 * Sends the attendee's schedule requests to the server over JSON-RPC and brings the local
 * MySchedule table in line with each reply. The three public methods each build a network context
 * and a request body and hand the call to the injected network manager together with a completion
 * callback from one of the factory methods. Those callbacks run only when the network manager
 * invokes them; they write to the local DAOs, post success or failure events on the event bus, and
 * then tell the caller's callback. A refresh reply is applied one attendee event link at a time
 * through insertMyScheduleFromJSON.
 */
package com.dralatix.conference.myschedule.service;

import android.text.TextUtils;

import com.dralatix.analytics.QuickAnalytics;
import com.dralatix.conference.events.dao.EventDAO;
import com.dralatix.conference.events.model.QPEvent;
import com.dralatix.conference.gamification.QPGamificationComponent;
import com.dralatix.conference.gamification.service.GamificationNetworkHelper;
import com.dralatix.conference.myschedule.QPMyScheduleComponent;
import com.dralatix.conference.myschedule.dao.MyScheduleDAO;
import com.dralatix.conference.myschedule.event.QPMyScheduleDidAddEventToMyScheduleEvent;
import com.dralatix.conference.myschedule.event.QPMyScheduleDidDeleteEventFromMyScheduleEvent;
import com.dralatix.conference.myschedule.event.QPMyScheduleDidFailDeleteEventFromMyScheduleEvent;
import com.dralatix.conference.myschedule.event.QPMyScheduleDidFailRefreshMyScheduleEvent;
import com.dralatix.conference.myschedule.event.QPMyScheduleDidFailToAddEventToMyScheduleEvent;
import com.dralatix.conference.myschedule.event.QPMyScheduleDidRefreshMyScheduleEvent;
import com.dralatix.conference.myschedule.model.QPMySchedule;
import com.dralatix.core.networking.NetworkCompletionCallback;
import com.dralatix.core.networking.NetworkContext;
import com.dralatix.core.networking.NetworkManagerException;
import com.dralatix.core.networking.NetworkManagerInterface;
import com.dralatix.core.networking.retrofit.QPJsonRequestBody;
import com.dralatix.core.tools.bus.QPEventBus;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import java.util.ArrayList;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyScheduleNetworkHelperImpl implements MyScheduleNetworkHelper{

    /**
     * Set by injection, not by the constructor, so it must be injected before any request method
     * runs or the call at the end of each one has no manager to use.
     */
    @Inject
    NetworkManagerInterface networkManager;
    
    private QPMyScheduleComponent mMyScheduleComponent;
    private MyScheduleDAO mMyScheduleDAO;
    private EventDAO mEventDAO;
    
    public MyScheduleNetworkHelperImpl(QPQuickEvent event, MyScheduleDAO msDAO, EventDAO eventDAO) {
        // Finds the schedule component in the event's component map by name and casts it; every
        // later URL, app id, attendee id and token lookup goes through this component.
        mMyScheduleComponent = (QPMyScheduleComponent) event.getQPComponentsByName().get(QPMyScheduleComponent.getComponentName());
        mMyScheduleDAO = msDAO;
        mEventDAO = eventDAO;
    }

    /**
     * Passes fullRefresh on to the completion callback, which decides whether existing rows are
     * wiped before the reply is applied.
     */
    @Override
    public void getMySchedule(QMCallback<Boolean> callback, boolean fullRefresh) {

        //create callback
        NetworkCompletionCallback networkCompletionCallback = getGetMyScheduleCompletionCallback(callback, fullRefresh);

        //setup the url
        String url = mMyScheduleComponent.getQPQuickEvent().getRPCUrl(MYSCHEDULE_RPC_METHOD_NAMES.getMySchedule.name());

        //setup network context
        NetworkContext currentContext = new NetworkContext();
        currentContext.setAppId(mMyScheduleComponent.getQPQuickEvent().getAppId());
        currentContext.attendeeId = mMyScheduleComponent.getQPQuickEvent().getQPUserManager().getUserAttendeeId();
        currentContext.callbackKey = "";
        // Unlike addToMySchedule, which sets this to true, the fetch does not ask for caching.
        currentContext.cacheRequired = false;

        //create the body of the request
        QPJsonRequestBody requestBody = new QPJsonRequestBody();
        requestBody.method = MYSCHEDULE_RPC_METHOD_NAMES.getMySchedule.name();
        // The numeric method id is turned into a string by concatenating it with an empty string.
        requestBody.id = MYSCHEDULE_RPC_METHOD_NAMES.getMySchedule.getMethodId()+"";

        //Add the params to the request
        requestBody.params = new ArrayList<Object>();
        // The only parameter for this method is the user's authentication token.
        requestBody.params.add(mMyScheduleComponent.getQPQuickEvent().getQPUserManager().getUserAuthenticationToken());

        //call the rpc method
        networkManager.callRPCMethodName(url, currentContext, requestBody,null,networkCompletionCallback);

    }
    
    @Override
    public void addToMySchedule(final QPEvent qEvent, QMCallback<Boolean> callback) {
        //create callback
        NetworkCompletionCallback networkCompletionCallback = getAddToMyScheduleCompletionCallback(qEvent, callback);

        //setup the url
        String url = mMyScheduleComponent.getQPQuickEvent().getRPCUrl(MYSCHEDULE_RPC_METHOD_NAMES.AddRemoveMySchedule_new.name());

        //setup network context
        NetworkContext currentContext = new NetworkContext();
        currentContext.setAppId(mMyScheduleComponent.getQPQuickEvent().getAppId());
        currentContext.attendeeId = mMyScheduleComponent.getQPQuickEvent().getQPUserManager().getUserAttendeeId();
        currentContext.callbackKey = "";
        // This is the only one of the three requests that sets cacheRequired to true.
        currentContext.cacheRequired = true;

        //create the body of the request
        QPJsonRequestBody requestBody = new QPJsonRequestBody();
        requestBody.method = MYSCHEDULE_RPC_METHOD_NAMES.AddRemoveMySchedule_new.name();
        requestBody.id = MYSCHEDULE_RPC_METHOD_NAMES.AddRemoveMySchedule_new.getMethodId()+"";

        //Add the params to the request
        requestBody.params = new ArrayList<Object>();
        requestBody.params.add(mMyScheduleComponent.getQPQuickEvent().getQPUserManager().getUserAuthenticationToken());
        requestBody.params.add(qEvent.getObjectId());
        // Add and remove share the AddRemoveMySchedule_new RPC; the server receives the parameters
        // in the order token, object id, action, and the third one picks the operation.
        requestBody.params.add("Add");

        //call the rpc method
        networkManager.callRPCMethodName(url, currentContext, requestBody,null,networkCompletionCallback);
    }

    @Override
    public void deleteFromMySchedule(final QPMySchedule qMySchedule, QMCallback<Boolean> callback) {
        //create callback
        NetworkCompletionCallback networkCompletionCallback = getRemoveFromScheduleCompletionCallback(qMySchedule, callback);

        //setup the url
        String url = mMyScheduleComponent.getQPQuickEvent().getRPCUrl(MYSCHEDULE_RPC_METHOD_NAMES.AddRemoveMySchedule_new.name());

        //setup network context
        NetworkContext currentContext = new NetworkContext();
        currentContext.setAppId(mMyScheduleComponent.getQPQuickEvent().getAppId());
        currentContext.attendeeId = mMyScheduleComponent.getQPQuickEvent().getQPUserManager().getUserAttendeeId();
        currentContext.callbackKey = "";
        currentContext.cacheRequired = false;

        //create the body of the request
        QPJsonRequestBody requestBody = new QPJsonRequestBody();
        requestBody.method = MYSCHEDULE_RPC_METHOD_NAMES.AddRemoveMySchedule_new.name();
        requestBody.id = MYSCHEDULE_RPC_METHOD_NAMES.AddRemoveMySchedule_new.getMethodId()+"";

        //Add the params to the request
        requestBody.params = new ArrayList<Object>();
        requestBody.params.add(mMyScheduleComponent.getQPQuickEvent().getQPUserManager().getUserAuthenticationToken());
        // Sends the schedule entry's object id, which insertMyScheduleFromJSON sets from the
        // link's eventId, not its schedule id.
        requestBody.params.add(qMySchedule.getMyScheduleObjectId());
        requestBody.params.add("Remove");

        //call the rpc method
        networkManager.callRPCMethodName(url, currentContext, requestBody,null,networkCompletionCallback);
    }

    /**
     * The returned callback reads mMyScheduleDAO and mEventDAO when it runs, so the setters at the
     * bottom of the class affect replies that arrive later.
     */
    protected NetworkCompletionCallback getGetMyScheduleCompletionCallback(final QMCallback<Boolean> callback, final boolean fullRefresh){
        return new NetworkCompletionCallback() {

            @Override
            public void done(String result, NetworkManagerException e) {
                // On a network error the caller's callback is told first and the failure event is
                // posted after it; on the success path the bus event comes before the callback.
                if (e != null) {
                    if (callback != null) {
                        callback.done(false, e);
                    }

                    QPEventBus.getInstance().post(new QPMyScheduleDidFailRefreshMyScheduleEvent());
                }
                else{
                    Exception potentialException = null;
                    try {
                        // The reply must be a JSON object holding an AttendeeEventLinks array; a
                        // missing key or malformed text throws and lands in the catch below.
                        JSONArray attendeeEventLinkArray = getJSONObject(result).getJSONArray("AttendeeEventLinks");
                        if(fullRefresh){
                            // A full refresh deletes every local row for this attendee with the
                            // event object type before any link is applied, so rows the server no
                            // longer returns are gone afterwards.
                            QPMySchedule qMySchedule = mMyScheduleDAO.init();
                            qMySchedule.deleteWhere("attendeeId = '" +mMyScheduleComponent.getQPQuickEvent().getQPUserManager().getUserAttendeeId() + "' AND objectType = '" + mEventDAO.getObjectTypeName() + "'");
                        }

                        // Links are applied in array order; an exception on one link stops the
                        // loop, leaving earlier links written and the rest not applied.
                        for (int i = 0; i < attendeeEventLinkArray.length(); i++) {
                            JSONObject obj = attendeeEventLinkArray.getJSONObject(i);
                            insertMyScheduleFromJSON(obj);
                        }
                        QPEventBus.getInstance().post(new QPMyScheduleDidRefreshMyScheduleEvent());
                    } catch (Exception ex) {
                        potentialException = ex;
                        QL.with(this).e("Could not initialize or commit JSON update: " + ex.getMessage(),ex);

                        QPEventBus.getInstance().post(new QPMyScheduleDidFailRefreshMyScheduleEvent());
                    }
                    if (callback != null) {
                        // Reports true only when no exception was caught while applying the reply.
                        callback.done((potentialException==null), potentialException);
                    }
                }
            }

        };
    }

    protected NetworkCompletionCallback getAddToMyScheduleCompletionCallback(final QPEvent qEvent, final QMCallback<Boolean> callback){
        return new NetworkCompletionCallback() {
            @Override
            public void done(String result, NetworkManagerException e) {
                if (e != null) {

                    if (callback != null) {
                        callback.done(false, e);
                    }
                    QPEventBus.getInstance().post(new QPMyScheduleDidFailToAddEventToMyScheduleEvent());
                }
                else{
                    Exception potentialException = null;
                    try {
                        // The local row is created and saved only after the server accepted the
                        // add, built from the event and the current attendee id.
                        QPMySchedule ms = mMyScheduleDAO.init(qEvent,mMyScheduleComponent.getQPQuickEvent().getQPUserManager().getUserAttendeeId());
                        ms.save();
                        
                        // The game activity is submitted only when the event has a gamification
                        // component registered under its name.
                        if(mMyScheduleComponent.getQPQuickEvent().getQPComponentsByName().containsKey(QPGamificationComponent.getComponentName())){
                            QPGamificationComponent comp = (QPGamificationComponent) mMyScheduleComponent.getQPQuickEvent().getQPComponentsByName().get(QPGamificationComponent.getComponentName());
                            comp.submitGameActivity(null, GamificationNetworkHelper.GAME_ACTIVITY_ACTION_CODE.mySchedule.name(),"");
                        }
                        // An exception from the analytics call or the bus post also counts as a
                        // failed add, because they sit in the same try block.
                        QuickAnalytics.reportEvent("MyScheduleAdd",qEvent.getObjectId());
                        QPEventBus.getInstance().post(new QPMyScheduleDidAddEventToMyScheduleEvent());

                    } catch (Exception ex) {
                        potentialException = ex;
                        QL.with(this).key("My Schedule").e("Could not save newly added Event into local MySchedule table. ",ex);
                        QPEventBus.getInstance().post(new QPMyScheduleDidFailToAddEventToMyScheduleEvent());
                    }
                    if (callback != null) {
                        callback.done((potentialException==null), potentialException);
                    }
                }
            }
        };
    }

    protected NetworkCompletionCallback getRemoveFromScheduleCompletionCallback(final QPMySchedule qMySchedule, final QMCallback<Boolean> callback){
        return new NetworkCompletionCallback() {

            @Override
            public void done(String result, NetworkManagerException e) {
                if (e != null) {
                    if (callback != null) {
                        callback.done(false, e);
                    }
                    QPEventBus.getInstance().post(new QPMyScheduleDidFailDeleteEventFromMyScheduleEvent());
                }
                else{
                    boolean success = true;
                    Exception potentialException = null;

                    try {
                        // The id is read before inActivate runs so the analytics report still gets
                        // it.
                        String eventId = qMySchedule.getMyScheduleObjectId();
                        // On a successful server reply the local row is passed to inActivate
                        // rather than delete.
                        qMySchedule.inActivate();
                        QuickAnalytics.reportEvent("MyScheduleDelete",eventId);
                        QPEventBus.getInstance().post(new QPMyScheduleDidDeleteEventFromMyScheduleEvent());
                    } catch (Exception ex) {
                        potentialException = ex;
                        QL.with(this).key("My Schedule").e("Could not delete MySchedule from local MySchedule table.", ex);
                        QPEventBus.getInstance().post(new QPMyScheduleDidFailDeleteEventFromMyScheduleEvent());
                    }
                    if (callback != null) {
                        // In practice the result follows only whether the local step threw.
                        callback.done((potentialException==null && success), potentialException);
                    }
                }
            }
        };
    }


    /**
     * Inserts, updates or deletes the local MySchedule entry described by the given attendee event link.
     * @param obj attendee event link JSON object
     * @throws Exception
     */
    protected void insertMyScheduleFromJSON(JSONObject obj) throws Exception{

        // getString throws if eventId is missing, so the whole refresh fails on such a link.
        String eventId = obj.getString("eventId");
        int userAdded = 0; //is false:  0
 
        // userAdded becomes 1 only when createdBy is present and equals exactly "user"; any other
        // value or a missing key leaves it 0.
        if( obj.has("createdBy") &&  TextUtils.equals(obj.getString("createdBy"), "user") ){
            userAdded = 1; //is true:  1
        }

        // Looks up the existing row for this event and the current user's attendee id; the result
        // may not exist in the database.
        QPMySchedule qMySchedule = mMyScheduleDAO.init(eventId,mMyScheduleComponent.getQPQuickEvent().getQPUserManager().getUserAttendeeId());

        // getInt throws if qmActive is missing; values other than 1 and 0 match neither branch and
        // only reach the invalidate at the end.
        if( obj.getInt("qmActive") == 1){

            QPEvent qEvent = mEventDAO.init(eventId);

            // An active link is stored only if its event is in the local event table; otherwise
            // any matching schedule row is deleted.
            if(qEvent.exists()){

                //invalidate qMySchedule object which was initialized empty above, if it doesnt actually exists in DB
                if(!qMySchedule.exists()){
                    qMySchedule.invalidate();
                    qMySchedule = mMyScheduleDAO.init();
                }
             
                // With an empty attendeeEventLinkId the id is built from the two ids: eventId "E1"
                // and attendeeId "A9" give "E1-A9".
                String attendeeEventLinkId = obj.getString("attendeeEventLinkId");
                if(TextUtils.isEmpty(attendeeEventLinkId)){
                    attendeeEventLinkId = obj.getString("eventId") + "-" + obj.getString("attendeeId");
                }

                // Event details are copied only when the row has no title or no start time, so a
                // row that already has both keeps its stored values.
                if (TextUtils.isEmpty(qMySchedule.getTitle()) || TextUtils.isEmpty(qMySchedule.getStartTime())){
                    qMySchedule.setTitle(qEvent.getTitle());
                    qMySchedule.setDate(qEvent.getEventDate());
                    qMySchedule.setStartTime(qEvent.getStartTime());
                    qMySchedule.setEndTime(qEvent.getEndTime());
                }

                qMySchedule.setMyScheduleId(attendeeEventLinkId);
                qMySchedule.setMyScheduleObjectId(obj.getString("eventId"));
                qMySchedule.setObjectType(mEventDAO.getObjectTypeName());
                qMySchedule.setAttendeeId(obj.getString("attendeeId"));
                qMySchedule.setUserAdded(userAdded);
                // Always 1 at this point, since this branch is entered only when qmActive is 1.
                qMySchedule.setQmActive(obj.getInt("qmActive"));

                qMySchedule.save();
            }else{
                qMySchedule.delete(qMySchedule.getMyScheduleId());
            }
            // The event object is invalidated whether the link was saved or the row deleted.
            qEvent.invalidate();

        }
        else if( obj.getInt("qmActive") == 0 && qMySchedule.exists()){

            //delete it from local db if the link was not added by the user
            if(qMySchedule.getUserAdded() == 0){
                qMySchedule.delete(qMySchedule.getMyScheduleId());
            }
            // A user-added row is removed only when the incoming link also says createdBy "user":
            // stored 1 with incoming "user" deletes it, stored 1 with any other createdBy keeps
            // it.
            if(qMySchedule.getUserAdded() == 1 && userAdded == 1){
                qMySchedule.delete(qMySchedule.getMyScheduleId());
            }

        }
        
        // Runs after every branch, including when nothing was changed.
        qMySchedule.invalidate();

    }

    /**
     * Throws JSONException for text that is not a JSON object, which the refresh callback catches
     * and reports as a failure.
     */
    public JSONObject getJSONObject(String result) throws JSONException {
        return new JSONObject(result);
    }

    /**
     * Replaces the DAO used by the refresh, add and insert code; the callbacks already handed out
     * read this field when they run, so they use the new one.
     */
    protected void setMyScheduleDAO(MyScheduleDAO mMyScheduleDAO) {
        this.mMyScheduleDAO = mMyScheduleDAO;
    }
  
    /**
     * Replaces the event DAO used for event lookups and the object type name in later refreshes
     * and deletes.
     */
    protected void setEventDAO(EventDAO mEventDAO) {
        this.mEventDAO = mEventDAO;
    }
}
