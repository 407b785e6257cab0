/*
 * Queues RPC calls in memory and replays them, sorted by priority, when a
 * QPNetworkAvailabilityEvent reports the network available. createInstance builds the singleton
 * and registers it on QPEventBus, unregistering any earlier instance; calls queued in that earlier
 * instance are not carried over. getWebServiceCacheManager returns null until createInstance runs.
 * cacheJSON and sendCachedCalls are synchronized on the instance, so a call cached during a replay
 * waits and joins the next batch.
 */
package com.dralatix.webservice;

import com.dralatix.core.networking.NetworkCompletionCallback;
import com.dralatix.core.networking.NetworkContext;
import com.dralatix.core.networking.NetworkManagerException;
import com.dralatix.core.networking.NetworkManagerInterface;
import com.dralatix.core.networking.retrofit.QPJsonRequestBody;
import com.dralatix.core.tools.bus.QPEventBus;
import com.dralatix.core.tools.log.QL;
import com.dralatix.webservice.event.QPNetworkAvailabilityEvent;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps the RPC calls made while the device was offline, and sends them, lowest priority number
 * first, once it is online again.
 */
public class WebServiceCacheManager {

	private static WebServiceCacheManager instance;

	private final NetworkManagerInterface networkManager;
	private final List<CachedCall> cachedCalls = new ArrayList<>();

	/**
	 * One queued call: the RPC body (method, id and params), a network context naming the event,
	 * attendee and callback key, an optional single header, and its priority.
	 */
	private static class CachedCall {
		String servicePath;
		String header;
		QPJsonRequestBody body = new QPJsonRequestBody();
		NetworkContext context = new NetworkContext();
		int priority;
	}

	private WebServiceCacheManager(NetworkManagerInterface networkManager) {
		this.networkManager = networkManager;
	}

	/** Made by the application when it starts, with the transport that sends the calls. */
	public static void createInstance(NetworkManagerInterface networkManager) {
		if (instance != null) {
			QPEventBus.getInstance().unregister(instance);
		}
		instance = new WebServiceCacheManager(networkManager);
		QPEventBus.getInstance().register(instance);
	}

	public static WebServiceCacheManager getWebServiceCacheManager() {
		return instance;
	}

	public synchronized void cacheJSON(String servicePath, String method, int id, String header, Object[] params, String callbackKey, int priority, String appId, String attendeeId) {
		CachedCall call = new CachedCall();
		call.servicePath = servicePath;
		call.header = header;
		call.body.method = method;
		call.body.id = String.valueOf(id);
		// params is copied into a new list, so later changes to the caller's array don't alter the
		// queued call. A null array throws NullPointerException from Arrays.asList.
		call.body.params = new ArrayList<>(Arrays.asList(params));
		call.context.setAppId(appId);
		call.context.attendeeId = attendeeId;
		call.context.callbackKey = callbackKey;
		call.priority = priority;
		cachedCalls.add(call);
	}

	@Subscribe
	public void onNetworkAvailabilityEvent(QPNetworkAvailabilityEvent event) {
		// Offline events are ignored, so nothing is sent until an event reports the network
		// available.
		if (event.bAvailable) {
			sendCachedCalls();
		}
	}

	public synchronized void sendCachedCalls() {
		// Taking a copy and clearing the queue before sending means a second replay cannot resend
		// these calls. A call that fails is not queued again; it is only logged.
		List<CachedCall> calls = new ArrayList<>(cachedCalls);
		cachedCalls.clear();
		// Collections.sort is stable, so equal priorities keep their queue order. For example,
		// calls cached with priorities 2, 1, 2 are sent as the 1, then the two 2s in the order
		// they were cached.
		Collections.sort(calls, new Comparator<CachedCall>() {
			@Override
			public int compare(CachedCall a, CachedCall b) {
				return Integer.compare(a.priority, b.priority);
			}
		});
		for (final CachedCall call : calls) {
			// A null or empty header sends null headers; otherwise the header becomes a
			// one-element list.
			List<String> headers = call.header == null || call.header.isEmpty() ? null : Collections.singletonList(call.header);
			// Priority fixes the order in which calls are handed to the network manager; when each
			// one finishes depends on that manager.
			networkManager.callRPCMethodName(call.servicePath, call.context, call.body, headers, new NetworkCompletionCallback() {
				@Override
				public void done(String result, NetworkManagerException e) {
					if (e != null) {
						QL.with(WebServiceCacheManager.this).e("Cached call " + call.body.method + " failed", e);
					}
				}
			});
		}
	}
}
