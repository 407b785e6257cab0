/*
 * Holds one leaderboard entry read from a server JSON object: name, score and rank, all kept as
 * text.
 */
package com.dralatix.conference.gamification.model;

import org.json.JSONObject;

/** An attendee on the leaderboard, as the server ranks them. */
public class QPLeaderboardAttendee {

	private final String name;
	private final String score;
	private final String rank;

	/**
	 * optString gives an empty string for any missing key, so a partial entry still builds and
	 * shows blank fields.
	 */
	public QPLeaderboardAttendee(JSONObject json) {
		name = json.optString("name");
		score = json.optString("score");
		rank = json.optString("rank");
	}

	public String getName() {
		return name;
	}

	public String getScore() {
		return score;
	}

	public String getRank() {
		return rank;
	}
}
