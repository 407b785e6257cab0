/*
 * Receives the outcome of a friendship lookup: the relationship on success, or the exception on
 * failure.
 */
package com.dralatix.conference.twitter.service;

import twitter4j.Friendship;
import twitter4j.TwitterException;

public interface OnFriendshipListener {

	public void onFriendshipFinished(Friendship result);
	public void onFriendshipFailed(TwitterException exception);
	
}
