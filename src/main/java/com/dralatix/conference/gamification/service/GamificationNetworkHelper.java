package com.dralatix.conference.gamification.service;

import com.dralatix.quickstart.configuration.QMCallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's server calls: what the attendee did, which earns points.
 */
public interface GamificationNetworkHelper {

	/** The actions that earn points. */
	enum GAME_ACTIVITY_ACTION_CODE {
		mySchedule, tweets
	}

	/** For each action, the component it is done in. */
	Map<String, String> GAME_ACTIVITY_COMPONENT_NAME_MAP = new HashMap<String, String>() {{
		put(GAME_ACTIVITY_ACTION_CODE.mySchedule.name(), "MySchedule");
		put(GAME_ACTIVITY_ACTION_CODE.tweets.name(), "Twitter");
	}};

	void submitGameActivity(QMCallback<Boolean> callback, String actionCode, String value);

	/** The ranked attendees with the user's own score and rank: {leaderboard, myScore, myRank}. */
	void getLeaderboard(QMCallback<JSONObject> callback);
}
