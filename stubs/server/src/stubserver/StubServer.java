package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the event backend, which can't be had: a small HTTP server on loopback. The app posts
 * JSON-RPC bodies {method, id, params} to /APPID/METHOD; each method computes its reply from the
 * request, what the server keeps, and the content in stubs/server/data/. A method that fails answers
 * HTTP 500 with the reason; an unknown one, 404.
 */
public class StubServer {

	/** One RPC method: its reply (a JSON value) to the params sent for an event. */
	public interface Method {
		Object call(String appId, JSONArray params) throws Exception;
	}

	private static final Path DATA = Paths.get("stubs", "server", "data");

	private final HttpServer http;
	private final Map<String, Method> methods = new HashMap<>();
	/** Every call received, in order: {appId, method, id, params}. */
	public final List<JSONObject> calls = Collections.synchronizedList(new ArrayList<JSONObject>());

	private StubServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		methods.put("getTermsAndConditions", (appId, params) -> new JSONObject().put("termsAndConditions", read("terms.html")));
		// the container's events, from data/events.json; the password is never sent
		methods.put("getEvents", (appId, params) -> {
			JSONArray wanted = params.optJSONArray(1);
			JSONArray events = new JSONArray();
			for (JSONObject event : events()) {
				if (wanted == null || wanted.length() == 0 || wanted.toString().contains("\"" + event.getString("appId") + "\"")) {
					events.put(listed(event));
				}
			}
			return new JSONObject().put("events", events);
		});
		methods.put("getEventSynopsis", (appId, params) -> new JSONObject().put("event", listed(event("key", params.getString(0)))));
		methods.put("getEventInfo", (appId, params) -> {
			String url = params.getString(0);
			return new JSONObject().put("event", listed(event("appId", url.substring(url.lastIndexOf('/') + 1))));
		});
		methods.put("verifyEventPassword", (appId, params) ->
				new JSONObject().put("verified", event("appId", params.getString(0)).getString("password").equals(params.getString(1))));
	}

	private static List<JSONObject> events() throws Exception {
		JSONArray array = new JSONArray(read("events.json"));
		List<JSONObject> events = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			events.add(array.getJSONObject(i));
		}
		return events;
	}

	private static JSONObject event(String field, String value) throws Exception {
		for (JSONObject event : events()) {
			if (event.getString(field).equalsIgnoreCase(value)) {
				return event;
			}
		}
		throw new IllegalArgumentException("no event with " + field + " " + value);
	}

	// An event as the app sees it: no password, only whether it has one.
	private static JSONObject listed(JSONObject event) throws Exception {
		JSONObject copy = new JSONObject(event.toString());
		copy.put("passwordProtected", copy.remove("password").toString().isEmpty() ? 0 : 1);
		return copy;
	}

	public static StubServer start(int port) throws IOException {
		StubServer server = new StubServer(port);
		server.http.start();
		return server;
	}

	public void stop() {
		http.stop(0);
	}

	/** The text of a file in stubs/server/data/. */
	public static String read(String name) throws IOException {
		return new String(Files.readAllBytes(DATA.resolve(name)), StandardCharsets.UTF_8);
	}

	private void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		String reply;
		try {
			String[] path = exchange.getRequestURI().getPath().split("/");
			JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			String appId = path.length > 1 ? path[1] : "";
			String name = request.getString("method");
			calls.add(new JSONObject().put("appId", appId).put("method", name).put("id", request.opt("id"))
					.put("params", request.optJSONArray("params")));
			Method method = methods.get(name);
			if (method == null) {
				status = 404;
				reply = "unknown method " + name;
			} else {
				Object result = method.call(appId, request.optJSONArray("params") == null ? new JSONArray() : request.getJSONArray("params"));
				reply = result.toString();
			}
		} catch (Exception e) {
			status = 500;
			reply = String.valueOf(e.getMessage());
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
