/*
 * Answers Twitter-style OAuth and REST requests from in-memory maps seeded from tweets.json:
 * handle strips the /twitter/ prefix, answer picks the reply by path under one lock, and
 * exceptions become JSON error bodies with status 401, 403 or 404.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for Twitter's API (/twitter/1.1/...) and its OAuth endpoints (/twitter/oauth/...), which
 * can't be had: tweets are kept in memory, seeded from data/tweets.json. The request's OAuth token
 * names the user; the sign-in takes the screen name as the OAuth verifier.
 */
class TwitterStub {

	private final Map<Long, JSONObject> tweets = new LinkedHashMap<>();
	private final Map<String, Long> userIds = new HashMap<>();
	private final Map<String, String> userNames = new HashMap<>();
	private final Map<String, String> tokens = new HashMap<>();
	private final Map<String, Set<Long>> favorites = new HashMap<>();
	private final Map<String, Set<Long>> follows = new HashMap<>();
	private long nextId = 1000;

	TwitterStub() throws Exception {
		JSONArray seed = new JSONArray(StubServer.read("tweets.json"));
		for (int i = 0; i < seed.length(); i++) {
			JSONObject tweet = seed.getJSONObject(i);
			user(tweet.getString("screen_name"), tweet.getString("name"));
			store(tweet.getString("screen_name"), tweet.getString("text"), tweet.getString("created_at"), null);
		}
	}

	private long user(String screenName, String name) {
		String key = screenName.toLowerCase(Locale.US);
		if (!userIds.containsKey(key)) {
			userIds.put(key, 100L + userIds.size());
			userNames.put(key, name == null ? screenName : name);
		}
		return userIds.get(key);
	}

	private String screenNameOf(long userId) {
		for (Map.Entry<String, Long> user : userIds.entrySet()) {
			if (user.getValue() == userId) {
				return user.getKey();
			}
		}
		throw new IllegalArgumentException("no user " + userId);
	}

	private JSONObject userJson(String screenName) throws Exception {
		String key = screenName.toLowerCase(Locale.US);
		long id = user(key, null);
		// Every user gets the same fixed created_at and a local image URL, unlike Twitter, which
		// returns each account's own values.
		return new JSONObject().put("id", id).put("id_str", String.valueOf(id)).put("name", userNames.get(key)).put("screen_name", key)
				.put("profile_image_url", "http://127.0.0.1/twitter/img/" + key + "_normal.png").put("created_at", "Mon Jan 04 10:00:00 +0000 2016");
	}

	private JSONObject store(String screenName, String text, String createdAt, JSONObject retweeted) throws Exception {
		long id = nextId++;
		JSONObject tweet = new JSONObject().put("id", id).put("id_str", String.valueOf(id)).put("text", text).put("created_at", createdAt)
				.put("user", userJson(screenName)).put("favorited", false).put("retweeted", false);
		if (retweeted != null) {
			tweet.put("retweeted_status", retweeted);
		}
		tweets.put(id, tweet);
		return tweet;
	}

	// The tweet as the user sees it: whether they favourited it.
	private JSONObject seenBy(JSONObject tweet, String me) throws Exception {
		JSONObject copy = new JSONObject(tweet.toString());
		copy.put("favorited", me != null && favorites.getOrDefault(me, new HashSet<>()).contains(tweet.getLong("id")));
		return copy;
	}

