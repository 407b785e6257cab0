/*
 * Sends the game's two JSON-RPC calls through the injected network manager. Each call builds a
 * network context with the app id and attendee id, and a request body with its method name, a
 * fixed id and the user's authentication token as first parameter, then posts it to the event's
 * RPC URL for that method. The completion callback turns the network result into the caller's
 * value: a success flag for an activity submit, a parsed JSON object for the leaderboard.
 */
package com.dralatix.conference.gamification.service;

import com.dralatix.core.networking.NetworkCompletionCallback;
import com.dralatix.core.networking.NetworkContext;
import com.dralatix.core.networking.NetworkManagerException;
import com.dralatix.core.networking.NetworkManagerInterface;
import com.dralatix.core.networking.retrofit.QPJsonRequestBody;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import javax.inject.Inject;

public class GamificationNetworkHelperImpl implements GamificationNetworkHelper {

	/**
	 * Not set by the constructor; it is filled when the object graph injects this instance, which
	 * must happen before either call.
	 */
	@Inject
	NetworkManagerInterface networkManager;

	private final QPQuickEvent qpQuickEvent;

	public GamificationNetworkHelperImpl(QPQuickEvent qpQuickEvent) {
		this.qpQuickEvent = qpQuickEvent;
	}

	/** RPC submitGameActivity [token, action, value]; queued when offline. */
	@Override
	public void submitGameActivity(final QMCallback<Boolean> callback, String actionCode, String value) {
		NetworkContext context = new NetworkContext();
		context.setAppId(qpQuickEvent.getAppId());
		context.attendeeId = qpQuickEvent.getQPUserManager().getUserAttendeeId();
		// Set only for the submit; the leaderboard call leaves it at its default.
		context.cacheRequired = true;
		QPJsonRequestBody body = new QPJsonRequestBody();
		body.method = "submitGameActivity";
		body.id = "60";
		body.params = new ArrayList<>();
		// Params are positional: token first, then action code, then value.
		body.params.add(qpQuickEvent.getQPUserManager().getUserAuthenticationToken());
		body.params.add(actionCode);
		body.params.add(value);
		networkManager.callRPCMethodName(qpQuickEvent.getRPCUrl(body.method), context, body, null, new NetworkCompletionCallback() {
			@Override
			public void done(String result, NetworkManagerException e) {
				// The callback is optional here; success means e is null, and the response text is
				// not read.
				if (callback != null) {
					callback.done(e == null, e);
				}
			}
		});
	}

	/** RPC getLeaderboard [token]. */
	@Override
	public void getLeaderboard(final QMCallback<JSONObject> callback) {
		NetworkContext context = new NetworkContext();
		context.setAppId(qpQuickEvent.getAppId());
		context.attendeeId = qpQuickEvent.getQPUserManager().getUserAttendeeId();
		// The leaderboard call sets an empty callback key where the submit sets none.
		context.callbackKey = "";
		QPJsonRequestBody body = new QPJsonRequestBody();
		body.method = "getLeaderboard";
		body.id = "62";
		body.params = new ArrayList<>();
		body.params.add(qpQuickEvent.getQPUserManager().getUserAuthenticationToken());
		networkManager.callRPCMethodName(qpQuickEvent.getRPCUrl(body.method), context, body, null, new NetworkCompletionCallback() {
			@Override
			public void done(String result, NetworkManagerException e) {
				// Unlike the submit, this callback must be non-null.
				if (e != null) {
					callback.done(null, e);
					return;
				}
				try {
					// A body that is not a JSON object, an empty string for example, ends in the
					// JSONException branch, so the callback gets either a result or an error.
					callback.done(new JSONObject(result), null);
				} catch (JSONException jsonException) {
					callback.done(null, jsonException);
				}
			}
		});
	}
}
