/*
 * Sends one poll's answers to the server. submitPoll sets up a network context for the signed-in
 * attendee. It builds an RPC body whose params are the auth token, the survey session id and a
 * JSON array of the responses, then posts it to the URL registered for "submitPoll". On completion
 * the progress callback gets 100 first. The result callback then gets true only when no exception
 * came back. networkManager must be injected before submitPoll is called.
 */
package com.dralatix.conference.polls.service;

import android.content.Context;

import com.dralatix.core.networking.NetworkCompletionCallback;
import com.dralatix.core.networking.NetworkContext;
import com.dralatix.core.networking.NetworkManagerException;
import com.dralatix.core.networking.NetworkManagerInterface;
import com.dralatix.core.networking.retrofit.QPJsonRequestBody;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import org.json.JSONArray;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * The polls' server call: RPC submitPoll [token, surveySessionId, responses], the responses one
 * array of answer ids per question.
 */
public class PollsNetworkHelperImpl {

	/**
	 * Set by the injector; null until inject runs.
	 */
	@Inject
	NetworkManagerInterface networkManager;

	private final QPQuickEvent qpQuickEvent;

	public PollsNetworkHelperImpl(QPQuickEvent qpQuickEvent, Context context) {
		this.qpQuickEvent = qpQuickEvent;
	}

	public void submitPoll(final QMCallback<Boolean> callback, String surveySessionId, ArrayList<ArrayList<String>> responses,
			final QMCallback<Integer> progressCallback) {
		NetworkContext context = new NetworkContext();
		context.setAppId(qpQuickEvent.getAppId());
		// The attendee is read at call time, so it follows whoever is signed in when the poll is
		// submitted.
		context.attendeeId = qpQuickEvent.getQPUserManager().getUserAttendeeId();
		context.callbackKey = "";
		context.cacheRequired = false;
		QPJsonRequestBody body = new QPJsonRequestBody();
		body.method = "submitPoll";
		body.id = "61";
		body.params = new ArrayList<>();
		body.params.add(qpQuickEvent.getQPUserManager().getUserAuthenticationToken());
		body.params.add(surveySessionId);
		// JSONArray wraps the nested lists, so [["a1"],["b2","b3"]] becomes the JSON array
		// [["a1"],["b2","b3"]], one inner array per question.
		body.params.add(new JSONArray(responses));
		// The endpoint is looked up by the method name set in the body.
		networkManager.callRPCMethodName(qpQuickEvent.getRPCUrl(body.method), context, body, null, new NetworkCompletionCallback() {
			@Override
			public void done(String result, NetworkManagerException e) {
				if (progressCallback != null) {
					// Progress jumps straight to 100 when the call ends, on success and on failure
					// alike.
					progressCallback.done(100, null);
				}
				if (callback != null) {
					// The response body is not read; success means only that no exception came
					// back.
					callback.done(e == null, e);
				}
			}
		});
	}
}
