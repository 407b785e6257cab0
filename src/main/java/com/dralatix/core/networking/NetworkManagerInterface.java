/*
 * Declares the transport the app uses for JSON-RPC posts, file downloads and multipart uploads.
 * Callback forms report through NetworkCompletionCallback, while blocking forms return the body or
 * throw NetworkManagerException.
 */
package com.dralatix.core.networking;

import com.dralatix.core.networking.retrofit.QPJsonRequestBody;

import java.io.File;
import java.util.List;

/**
 * The app's HTTP calls: JSON-RPC bodies posted to a method's URL, file downloads and multipart
 * uploads. Headers are given as "Name: value".
 */
public interface NetworkManagerInterface {
	/**
	 * Returns at once; the response body or the error arrives later in the completion callback.
	 */
	void callRPCMethodName(String servicePath, NetworkContext networkContext, QPJsonRequestBody requestBody, List<String> headers, NetworkCompletionCallback completionCallback);

	void callRPCMethodName(String servicePath, NetworkContext networkContext, QPJsonRequestBody requestBody, List<String> headers, NetworkCompletionCallback completionCallback, NetworkProgressCallback progressCallback);

	/**
	 * Blocks the calling thread until the response arrives, then returns its body or throws.
	 */
	String callRPCMethodNameSynchronous(String servicePath, NetworkContext networkContext, QPJsonRequestBody requestBody, List<String> headers) throws NetworkManagerException;

	String callRPCMethodNameSynchronous(String servicePath, NetworkContext networkContext, QPJsonRequestBody requestBody, List<String> headers, NetworkProgressCallback progressCallback) throws NetworkManagerException;

	/**
	 * The body is written to filePathString; in the Retrofit transport the callback receives that
	 * same path on success.
	 */
	void downloadFileAtUrl(String urlString, String filePathString, NetworkContext networkContext, NetworkCompletionCallback completionCallback, NetworkProgressCallback progressCallback);

	void downloadFileAtUrlSynchronous(String urlString, String filePathString, NetworkContext networkContext, NetworkProgressCallback progressCallback) throws NetworkManagerException;

	/**
	 * The byte-array and File forms differ only in where the uploaded part's content comes from.
	 */
	void multipartFormRequest(String urlString, NetworkContext networkContext, byte[] data, NetworkManagerMultipartFormMetadata requestMetaData, NetworkCompletionCallback completionCallback, NetworkProgressCallback progressCallback);

	void multipartFormRequest(String urlString, NetworkContext networkContext, File file, NetworkManagerMultipartFormMetadata requestMetaData, NetworkCompletionCallback completionCallback, NetworkProgressCallback progressCallback);
}
