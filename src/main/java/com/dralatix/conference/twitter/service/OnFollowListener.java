package com.dralatix.conference.twitter.service;

import twitter4j.User;
import twitter4j.TwitterException;

/** The outcome of a Twitter call, on a background thread. */
public interface OnFollowListener {
	void onFollowFinished(User result);

	void onFollowFailed(TwitterException e);
}
