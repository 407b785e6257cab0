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
import java.util.UUID;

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
	private final Map<String, String> tokens = new HashMap<>();
	private final Map<String, JSONArray> schedules = new HashMap<>();
	private final Map<String, JSONArray> questions = new HashMap<>();
	/** Per event and attendee: game points, and the polls answered (session id to responses). */
	private final Map<String, Integer> points = new HashMap<>();
	private final Map<String, JSONObject> polls = new HashMap<>();
	/** Uploaded photos' JPEG bytes by photo id, served at /photos/ID; and the photo ids reported. */
	private final Map<String, byte[]> photos = new HashMap<>();
	public final List<String> flaggedPhotos = Collections.synchronizedList(new ArrayList<String>());
	/** Devices registered for push, "APPID/push token", with the user's token they were sent with. */
	public final Map<String, String> pushDevices = Collections.synchronizedMap(new HashMap<String, String>());
	private final int port;
	private final TwitterStub twitter;

	private StubServer(int port) throws IOException {
		this.port = port;
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.createContext("/sso/", this::identityProvider);
		try {
			twitter = new TwitterStub();
		} catch (Exception e) {
			throw new IOException(e);
		}
		http.createContext("/twitter/", twitter::handle);
		http.createContext("/photos/", this::photo);
		methods.put("uploadPhoto", (appId, params) -> {
			attendeeOf(params.getString(0));
			String url = "http://127.0.0.1:" + this.port + "/photos/" + params.getString(4);
			return new JSONObject().put("photo", new JSONObject().put("photoId", params.getString(4)).put("galleryId", params.getString(1))
					.put("comment", params.getString(2)).put("largeImageUrl", url).put("mediumImageUrl", url));
		});
		methods.put("flagPhoto", (appId, params) -> {
			attendeeOf(params.getString(0));
			flaggedPhotos.add(params.getString(1));
			return new JSONObject().put("flagged", true);
		});
		// sign-in: the identity provider's page; then the e-mail its cookie gives, or the log-on form's user and password
		methods.put("ssoLoginUrl", (appId, params) -> new JSONObject().put("url", "http://127.0.0.1:" + this.port + "/sso/login"));
		methods.put("ssoLogin", (appId, params) -> logIn(appId, attendee(params.getString(0), null)));
		methods.put("logon", (appId, params) -> logIn(appId, attendee(params.getString(0), params.getString(1))));
		// the attendee's schedule: what one call adds, the next refresh returns
		methods.put("getMySchedule", (appId, params) -> new JSONObject().put("AttendeeEventLinks", schedule(appId, attendeeOf(params.getString(0)))));
		methods.put("AddRemoveMySchedule_new", (appId, params) -> {
			String attendeeId = attendeeOf(params.getString(0));
			JSONArray schedule = schedule(appId, attendeeId);
			String eventId = params.getString(1);
			for (int i = schedule.length() - 1; i >= 0; i--) {
				if (schedule.getJSONObject(i).getString("eventId").equals(eventId)) {
					schedule.remove(i);
				}
			}
			if ("Add".equals(params.getString(2))) {
				schedule.put(link(eventId, attendeeId, "user"));
			}
			return new JSONObject().put("AttendeeEventLinks", schedule);
		});
		// a session's questions
		methods.put("getSessionQuestions", (appId, params) -> new JSONObject().put("questions", questions(appId, params.getString(1))));
		methods.put("askSessionQuestion", (appId, params) -> new JSONObject().put("questions",
				questions(appId, params.getString(1)).put(new JSONObject().put("question", params.getString(2)).put("attendeeId", attendeeOf(params.getString(0))))));
		// the game: each action earns 10 points; the leaderboard ranks every attendee by points
		methods.put("submitGameActivity", (appId, params) -> new JSONObject().put("points",
				points.merge(appId + "/" + attendeeOf(params.getString(0)), 10, Integer::sum)));
		methods.put("getLeaderboard", (appId, params) -> leaderboard(appId, attendeeOf(params.getString(0))));
		// polls: the answers are kept; the attendee's surveys page lists the polls they answered
		methods.put("submitPoll", (appId, params) -> {
			answered(appId, attendeeOf(params.getString(0))).put(params.getString(1), params.getJSONArray(2));
			return new JSONObject().put("submitted", true);
		});
		methods.put("getMyOracleSurveys", (appId, params) -> {
			String attendeeId = attendeeOf(params.getString(0));
			StringBuilder html = new StringBuilder("<h2>Surveys of " + name(attendeeBy("attendeeId", attendeeId)) + "</h2><ul>");
			for (String session : answered(appId, attendeeId).keySet()) {
				html.append("<li>").append(session).append(": answered</li>");
			}
			return new JSONObject().put("Contents", html.append("</ul>").toString());
		});
		methods.put("registerPush", (appId, params) -> {
			pushDevices.put(appId + "/" + params.getString(1), params.optString(0));
			return new JSONObject().put("registered", true);
		});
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

	/** Signs the attendee in: {attendee, token, MySchedules}, the token naming the attendee in later calls. */
	private JSONObject logIn(String appId, JSONObject attendee) throws Exception {
		String token = UUID.randomUUID().toString();
		tokens.put(token, attendee.getString("attendeeId"));
		JSONObject person = new JSONObject(attendee.toString());
		person.remove("password");
		person.remove("schedule");
		return new JSONObject().put("attendee", person).put("token", token).put("MySchedules", schedule(appId, attendee.getString("attendeeId")));
	}

	/**
	 * A multipart upload as an RPC request: uploadPhoto [token, galleryId, description, rotation,
	 * photo id]; the file is kept under the new photo id.
	 */
	private synchronized JSONObject upload(String method, String type, byte[] body) throws Exception {
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
		String text = new String(body, StandardCharsets.ISO_8859_1);
		Map<String, String> fields = new HashMap<>();
		String photoId = "u" + (photos.size() + 1);
		for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0 || !part.contains("name=\"")) {
				continue;
			}
			String head = part.substring(0, split);
			String name = head.substring(head.indexOf("name=\"") + 6, head.indexOf('"', head.indexOf("name=\"") + 6));
			String value = part.substring(split + 4, part.length() - 2);
			if (head.contains("filename=")) {
				photos.put(photoId, value.getBytes(StandardCharsets.ISO_8859_1));
			} else {
				fields.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
		return new JSONObject().put("method", method).put("params", new JSONArray().put(fields.get("token")).put(fields.get("galleryId"))
				.put(fields.get("description")).put(fields.get("rotation")).put(photoId));
	}

	/** The uploaded photo's stored bytes. */
	private void photo(HttpExchange exchange) throws IOException {
		byte[] bytes = photos.get(exchange.getRequestURI().getPath().replaceFirst("^/photos/", ""));
		exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			if (bytes != null) {
				out.write(bytes);
			}
		}
	}

	private synchronized JSONObject answered(String appId, String attendeeId) {
		return polls.computeIfAbsent(appId + "/" + attendeeId, key -> new JSONObject());
	}

	/** {leaderboard: [{name, score, rank}], myScore, myRank}, by points, the highest first. */
	private synchronized JSONObject leaderboard(String appId, String attendeeId) throws Exception {
		JSONArray attendees = new JSONArray(read("attendees.json"));
		List<JSONObject> ranked = new ArrayList<>();
		for (int i = 0; i < attendees.length(); i++) {
			JSONObject attendee = attendees.getJSONObject(i);
			ranked.add(new JSONObject().put("attendeeId", attendee.getString("attendeeId")).put("name", name(attendee))
					.put("score", points.getOrDefault(appId + "/" + attendee.getString("attendeeId"), 0)));
		}
		ranked.sort((a, b) -> b.optInt("score") - a.optInt("score"));
		JSONObject reply = new JSONObject().put("leaderboard", new JSONArray());
		for (int i = 0; i < ranked.size(); i++) {
			JSONObject row = ranked.get(i).put("rank", i + 1);
			reply.getJSONArray("leaderboard").put(row);
			if (row.getString("attendeeId").equals(attendeeId)) {
				reply.put("myScore", String.valueOf(row.getInt("score"))).put("myRank", String.valueOf(i + 1));
			}
		}
		return reply;
	}

	private static String name(JSONObject attendee) throws Exception {
		return attendee.getString("firstName") + " " + attendee.getString("lastName");
	}

	private static JSONObject attendeeBy(String field, String value) throws Exception {
		JSONArray attendees = new JSONArray(read("attendees.json"));
		for (int i = 0; i < attendees.length(); i++) {
			if (attendees.getJSONObject(i).getString(field).equals(value)) {
				return attendees.getJSONObject(i);
			}
		}
		throw new IllegalArgumentException("no attendee " + value);
	}

	/** The attendee with the e-mail; with a password, only when it matches. */
	private static JSONObject attendee(String email, String password) throws Exception {
		JSONArray attendees = new JSONArray(read("attendees.json"));
		for (int i = 0; i < attendees.length(); i++) {
			JSONObject attendee = attendees.getJSONObject(i);
			if (attendee.getString("email").equalsIgnoreCase(email) && (password == null || attendee.getString("password").equals(password))) {
				return attendee;
			}
		}
		throw new SecurityException("unknown attendee or wrong password");
	}

	/** The attendee's schedule in the event: what they added, else what data/attendees.json assigns. */
	public synchronized JSONArray schedule(String appId, String attendeeId) throws Exception {
		String key = appId + "/" + attendeeId;
		if (!schedules.containsKey(key)) {
			JSONArray links = new JSONArray();
			JSONArray attendees = new JSONArray(read("attendees.json"));
			for (int i = 0; i < attendees.length(); i++) {
				JSONObject attendee = attendees.getJSONObject(i);
				if (attendee.getString("attendeeId").equals(attendeeId)) {
					JSONArray assigned = attendee.getJSONArray("schedule");
					for (int j = 0; j < assigned.length(); j++) {
						links.put(link(assigned.getString(j), attendeeId, "admin"));
					}
				}
			}
			schedules.put(key, links);
		}
		return schedules.get(key);
	}

	private synchronized JSONArray questions(String appId, String eventId) {
		return questions.computeIfAbsent(appId + "/" + eventId, key -> new JSONArray());
	}

	public static JSONObject link(String eventId, String attendeeId, String createdBy) throws Exception {
		return new JSONObject().put("attendeeEventLinkId", eventId + "-" + attendeeId).put("myScheduleId", eventId + "-" + attendeeId)
				.put("eventId", eventId).put("objectId", eventId).put("objectType", "Event").put("attendeeId", attendeeId)
				.put("createdBy", createdBy).put("qmActive", 1);
	}

	/** The attendee the token names. */
	String attendeeOf(String token) {
		String attendeeId = tokens.get(token);
		if (attendeeId == null) {
			throw new SecurityException("not signed in");
		}
		return attendeeId;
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

	/**
	 * Stand-in for the identity provider's pages, a sign-in service that is not rebuilt: the form
	 * takes an e-mail and sets it in the cookie "qmem".
	 */
	private void identityProvider(HttpExchange exchange) throws IOException {
		String page = "<html><body><form method=\"post\" action=\"/sso/login\"><input name=\"email\"/><input type=\"submit\" value=\"Sign in\"/></form></body></html>";
		if ("POST".equals(exchange.getRequestMethod())) {
			String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Set-Cookie", "qmem=" + form.replaceFirst("^email=", "") + "; Path=/");
			page = "<html><body>Signed in</body></html>";
		}
		byte[] bytes = page.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().add("Content-Type", "text/html");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		String reply;
		try {
			String[] path = exchange.getRequestURI().getPath().split("/");
			byte[] body = exchange.getRequestBody().readAllBytes();
			String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
			JSONObject request = type.startsWith("multipart/form-data") ? upload(path[path.length - 1], type, body)
					: new JSONObject(new String(body, StandardCharsets.UTF_8));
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
		} catch (SecurityException e) {
			status = 403;
			reply = e.getMessage();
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
