/*
 * Checks the network manager, taken from the app's object graph, against a local stub server. An
 * RPC call should reach the server with the app id, id and params, and hand back either the reply
 * or an HTTP error. While offline, calls should fail with alert messages, except a cacheable RPC
 * call, which is queued and sent once the connection returns. Each callback appends its result and
 * exception as a pair to a shared list, so the tests read each call's outcome by position.
 */
package com.dralatix.core.networking;

import com.dralatix.application.QMApplication;
import com.dralatix.core.networking.retrofit.QPJsonRequestBody;
import com.dralatix.testing.Server;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest {

	private StubServer server;
	private NetworkManagerInterface networkManager;
	/**
	 * Each entry is a pair of result and exception from one callback, in callback order.
	 */
	private final List<Object[]> results = new ArrayList<>();

	private final NetworkCompletionCallback callback = new NetworkCompletionCallback() {
		@Override
		public void done(String result, NetworkManagerException e) {
			results.add(new Object[]{result, e});
		}
	};

	@Before
	public void setUp() throws Exception {
		server = Server.start();
		networkManager = QMApplication.getAppObjectGraph().get(NetworkManagerInterface.class);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * The single param, token, lets the test check that params reach the server.
	 */
	private static QPJsonRequestBody body(String method, String id) {
		QPJsonRequestBody body = new QPJsonRequestBody();
		body.method = method;
		body.id = id;
		body.params = new ArrayList<>();
		body.params.add("token");
		return body;
	}

	/**
	 * cacheRequired decides whether an offline call is queued or fails, as the offline test shows.
	 */
	private static NetworkContext context(boolean cacheRequired) {
		NetworkContext context = new NetworkContext();
		context.setAppId("ev4");
		context.cacheRequired = cacheRequired;
		return context;
	}

	@Test
	public void anRpcCallReachesTheServerAndItsReplyOrErrorComesBack() throws Exception {
		// rpcBaseUrl plus the app id and the method name forms each method's URL.
		String url = QMApplication.context.getString(com.dralatix.multi.oracle.openworld16.R.string.rpcBaseUrl) + "ev4/";
		networkManager.callRPCMethodName(url + "getTermsAndConditions", context(false), body("getTermsAndConditions", "272"), null, callback);
		Server.await(() -> results.size() == 1);
		assertNull(results.get(0)[1]);
		assertEquals(StubServer.read("terms.html"), new JSONObject((String) results.get(0)[0]).getString("termsAndConditions"));
		// server.calls holds each request body the stub received, as JSON; the body set no appId,
		// yet the received request should carry ev4.
		JSONObject received = server.calls.get(0);
		assertEquals("ev4", received.getString("appId"));
		assertEquals("272", received.getString("id"));
		assertEquals("token", received.getJSONArray("params").getString(0));

		networkManager.callRPCMethodName(url + "noSuchMethod", context(false), body("noSuchMethod", "1"), null, callback);
		Server.await(() -> results.size() == 2);
		// An unknown method should yield a NetworkManagerException whose message is the HTTP
		// status.
		assertEquals("HTTP 404", ((NetworkManagerException) results.get(1)[1]).getMessage());
	}

	@Test
	public void offlineCallsFailOrAreQueuedAndSentOnceOnline() throws Exception {
		String url = QMApplication.context.getString(com.dralatix.multi.oracle.openworld16.R.string.rpcBaseUrl) + "ev4/getTermsAndConditions";
		Server.setOnline(false);
		networkManager.callRPCMethodName(url, context(false), body("getTermsAndConditions", "272"), null, callback);
		networkManager.callRPCMethodName(url, context(true), body("getTermsAndConditions", "272"), null, callback);
		networkManager.downloadFileAtUrl(url, new File(QMApplication.context.getCacheDir(), "f").getPath(), context(true), callback, null);
		networkManager.multipartFormRequest(url, context(false), new byte[]{1}, new NetworkManagerMultipartFormMetadata(), callback, null);
		// No wait is needed here: each offline call is expected to report before it returns, in
		// call order.
		assertEquals("ALERT_WIFI", ((Exception) results.get(0)[1]).getMessage());
		// Only the cacheable RPC call is queued, and it still reports ALERT_MESSAGE_CACHED at
		// once.
		assertEquals("ALERT_MESSAGE_CACHED", ((Exception) results.get(1)[1]).getMessage());
		// A download cannot be cached, so asking for caching is refused with an illegal-argument
		// message instead of being queued.
		assertEquals("Illegal argument: Cannot cache downloadFileAtUrl call.", ((Exception) results.get(2)[1]).getMessage());
		assertEquals("ALERT_WIFI", ((Exception) results.get(3)[1]).getMessage());
		// Nothing should reach the server while offline.
		assertTrue(server.calls.isEmpty());

		Server.setOnline(true);
		// Going back online should send exactly the one queued call; the failed first and fourth
		// calls are not retried.
		Server.await(() -> server.calls.size() == 1);
		assertEquals("getTermsAndConditions", server.calls.get(0).getString("method"));
		assertEquals("272", server.calls.get(0).getString("id"));
	}
}
