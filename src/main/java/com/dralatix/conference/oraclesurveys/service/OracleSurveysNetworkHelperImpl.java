/*
 * Fetches the signed-in attendee's surveys content with one RPC call and delivers the reply two
 * ways: to the caller's callback and as events on the shared event bus. getMyOracleSurveys builds
 * the request context and body. It then passes the handler from
 * getMyOracleSurveysCompletionCallback to the network manager, which must already be injected. The
 * handler pulls the Contents string out of the JSON reply. On a transport error or a parse error
 * it posts the failure event; on success it posts the refresh event.
 */
package com.dralatix.conference.oraclesurveys.service;

import android.content.Context;

import com.dralatix.conference.oraclesurveys.event.QPMyOracleSurveysDidFailEvent;
import com.dralatix.conference.oraclesurveys.event.QPOracleSurveyDidRefreshEvent;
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

import org.json.JSONObject;

public class OracleSurveysNetworkHelperImpl implements OracleSurveysNetworkHelper {
    /**
     * The injector fills this in after construction, and getMyOracleSurveys dereferences it
     * without a check, so injection must happen before the first call.
     */
    @Inject
    NetworkManagerInterface networkManager;
    /**
     * One name serves three purposes: it picks the RPC URL, and it is the request's method and its
     * id.
     */
    private static String GET_MY_ORACLE_SURVEYS = "getMyOracleSurveys";
    private QPQuickEvent qpQuickEvent;
    private Context mContext;

    public OracleSurveysNetworkHelperImpl (QPQuickEvent qpQuickEvent, Context context) {
        this.qpQuickEvent = qpQuickEvent;
        mContext = context;
    }

    @Override
    public void getMyOracleSurveys(final QMCallback<String> callback) {
        NetworkCompletionCallback networkCompletionCallback = getMyOracleSurveysCompletionCallback(callback);
        String url = qpQuickEvent.getRPCUrl(GET_MY_ORACLE_SURVEYS);
        // Caching is off, so every call goes to the network; the callback key is left empty.
        NetworkContext currentContext = new NetworkContext();
        currentContext.setAppId(qpQuickEvent.getAppId());
        currentContext.attendeeId = qpQuickEvent.getQPUserManager().getUserAttendeeId();
        currentContext.callbackKey = "";
        currentContext.cacheRequired = false;
        QPJsonRequestBody requestBody = new QPJsonRequestBody();
        requestBody.method = GET_MY_ORACLE_SURVEYS;
        requestBody.id = GET_MY_ORACLE_SURVEYS;
        // The only parameter is the user's authentication token, so params always holds exactly
        // one element.
        requestBody.params = new ArrayList<>();
        requestBody.params.add(qpQuickEvent.getQPUserManager().getUserAuthenticationToken());
        networkManager.callRPCMethodName(url, currentContext, requestBody, null, networkCompletionCallback);
    }

    protected NetworkCompletionCallback getMyOracleSurveysCompletionCallback(final QMCallback<String> callback) {
        return new NetworkCompletionCallback() {

            @Override
            public void done(String result, NetworkManagerException e) {
                // A transport error skips parsing entirely: the callback gets null and the error,
                // then the failure event is posted.
                if (e != null) {
                    if (callback != null) {
                        callback.done(null, e);
                    }
                    QPEventBus.getInstance().post(new QPMyOracleSurveysDidFailEvent());
                } else {
                    // On success potentialException stays null, so the callback sees the HTML and
                    // null. After an exception it sees that exception, and html is still null if
                    // getString itself threw.
                    Exception potentialException = null;
                    String html = null;

                    try {
                        // Example: a reply of {"Contents":"<p>Hi</p>"} gives html <p>Hi</p>. A
                        // reply without Contents, or a null or non-JSON result, throws and takes
                        // the catch branch.
                        JSONObject jsonObject = new JSONObject(result);
                        html = jsonObject.getString("Contents");
                        QPEventBus.getInstance().post(new QPOracleSurveyDidRefreshEvent(html));
                    } catch (Exception jsonException) {
                        potentialException = jsonException;
                        QL.with(this).e("Could not initialize or commit JSON update: " + jsonException.getMessage(), jsonException);
                        QPEventBus.getInstance().post(new QPMyOracleSurveysDidFailEvent());
                    }
                    // callback may be null; the bus events above are posted either way.
                    if (callback != null){
                        callback.done(html,potentialException);
                    }
                }
            }
        };
    }
}
