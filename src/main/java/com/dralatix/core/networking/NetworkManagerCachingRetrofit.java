/*
 * Wraps another NetworkManagerInterface and checks ActivityUtility.isOnline before each call: when
 * online the call is passed through unchanged, and when offline it fails with a
 * NetworkManagerException. For RPC calls whose NetworkContext sets cacheRequired, the offline path
 * first records the request with WebServiceCacheManager.cacheJSON, and the error then carries the
 * ALERT_MESSAGE_CACHED name instead of ALERT_WIFI. Downloads and multipart uploads have no cache
 * path, so with cacheRequired set they fail with an illegal-argument message. Asynchronous methods
 * report failure through completionCallback.done with an empty result; synchronous ones throw.
 */
package com.dralatix.core.networking;

import android.content.Context;

import com.dralatix.core.networking.retrofit.QPJsonRequestBody;
import com.dralatix.quickstart.localization.L;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.webservice.WebServiceCacheManager;

import java.io.File;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;

public class NetworkManagerCachingRetrofit implements NetworkManagerInterface {

    /**
     * The delegate; the constructor takes a NetworkManagerRetrofit, but only interface methods are
     * called on it.
     */
    private NetworkManagerInterface networkManagerRetrofit;
    private Context applicationContext;

    /**
     * Priority passed to cacheJSON for every request this class caches.
     */
    private static final int PRIORITY = 2;

    @Inject
    public NetworkManagerCachingRetrofit(NetworkManagerRetrofit networkManagerRetrofit, Context applicationContext) {
        this.applicationContext = applicationContext;
        this.networkManagerRetrofit = networkManagerRetrofit;
    }

    @Override
    public void callRPCMethodName(String servicePath, NetworkContext networkContext, QPJsonRequestBody requestBody, List<String> headers, NetworkCompletionCallback completionCallback) {
        // Connectivity is checked once, before delegating; if the connection drops after this
        // check, any failure comes from the delegate, not from this class.
        if (ActivityUtility.isOnline(applicationContext)) {
            networkManagerRetrofit.callRPCMethodName(servicePath, networkContext, requestBody, headers, completionCallback);
        } else {
            // Offline: the callback gets an empty result and the exception, and building that
            // exception may already have cached the request as a side effect.
            completionCallback.done("", createRPCCallWithoutNetworkConnectionException(servicePath, networkContext, requestBody));
        }
    }

    @Override
    public void callRPCMethodName(String servicePath, NetworkContext networkContext, QPJsonRequestBody requestBody, List<String> headers, NetworkCompletionCallback completionCallback, NetworkProgressCallback progressCallback) {
        if (ActivityUtility.isOnline(applicationContext)) {
            networkManagerRetrofit.callRPCMethodName(servicePath, networkContext, requestBody, headers, completionCallback, progressCallback);
        } else {
            completionCallback.done("", createRPCCallWithoutNetworkConnectionException(servicePath, networkContext, requestBody));
        }
    }

    @Override
    public String callRPCMethodNameSynchronous(final String servicePath, NetworkContext networkContext, final QPJsonRequestBody requestBody, List<String> headers) throws NetworkManagerException {
        if (ActivityUtility.isOnline(applicationContext)) {
            return networkManagerRetrofit.callRPCMethodNameSynchronous(servicePath, networkContext, requestBody, headers);
        } else {
            // Unlike the asynchronous variants, the offline failure is thrown, so callers get the
            // cached or wifi message as an exception.
            throw createRPCCallWithoutNetworkConnectionException(servicePath, networkContext, requestBody);
        }
    }

    @Override
    public String callRPCMethodNameSynchronous(final String servicePath, NetworkContext networkContext, final QPJsonRequestBody requestBody, List<String> headers, NetworkProgressCallback progressCallback) throws NetworkManagerException {
        if (ActivityUtility.isOnline(applicationContext)) {
            return networkManagerRetrofit.callRPCMethodNameSynchronous(servicePath, networkContext, requestBody, headers, progressCallback);
        } else {
            throw createRPCCallWithoutNetworkConnectionException(servicePath, networkContext, requestBody);
        }
    }

