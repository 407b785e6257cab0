package com.dralatix.conference.twitter.service;

import java.util.List;

import twitter4j.Status;

/** The tweets a search found (null when it failed), on the main thread. */
public interface LoadTweetResponder {
	void onTweetsLoaded(List<Status> tweets);
}