	private static String now() {
		SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date());
	}

	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
			int eq = part.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	private static String oauth(HttpExchange exchange, String name) {
		String header = exchange.getRequestHeaders().getFirst("Authorization");
		Matcher matcher = Pattern.compile(name + "=\"([^\"]*)\"").matcher(header == null ? "" : header);
		try {
			return matcher.find() ? URLDecoder.decode(matcher.group(1), "UTF-8") : null;
		} catch (IOException e) {
			return null;
		}
	}

	private static String error(int code, String message) {
		return "{\"errors\":[{\"code\":" + code + ",\"message\":" + JSONObject.quote(String.valueOf(message)) + "}]}";
	}

	void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		String reply;
		try {
			reply = answer(exchange, exchange.getRequestURI().getPath().replaceFirst("^/twitter/", ""), params(exchange));
		} catch (SecurityException e) {
			status = 401;
			reply = error(89, e.getMessage());
		} catch (IllegalStateException e) {
			// a request the service refuses, as an empty status
			status = 403;
			reply = error(170, e.getMessage());
		} catch (Exception e) {
			status = 404;
			reply = error(34, e.getMessage());
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().add("Content-Type", reply.startsWith("oauth_") ? "text/plain" : "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private synchronized String answer(HttpExchange exchange, String path, Map<String, String> params) throws Exception {
		if (path.equals("oauth/request_token")) {
			return "oauth_token=" + UUID.randomUUID() + "&oauth_token_secret=" + UUID.randomUUID() + "&oauth_callback_confirmed=true";
		}
		if (path.equals("oauth/access_token")) {
			// The verifier is taken as the screen name and no request token is checked, unlike
			// Twitter's OAuth flow.
			String screenName = params.containsKey("oauth_verifier") ? params.get("oauth_verifier") : oauth(exchange, "oauth_verifier");
			if (screenName == null || screenName.isEmpty()) {
				throw new SecurityException("no screen name");
			}
			String token = UUID.randomUUID().toString();
			tokens.put(token, screenName.toLowerCase(Locale.US));
			return "oauth_token=" + token + "&oauth_token_secret=" + UUID.randomUUID() + "&user_id=" + user(screenName, null)
					+ "&screen_name=" + screenName.toLowerCase(Locale.US);
		}
		// Only oauth_token is read from the header and the OAuth signature is never verified,
		// which Twitter does on every request.
		String me = tokens.get(oauth(exchange, "oauth_token"));
		if (me == null) {
			throw new SecurityException("Invalid or expired token");
		}
		Matcher byId;
		if (path.equals("1.1/search/tweets.json")) {
			List<JSONObject> found = new ArrayList<>();
			// Search only splits on OR and matches substrings case-insensitively, a small part of
			// Twitter's query syntax.
			String[] terms = params.getOrDefault("q", "").trim().split(" OR ");
			long maxId = Long.parseLong(params.getOrDefault("max_id", String.valueOf(Long.MAX_VALUE)));
			for (JSONObject tweet : tweets.values()) {
				for (String term : terms) {
					if (!term.isEmpty() && tweet.getString("text").toLowerCase(Locale.US).contains(term.trim().toLowerCase(Locale.US)) && tweet.getLong("id") <= maxId) {
						found.add(0, seenBy(tweet, me));
						break;
					}
				}
			}
			int count = Integer.parseInt(params.getOrDefault("count", "15"));
			JSONArray statuses = new JSONArray();
			for (int i = 0; i < Math.min(count, found.size()); i++) {
				statuses.put(found.get(i));
			}
			return new JSONObject().put("statuses", statuses).put("search_metadata", new JSONObject().put("completed_in", 0.01)
					.put("max_id", nextId).put("since_id", 0).put("count", count).put("query", params.get("q")).put("refresh_url", "")).toString();
		} else if ((byId = Pattern.compile("1\\.1/statuses/show/(\\d+)\\.json").matcher(path)).matches()) {
			return seenBy(tweet(byId.group(1)), me).toString();
		} else if (path.equals("1.1/statuses/update.json")) {
			if (params.get("status") == null || params.get("status").trim().isEmpty()) {
				throw new IllegalStateException("Missing required parameter: status.");
			}
			return store(me, params.get("status"), now(), null).toString();
		} else if ((byId = Pattern.compile("1\\.1/statuses/retweet/(\\d+)\\.json").matcher(path)).matches()) {
			JSONObject original = tweet(byId.group(1));
			// The new tweet keeps retweeted false, where Twitter marks a retweet as retweeted for
			// the user who made it.
			return store(me, "RT @" + original.getJSONObject("user").getString("screen_name") + ": " + original.getString("text"), now(), original).toString();
		} else if (path.equals("1.1/favorites/create.json") || path.equals("1.1/favorites/destroy.json")) {
			JSONObject tweet = tweet(params.get("id"));
			Set<Long> mine = favorites.computeIfAbsent(me, k -> new HashSet<>());
			if (path.contains("create")) {
				mine.add(tweet.getLong("id"));
			} else {
				mine.remove(tweet.getLong("id"));
			}
			return seenBy(tweet, me).toString();
		} else if (path.equals("1.1/friendships/create.json") || path.equals("1.1/friendships/destroy.json")) {
			long userId = Long.parseLong(params.get("user_id"));
			Set<Long> mine = follows.computeIfAbsent(me, k -> new HashSet<>());
			if (path.contains("create")) {
				mine.add(userId);
			} else {
				mine.remove(userId);
			}
			return userJson(screenNameOf(userId)).toString();
		} else if (path.equals("1.1/users/lookup.json")) {
			// Any screen name is accepted here and creates a user, where Twitter answers an
			// unknown name with an error.
			return new JSONArray().put(userJson(params.get("screen_name"))).toString();
		} else if (path.equals("1.1/friendships/lookup.json")) {
			JSONObject user = userJson(params.get("screen_name"));
			boolean following = follows.getOrDefault(me, new HashSet<>()).contains(user.getLong("id"));
			return new JSONArray().put(new JSONObject().put("name", user.getString("name")).put("screen_name", user.getString("screen_name"))
					.put("id", user.getLong("id")).put("id_str", user.getString("id_str"))
					.put("connections", new JSONArray().put(following ? "following" : "none"))).toString();
		} else if (path.equals("1.1/account/verify_credentials.json")) {
			return userJson(me).toString();
		} else if (path.equals("1.1/users/show.json")) {
			return userJson(screenNameOf(Long.parseLong(params.get("user_id")))).toString();
		}
		throw new IllegalArgumentException("unknown path " + path);
	}

	private JSONObject tweet(String id) {
		JSONObject tweet = tweets.get(Long.parseLong(id));
		if (tweet == null) {
			throw new IllegalArgumentException("no tweet " + id);
		}
		return tweet;
	}
}