    /**
     * Builds the offline error. When cacheRequired is true it records the RPC first, so
     * requestBody and its params must be non-null in that case. The exception's first argument is
     * the name of an L constant: ALERT_MESSAGE_CACHED after caching, ALERT_WIFI otherwise.
     */
    private NetworkManagerException createRPCCallWithoutNetworkConnectionException(String servicePath, NetworkContext networkContext, QPJsonRequestBody requestBody) {
        if (networkContext.cacheRequired) {
            WebServiceCacheManager mgr = WebServiceCacheManager.getWebServiceCacheManager();
            // Copies the params into an array and turns each Collection into a JSONArray,
            // recursing into nested ones; for example, params [5, [1, [2]]] become 5 and the
            // JSONArray [1,[2]].
            Object[] params = new Object[requestBody.params.size()];
            for (int i = 0; i < requestBody.params.size(); i++) {
                Object o = requestBody.params.get(i);
                if (o instanceof Collection) {
                    o = getJSONArray((Collection) o);
                }
                params[i] = o;
            }
            // Integer.parseInt throws NumberFormatException if the request id is not a decimal
            // integer; that exception propagates out of the calling method, so in the asynchronous
            // case the callback is not called.
            mgr.cacheJSON(servicePath, requestBody.method, Integer.parseInt(requestBody.id), "", params, networkContext.callbackKey, PRIORITY, networkContext.getAppId(), networkContext.attendeeId);
            return new NetworkManagerException(L.ALERT_MESSAGE_CACHED.name(), "");
        }

        return new NetworkManagerException(L.ALERT_WIFI.name(), "");
    }

    /**
     * Recurses only into Collection elements; every other element, including maps and arrays, is
     * put into the JSONArray as it is.
     */
    private JSONArray getJSONArray(Collection nestedArray){
        JSONArray res = new JSONArray();
        for(Object cur : nestedArray){
            if(cur instanceof Collection){
                res.put(getJSONArray((Collection) cur));
            } else {
                res.put(cur);
            }
        }
        return res;
    }

    @Override
    public void downloadFileAtUrl(String urlString, String filePathString, NetworkContext networkContext, NetworkCompletionCallback completionCallback, NetworkProgressCallback progressCallback) {
        if (ActivityUtility.isOnline(applicationContext)) {
            networkManagerRetrofit.downloadFileAtUrl(urlString, filePathString, networkContext, completionCallback, progressCallback);
        } else {
            // A file download cannot be cached, so asking for caching gives an illegal-argument
            // message instead of an L constant name; these exceptions use the one-argument
            // constructor.
            if (networkContext.cacheRequired) {
                completionCallback.done("", new NetworkManagerException("Illegal argument: Cannot cache downloadFileAtUrl call."));
            } else {
                completionCallback.done("", new NetworkManagerException(L.ALERT_WIFI.name()));
            }
        }
    }

    @Override
    public void downloadFileAtUrlSynchronous(String urlString, String filePathString, NetworkContext networkContext, NetworkProgressCallback progressCallback) throws NetworkManagerException {
        if (ActivityUtility.isOnline(applicationContext)) {
            networkManagerRetrofit.downloadFileAtUrlSynchronous(urlString, filePathString, networkContext, progressCallback);
        } else {
            // Same rule as the asynchronous download, but the failure is thrown instead of passed
            // to a callback.
            if (networkContext.cacheRequired) {
                throw new NetworkManagerException("Illegal argument: Cannot cache downloadFileAtUrl call.");
            } else {
                throw new NetworkManagerException(L.ALERT_WIFI.name());
            }
        }
    }

    @Override
    public void multipartFormRequest(String urlString, NetworkContext networkContext, byte[] data, NetworkManagerMultipartFormMetadata requestMetaData, NetworkCompletionCallback completionCallback, NetworkProgressCallback progressCallback) {
        if (ActivityUtility.isOnline(applicationContext)) {
            networkManagerRetrofit.multipartFormRequest(urlString, networkContext, data, requestMetaData, completionCallback, progressCallback);
        } else {
            // Multipart uploads follow the download rule: they are never cached while offline, and
            // cacheRequired turns into an illegal-argument error.
            if (networkContext.cacheRequired) {
                completionCallback.done("", new NetworkManagerException("Illegal argument: Cannot cache multipartFormRequest call."));
            } else {
                completionCallback.done("", new NetworkManagerException(L.ALERT_WIFI.name()));
            }
        }
    }

    @Override
    public void multipartFormRequest(String urlString, NetworkContext networkContext, File file, NetworkManagerMultipartFormMetadata requestMetaData, NetworkCompletionCallback completionCallback, NetworkProgressCallback progressCallback) {
        if (ActivityUtility.isOnline(applicationContext)) {
            networkManagerRetrofit.multipartFormRequest(urlString, networkContext, file, requestMetaData, completionCallback, progressCallback);
        } else {
            // The File overload handles the offline case exactly like the byte-array overload
            // above.
            if (networkContext.cacheRequired) {
                completionCallback.done("", new NetworkManagerException("Illegal argument: Cannot cache multipartFormRequest call."));
            } else {
                completionCallback.done("", new NetworkManagerException(L.ALERT_WIFI.name()));
            }
        }
    }
}
