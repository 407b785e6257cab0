package com.dralatix.conference.twitter.service;

import twitter4j.Status;
import twitter4j.TwitterException;

/** The outcome of a Twitter call, on a background thread. */
public interface OnTweetListener {
	void onTweetFinished(Status result);

	void onTweetFailed(TwitterException e);
}
