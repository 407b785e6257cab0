/*
 * Makes the container's JSON-RPC calls through the injected NetworkManagerInterface and turns each
 * reply into the callback's result. Every public method goes through call, which builds the
 * request body from a method name, an id and the parameters and sends it to the event's RPC URL. A
 * network error, or any exception while handling the reply, reaches the callback with a null
 * result. getEvents replaces the stored SnapEvents list with the reply, while getEventSynopsis and
 * getEventInfo share getEvent and return an event without storing it. networkManager must be
 * injected before any call.
 */
package com.dralatix.core.conference.container.service;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.data.dao.SnapEventDAO;
import com.dralatix.core.data.model.QPSnapEvent;
import com.dralatix.core.networking.NetworkCompletionCallback;
import com.dralatix.core.networking.NetworkContext;
import com.dralatix.core.networking.NetworkManagerException;
import com.dralatix.core.networking.NetworkManagerInterface;
import com.dralatix.core.networking.retrofit.QPJsonRequestBody;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

import javax.inject.Inject;

public class ContainerNetworkHelperImpl implements ContainerNetworkHelper {

	@Inject
	NetworkManagerInterface networkManager;

	private final QPQuickEvent qpQuickEvent;
	private final SnapEventDAO snapEventDAO;

	public ContainerNetworkHelperImpl(QPQuickEvent qpQuickEvent, SnapEventDAO snapEventDAO) {
		this.qpQuickEvent = qpQuickEvent;
		this.snapEventDAO = snapEventDAO;
	}

	/** A reply's JSON, or the error, for the handler; its QMCallback gets the error as it is. */
	private interface Reply {
		void handle(JSONObject reply) throws Exception;
	}

	/**
	 * The params are copied in order into the body's list; for example, verifyEventPassword sends
	 * [appId, password].
	 */
	private <T> void call(String method, String id, final QMCallback<T> callback, final Reply reply, Object... params) {
		NetworkContext context = new NetworkContext();
		context.setAppId(qpQuickEvent.getAppId());
		QPJsonRequestBody body = new QPJsonRequestBody();
		body.method = method;
		body.id = id;
		body.params = new ArrayList<Object>(Arrays.asList(params));
		networkManager.callRPCMethodName(qpQuickEvent.getRPCUrl(method), context, body, null, new NetworkCompletionCallback() {
			@Override
			public void done(String result, NetworkManagerException e) {
				// A transport error skips the handler, so the callback receives the
				// NetworkManagerException itself.
				if (e != null) {
					callback.done(null, e);
					return;
				}
				try {
					// Errors thrown by handle, such as a missing key, also reach the callback; on
					// success the handler reports the result itself.
					reply.handle(new JSONObject(result));
				} catch (Exception ex) {
					callback.done(null, ex);
				}
			}
		});
	}

	@Override
	public void getEvents(final QMCallback<ArrayList<QPSnapEvent>> callback, String... appIds) {
		// Sends the user's authentication token and the app ids as one JSON array; with no ids
		// given, the array is empty.
		call("getEvents", "270", callback, new Reply() {
			@Override
			public void handle(JSONObject reply) throws Exception {
				JSONArray events = reply.getJSONArray("events");
				// The stored list is emptied only after the events array has been read, so a reply
				// without "events" leaves the stored list as it was.
				snapEventDAO.deleteAll();
				ArrayList<QPSnapEvent> snapEvents = new ArrayList<>();
				for (int i = 0; i < events.length(); i++) {
					snapEvents.add(snapEventDAO.save(events.getJSONObject(i)));
				}
				callback.done(snapEvents, null);
			}
		}, qpQuickEvent.getQPUserManager().getUserAuthenticationToken(), new JSONArray(Arrays.asList(appIds)));
	}

	@Override
	public void getEventSynopsis(QMCallback<QPSnapEvent> callback, String key) {
		getEvent("getEventSynopsis", "271", callback, key);
	}

	@Override
	public void getEventInfo(QMCallback<QPSnapEvent> callback, String url) {
		getEvent("getEventInfo", "273", callback, url);
	}

	// The reply's "event", not stored.
	private void getEvent(String method, String id, final QMCallback<QPSnapEvent> callback, String param) {
		call(method, id, callback, new Reply() {
			@Override
			public void handle(JSONObject reply) throws Exception {
				// The event gets a context for the current app and selected locale, but it is
				// never saved here.
				QPSnapEvent event = new QPSnapEvent(new QPDBContext(qpQuickEvent.getAppId(), qpQuickEvent.getQPEventLocaleManager().getSelectedLocale()));
				event.setWithJSONObject(reply.getJSONObject("event"));
				callback.done(event, null);
			}
		}, param);
	}

	@Override
	public void verifyEventPassword(final QMCallback<Boolean> callback, String appId, String password) {
		call("verifyEventPassword", "274", callback, new Reply() {
			@Override
			public void handle(JSONObject reply) throws Exception {
				// getBoolean throws when "verified" is missing, so that case reaches the callback
				// as an error rather than as false.
				callback.done(reply.getBoolean("verified"), null);
			}
		}, appId, password);
	}
}
