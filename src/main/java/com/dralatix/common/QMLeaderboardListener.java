package com.dralatix.common;

/** A screen that fetches the leaderboard and sends it to its fragments' observers. */
public interface QMLeaderboardListener {
	void onRetrieveData();
}
