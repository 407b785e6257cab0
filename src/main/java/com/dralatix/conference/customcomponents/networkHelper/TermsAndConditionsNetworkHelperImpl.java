/*
 * Fetches the terms-and-conditions HTML from the event's RPC endpoint, sending the user's auth
 * token. getTermsAndConditions builds the request and sends it on networkManager, which
 * TermsAndConditionsNetworkHelperImpl$$InjectAdapter fills. The reply goes to the callback from
 * getGetEventsNetworkCallback, which pulls the "termsAndConditions" string out through
 * parseJSONToHtmlString. The enum supplies both the RPC method name and its numeric id.
 */
package com.dralatix.conference.customcomponents.networkHelper;

import com.dralatix.core.data.dao.SnapEventDAO;
import com.dralatix.core.networking.NetworkCompletionCallback;
import com.dralatix.core.networking.NetworkContext;
import com.dralatix.core.networking.NetworkManagerException;
import com.dralatix.core.networking.NetworkManagerInterface;
import com.dralatix.core.networking.retrofit.QPJsonRequestBody;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import java.util.ArrayList;

import javax.inject.Inject;

import org.json.JSONObject;

public class TermsAndConditionsNetworkHelperImpl implements TermsAndConditionsNetworkHelper{
    @Inject
    NetworkManagerInterface networkManager;

    private QPQuickEvent mQPQuickEvent;
    private SnapEventDAO mSnapEventDAO;

    public TermsAndConditionsNetworkHelperImpl(QPQuickEvent qpQuickEvent, SnapEventDAO snapEventDAO) {
        mQPQuickEvent = qpQuickEvent;
        mSnapEventDAO = snapEventDAO;
    }

    @Override
    public void getTermsAndConditions (QMCallback<String> callback) {
        NetworkCompletionCallback networkCompletionCallback = getGetEventsNetworkCallback(callback);

        // The enum constant's name is used both to look up the RPC url and as the body's method,
        // so renaming the constant changes both.
        String url = mQPQuickEvent.getRPCUrl(CONTAINER_RPC_METHOD_NAMES.getTermsAndConditions.name());

        NetworkContext currentContext = new NetworkContext();
        // Only the app id is set here; callbackKey and cacheRequired keep whatever NetworkContext
        // starts with.
        currentContext.setAppId(mQPQuickEvent.getAppId());
        QPJsonRequestBody requestBody = new QPJsonRequestBody();
        requestBody.method = CONTAINER_RPC_METHOD_NAMES.getTermsAndConditions.name();
        // String concatenation turns the id 272 into "272".
        requestBody.id = "" + CONTAINER_RPC_METHOD_NAMES.getTermsAndConditions.getMethodId();
        requestBody.params = new ArrayList<>();

        requestBody.params.add(mQPQuickEvent.getQPUserManager().getUserAuthenticationToken());

        // Uses the five-argument overload of callRPCMethodName.
        networkManager.callRPCMethodName(url, currentContext, requestBody, null, networkCompletionCallback);
    }

    /**
     * The callback gets one of three outcomes: a network error gives null content and that
     * exception; a parse error gives null content and the parse exception; otherwise it gets the
     * HTML and a null exception.
     */
    protected NetworkCompletionCallback getGetEventsNetworkCallback(final QMCallback<String> callback){
        return new NetworkCompletionCallback() {
            @Override
            public void done(String result, NetworkManagerException exception) {
                if(exception != null) {
                    if(callback != null){
                        callback.done(null,exception);
                    }
                } else {
                    String termsAndConditionHtmlContent = null;
                    // Starts false, so the content is passed on only if parsing succeeds.
                    boolean isSuccess = false;
                    Exception parseException = null;
                    try {
                        termsAndConditionHtmlContent = parseJSONToHtmlString(result);
                        isSuccess = true;
                    } catch (Exception e) {
                        QL.with(this).e("Unable to parse QuickEvent data from getSnapEvents", e);
                        parseException = e;
                    }
                    if(!isSuccess) {
                        termsAndConditionHtmlContent = null;
                    }
                    if(callback != null){
                        // On a parse failure, the callback gets null content and the parse error.
                        callback.done(termsAndConditionHtmlContent, parseException);
                    }
                }
            }
        };
    }
    /**
     * Parses the JSON response from the given NetworkCompletionCallback.
     *
     * @param stringFromNetworkCompletionCallback The String JSON from the NetworkCompletionCallback
     * @return The terms and conditions HTML content.
     * @throws Exception
     */
    protected String parseJSONToHtmlString(String stringFromNetworkCompletionCallback) throws Exception {
        // Throws if the reply is not a JSON object or has no "termsAndConditions" key. The
        // callback then reports the failure.
        JSONObject completeObject = new JSONObject(stringFromNetworkCompletionCallback);
        return completeObject.getString("termsAndConditions");
    }

    /*
     * RPC methods used by this helper
     */
    protected enum CONTAINER_RPC_METHOD_NAMES {
        /**
         * The constructor argument is the id returned by getMethodId and sent as the request id.
         */
        getTermsAndConditions(272);
        @Deprecated
        private final int methodId;
        private CONTAINER_RPC_METHOD_NAMES(int methodId){
            this.methodId = methodId;
        }
        public int getMethodId(){
            return this.methodId;
        }
    }
}
