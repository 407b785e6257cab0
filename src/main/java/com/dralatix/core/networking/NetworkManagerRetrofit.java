/*
 * Sends the app's HTTP calls through one Retrofit service that returns raw bodies. RPC calls turn
 * "Name: value" headers into a map, log the method and JSON body, and POST it; downloads stream a
 * GET body into a file; uploads post text fields plus one file part. Every response passes through
 * readResponse, which logs it and turns a non-success status into a NetworkManagerException, while
 * transport errors go through failure. Asynchronous forms report through the completion callback,
 * with an empty result string when there is an error.
 */
package com.dralatix.core.networking;

import android.content.Context;

import com.dralatix.core.networking.retrofit.QPJsonRequestBody;
import com.dralatix.multi.oracle.openworld16.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The HTTP transport, Retrofit over OkHttp. Each call and its response are written to the log.
 */
public class NetworkManagerRetrofit implements NetworkManagerInterface {

	interface HttpService {
		@POST
		Call<ResponseBody> post(@Url String url, @HeaderMap Map<String, String> headers, @Body RequestBody body);

		@Streaming
		@GET
		Call<ResponseBody> get(@Url String url);

		@Multipart
		@POST
		Call<ResponseBody> upload(@Url String url, @PartMap Map<String, RequestBody> fields, @Part MultipartBody.Part file);
	}

	/**
	 * JSON is used for RPC bodies and TEXT for the plain multipart form fields.
	 */
	private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
	private static final MediaType TEXT = MediaType.parse("text/plain");

	private final HttpService service;

	@Inject
	public NetworkManagerRetrofit(Context context) {
		// The base URL comes from the rpcBaseUrl string resource and is fixed for the life of this
		// object.
		service = new Retrofit.Builder().baseUrl(context.getString(R.string.rpcBaseUrl)).build().create(HttpService.class);
	}

	@Override
	public void callRPCMethodName(String servicePath, NetworkContext networkContext, QPJsonRequestBody requestBody, List<String> headers, NetworkCompletionCallback completionCallback) {
		callRPCMethodName(servicePath, networkContext, requestBody, headers, completionCallback, null);
	}

