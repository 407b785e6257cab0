package com.dralatix.conference.twitter.service;

import android.content.Context;
import android.os.Bundle;

import com.dralatix.quickstart.configuration.QMCallback;

import java.util.ArrayList;
import java.util.List;

import twitter4j.Status;
import twitter4j.User;

/**
 * A class that enables a developer to access a user's twitter information
 */
public interface TwitterHelper {

	/**
	 * Indicates whether a user needs to login to his Twitter account
	 * @return Boolean indicating whether a user must login to his Twitter account or not
	 */
	boolean isLoginRequired();

	/**
	 * Retrieves the screen_name for the logged in user's Twitter account.
	 * If nothing is returned, logout, then login
	 * @return screen_name for the currently logged in user's Twitter Account
	 */
	String getScreenName();

	/**
	 * Retrieves a list of Tweets based on a hashcode
	 * @param context context to display errors
	 * @param proposalCode hashcode or search term to return list of Tweets for
	 * @param responder Callback for all Tweets matching the hashcode
	 */
	void getFeeds(Context context, String proposalCode, QMCallback<List<Status>> responder);

	/**
	 * Retrieves a list of Tweets based on a hashcode
	 * @param context context to display errors
	 * @param proposalCode hashcode or search term to return list of Tweets for
	 * @return List of Tweets matching the hashcode
	 */
	List<Status> getFeedsSynchronous(Context context, String proposalCode);

	/**
	 * Retrieves a list of Tweets based on search terms, starting id, and max tweets
	 * @param context context to display errors
	 * @param searchTerms list of searchTerms to build an OR query with
	 * @param startId starting tweet id
	 * @param numTweets max number of tweets to retrieve
	 * @return List of Tweets based on the provided parameters
	 */
	List<Status> getFeedsSynchronous(Context context, ArrayList<String> searchTerms, long startId, int numTweets);

	/**
	 * Retrieves a Tweet status for a given Tweet id
	 * @param twitterId unique identifier for a Tweet
	 * @param twitterCallback Callback for a Tweet
	 */
	void getTweetStatus(long twitterId, QMCallback<Status> twitterCallback);

	/**
	 * Shows the Login dialog for a user to log in to his Twitter account
	 * @param context context to display errors
	 * @param bundle Control data to store additional information to pass to the login dialog
	 */
	void showLoginDialog(Context context, Bundle bundle);

	/**
	 * Shows the post dialog to the user to write a post on the currently logged in Twitter account
	 * @param context context to display errors
	 * @param tweetHashCode the hashcode or search term to associate to the Tweet
	 */
	void showPostDialog(Context context, String tweetHashCode);

	/**
	 * Shows a Twitter logout dialog when a user logs out of his Twitter account
	 * @param context context to display errors
	 * @param callback Callback in response to a logout
	 */
	void showLogoutConfirmDialog(Context context, QMCallback<Boolean> callback);

	/**
	 * Logs out a user from his Twitter account
	 * @param context context
	 */
	@Deprecated
	void logout(Context context);

	/**
	 * Tweets a message onto the currently logged in user's Twitter account
	 * @param tweet message to tweet
	 * @param twitterCallback Callback in response to posting a tweet
	 */
	void tweet(String tweet, QMCallback<Status> twitterCallback);

	/**
	 * Retweets a Tweet based on its id
	 * @param twitterId unique identifier for a Tweet
	 * @param twitterCallback Callback in response to a retweet
	 */
	void retweet(long twitterId, QMCallback<Status> twitterCallback);

	/**
	 * Allows a logged in user to favorite a Tweet
	 * @param tweetStatus Tweet to be favorited
	 * @param twitterCallback Callback in response to a favorited Tweet
	 */
	void favorite(Status tweetStatus, QMCallback<Status> twitterCallback);

	/**
	 * Allows a logged in user to follow another user based on a user id
	 * @param twitterUserId unique identifier for a user
	 * @param twitterCallback Callback in response to a follow
	 */
	void follow(long twitterUserId, QMCallback<User> twitterCallback);

	/**
	 * Allows a logged in user to follow another user based on a screen name
	 * @param context context to display errors
	 * @param twitterScreenName screen name for a user
	 * @param twitterCallback Callback in response to a follow
	 */
	void follow(Context context, String twitterScreenName, QMCallback<User> twitterCallback);

	/**
	 * Allows a logged in user to unfollow another user based on a user id
	 * @param twitterUserId unique identifier for a user
	 * @param twitterCallback Callback in response to an unfollow
	 */
	void unfollow(long twitterUserId, QMCallback<User> twitterCallback);

	/**
	 * Allows a logged in user to unfollow another user based on a screen name
	 * @param context context to display errors
	 * @param twitterScreenName screen name for a user
	 * @param twitterCallback Callback in response to an unfollow
	 */
	void unfollow(Context context, String twitterScreenName, QMCallback<User> twitterCallback);

	/**
	 * Determines the following relationship between the logged in user and another user
	 * @param twitterScreenName screen name of the other user
	 * @param twitterCallback Callback with the result
	 */
	void isFollowing(String twitterScreenName, QMCallback<Boolean> twitterCallback);

	/**
	 * Retrieves the current logged in user's Twitter profile image url
	 * @param twitterCallback Callback in response to retrieving the logged in user's Twitter profile image url
	 */
	void getUserImageUrl(QMCallback<String> twitterCallback);
}