	@Override
	public void callRPCMethodName(String servicePath, NetworkContext networkContext, QPJsonRequestBody requestBody, List<String> headers, final NetworkCompletionCallback completionCallback, NetworkProgressCallback progressCallback) {
		final String url = servicePath;
		// onResponse also receives error statuses, which readResponse turns into an exception;
		// onFailure covers calls that got no response at all.
		rpcCall(servicePath, requestBody, headers).enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				try {
					completionCallback.done(readResponse(url, response), null);
				} catch (NetworkManagerException e) {
					// On error the callback gets an empty result together with the exception.
					completionCallback.done("", e);
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				completionCallback.done("", failure(url, t));
			}
		});
	}

	@Override
	public String callRPCMethodNameSynchronous(String servicePath, NetworkContext networkContext, QPJsonRequestBody requestBody, List<String> headers) throws NetworkManagerException {
		return callRPCMethodNameSynchronous(servicePath, networkContext, requestBody, headers, null);
	}

	@Override
	public String callRPCMethodNameSynchronous(String servicePath, NetworkContext networkContext, QPJsonRequestBody requestBody, List<String> headers, NetworkProgressCallback progressCallback) throws NetworkManagerException {
		try {
			// execute blocks the calling thread; an IOException from the transport is logged and
			// wrapped by failure.
			return readResponse(servicePath, rpcCall(servicePath, requestBody, headers).execute());
		} catch (IOException e) {
			throw failure(servicePath, e);
		}
	}

	@Override
	public void downloadFileAtUrl(final String urlString, final String filePathString, final NetworkContext networkContext, final NetworkCompletionCallback completionCallback, final NetworkProgressCallback progressCallback) {
		// Runs the blocking download on a new thread, so the completion callback is also called on
		// that thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					downloadFileAtUrlSynchronous(urlString, filePathString, networkContext, progressCallback);
					completionCallback.done(filePathString, null);
				} catch (NetworkManagerException e) {
					completionCallback.done("", e);
				}
			}
		}).start();
	}

	@Override
	public void downloadFileAtUrlSynchronous(String urlString, String filePathString, NetworkContext networkContext, NetworkProgressCallback progressCallback) throws NetworkManagerException {
		new NetworkCallLogBuilder(urlString, true).log();
		try {
			Response<ResponseBody> response = service.get(urlString).execute();
			// For a non-success status, readResponse logs the error body and always throws, so no
			// file is created.
			if (!response.isSuccessful()) {
				readResponse(urlString, response);
			}
			ResponseBody body = response.body();
			// Try-with-resources closes both streams even when copying fails; FileOutputStream
			// replaces any existing file at the path.
			try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(filePathString)) {
				byte[] buffer = new byte[8192];
				long bytes = 0;
				// read returns -1 at the end of the stream, which ends the loop.
				for (int n; (n = in.read(buffer)) > 0; ) {
					out.write(buffer, 0, n);
					bytes += n;
					if (progressCallback != null) {
						// bytes is the running total, for example 8192 and then 16384;
						// contentLength is -1 when the server sends no length.
						progressCallback.onProgress(bytes, body.contentLength());
					}
				}
			}
			NetworkCallLogBuilder log = new NetworkCallLogBuilder(urlString, false);
			log.logValueSameLine("file", filePathString);
			log.log();
		} catch (IOException e) {
			throw failure(urlString, e);
		}
	}

	@Override
	public void multipartFormRequest(String urlString, NetworkContext networkContext, byte[] data, NetworkManagerMultipartFormMetadata requestMetaData, NetworkCompletionCallback completionCallback, NetworkProgressCallback progressCallback) {
		// The array length is passed on for the log line and the final progress report.
		upload(urlString, RequestBody.create(MediaType.parse(requestMetaData.mimeType), data), data.length, requestMetaData, completionCallback, progressCallback);
	}

	@Override
	public void multipartFormRequest(String urlString, NetworkContext networkContext, File file, NetworkManagerMultipartFormMetadata requestMetaData, NetworkCompletionCallback completionCallback, NetworkProgressCallback progressCallback) {
		upload(urlString, RequestBody.create(MediaType.parse(requestMetaData.mimeType), file), file.length(), requestMetaData, completionCallback, progressCallback);
	}

	private void upload(final String url, RequestBody content, final long size, NetworkManagerMultipartFormMetadata metadata, final NetworkCompletionCallback completionCallback, final NetworkProgressCallback progressCallback) {
		Map<String, RequestBody> fields = new HashMap<>();
		NetworkCallLogBuilder log = new NetworkCallLogBuilder(url, true);
		for (Map.Entry<String, String> field : metadata.formFields.entrySet()) {
			// Each form field is sent as its own text/plain part.
			fields.put(field.getKey(), RequestBody.create(TEXT, field.getValue()));
			log.logValueSameLine(field.getKey(), field.getValue());
		}
		// The log records the file's name and size, not its content, for example "file (2048
		// bytes)".
		log.logValueSameLine(metadata.fieldName, metadata.fileName + " (" + size + " bytes)");
		log.log();
		service.upload(url, fields, MultipartBody.Part.createFormData(metadata.fieldName, metadata.fileName, content))
				.enqueue(new Callback<ResponseBody>() {
					@Override
					public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
						try {
							String result = readResponse(url, response);
							// Progress is reported only once, as size of size, after the server
							// has accepted the upload.
							if (progressCallback != null) {
								progressCallback.onProgress(size, size);
							}
							completionCallback.done(result, null);
						} catch (NetworkManagerException e) {
							completionCallback.done("", e);
						}
					}

					@Override
					public void onFailure(Call<ResponseBody> call, Throwable t) {
						completionCallback.done("", failure(url, t));
					}
				});
	}

	private Call<ResponseBody> rpcCall(String url, QPJsonRequestBody requestBody, List<String> headers) {
		Map<String, String> headerMap = new HashMap<>();
		if (headers != null) {
			for (String header : headers) {
				// Splits at the first colon, so "Accept: application/json" gives "Accept" and
				// "application/json"; each header needs a colon, and a repeated name keeps its
				// last value.
				int colon = header.indexOf(':');
				headerMap.put(header.substring(0, colon).trim(), header.substring(colon + 1).trim());
			}
		}
		// The body is serialized once, so the log shows exactly the text that is sent.
		String json = requestBody.toJson();
		NetworkCallLogBuilder log = new NetworkCallLogBuilder(url, true);
		log.logValueSameLine("method", requestBody.method);
		log.logValueSeparateLine("body", json);
		log.log();
		return service.post(url, headerMap, RequestBody.create(JSON, json));
	}

	// The body of a successful response; an error response becomes a NetworkManagerException.
	private static String readResponse(String url, Response<ResponseBody> response) throws NetworkManagerException {
		try {
			// Error statuses read errorBody, so the server's message is still logged.
			ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody();
			// string() reads the whole body and closes it.
			String text = body == null ? "" : body.string();
			NetworkCallLogBuilder log = new NetworkCallLogBuilder(url, false);
			log.logValueSameLine("status", String.valueOf(response.code()));
			log.logValueSeparateLine("body", text);
			log.log();
			if (!response.isSuccessful()) {
				// The message is, for example, "HTTP 500"; the body text is passed along as well.
				throw new NetworkManagerException("HTTP " + response.code(), text);
			}
			return text;
		} catch (IOException e) {
			throw failure(url, e);
		}
	}

	private static NetworkManagerException failure(String url, Throwable t) {
		NetworkCallLogBuilder log = new NetworkCallLogBuilder(url, false);
		log.logValueSameLine("error", String.valueOf(t));
		log.log();
		// The message becomes "null" when the throwable has none; initCause keeps the original
		// throwable for callers to inspect.
		NetworkManagerException exception = new NetworkManagerException(String.valueOf(t.getMessage()));
		exception.initCause(t);
		return exception;
	}
}
