package com.dralatix.conference.twitter.service;

import android.content.Context;
import android.os.Bundle;

import com.dralatix.quickstart.configuration.QMCallback;

import java.util.ArrayList;
import java.util.List;

import twitter4j.Friendship;
import twitter4j.Status;
import twitter4j.TwitterException;
import twitter4j.User;

/**
 * The Twitter helper of the app, on TwitterHelperClassic: each answer goes to a QMCallback. Calls
 * that show a dialog take the screen to show it on.
 */
public class TwitterHelperImpl implements TwitterHelper {

	private final Context context;

	public TwitterHelperImpl(Context context) {
		this.context = context.getApplicationContext();
	}

	private TwitterHelperClassic classic() {
		return new TwitterHelperClassic(context);
	}

	private static <T> void done(QMCallback<T> callback, T result, Exception e) {
		if (callback != null) {
			callback.done(result, e);
		}
	}

	@Override
	public boolean isLoginRequired() {
		return classic().requireLogin();
	}

	@Override
	public String getScreenName() {
		return classic().getScreenName();
	}

	@Override
	public void getFeeds(Context screen, String proposalCode, final QMCallback<List<Status>> responder) {
		new TwitterHelperClassic(screen).getFeedsAsynchronous(proposalCode, new LoadTweetResponder() {
			@Override
			public void onTweetsLoaded(List<Status> tweets) {
				done(responder, tweets, tweets == null ? new TwitterException("search failed") : null);
			}
		});
	}

	@Override
	public List<Status> getFeedsSynchronous(Context screen, String proposalCode) {
		return new TwitterHelperClassic(screen).getFeedsSynchronous(proposalCode);
	}

	@Override
	public List<Status> getFeedsSynchronous(Context screen, ArrayList<String> searchTerms, long startId, int numTweets) {
		return new TwitterHelperClassic(screen).getFeedsSynchronous(searchTerms, startId, numTweets);
	}

	@Override
	public void getTweetStatus(long twitterId, final QMCallback<Status> callback) {
		classic().getTweetStatus(twitterId, new OnStatusListener() {
			@Override
			public void onTwitterStatusFinished(Status status) {
				done(callback, status, null);
			}

			@Override
			public void onTwitterStatusFailed(TwitterException e) {
				done(callback, null, e);
			}
		});
	}

	@Override
	public void showLoginDialog(Context screen, Bundle bundle) {
		new TwitterHelperClassic(screen).loginAndResetDataSourceAggregator(bundle);
	}

	@Override
	public void showPostDialog(Context screen, String tweetHashCode) {
		new TwitterHelperClassic(screen).showPostDialog(tweetHashCode);
	}

	@Override
	public void showLogoutConfirmDialog(Context screen, final QMCallback<Boolean> callback) {
		new TwitterHelperClassic(screen).showLogoutConfirmDialog(new TwitterAdapter() {
			@Override
			public void onLogout() {
				done(callback, true, null);
			}
		});
	}

	@Override
	@Deprecated
	public void logout(Context screen) {
		new TwitterHelperClassic(screen).logout();
	}

	@Override
	public void tweet(String tweet, final QMCallback<Status> callback) {
		classic().tweet(tweet, new OnTweetListener() {
			@Override
			public void onTweetFinished(Status status) {
				done(callback, status, null);
			}

			@Override
			public void onTweetFailed(TwitterException e) {
				done(callback, null, e);
			}
		});
	}

	@Override
	public void retweet(long twitterId, final QMCallback<Status> callback) {
		classic().retweet(twitterId, new OnRetweetListener() {
			@Override
			public void onRetweetFinished(Status status) {
				done(callback, status, null);
			}

			@Override
			public void onRetweetFailed(TwitterException e) {
				done(callback, null, e);
			}
		});
	}

	@Override
	public void favorite(Status tweetStatus, final QMCallback<Status> callback) {
		classic().favorite(tweetStatus, new OnFavouriteListener() {
			@Override
			public void onFavouriteFinished(Status status) {
				done(callback, status, null);
			}

			@Override
			public void onFavouriteFailed(TwitterException e) {
				done(callback, null, e);
			}
		});
	}

	private static OnFollowListener following(final QMCallback<User> callback) {
		return new OnFollowListener() {
			@Override
			public void onFollowFinished(User user) {
				done(callback, user, null);
			}

			@Override
			public void onFollowFailed(TwitterException e) {
				done(callback, null, e);
			}
		};
	}

	@Override
	public void follow(long twitterUserId, QMCallback<User> callback) {
		classic().follow(twitterUserId, following(callback));
	}

	@Override
	public void follow(Context screen, String twitterScreenName, QMCallback<User> callback) {
		new TwitterHelperClassic(screen).follow(twitterScreenName, following(callback));
	}

	@Override
	public void unfollow(long twitterUserId, QMCallback<User> callback) {
		classic().unfollow(twitterUserId, following(callback));
	}

	@Override
	public void unfollow(Context screen, String twitterScreenName, QMCallback<User> callback) {
		new TwitterHelperClassic(screen).unfollow(twitterScreenName, following(callback));
	}

	@Override
	public void isFollowing(String twitterScreenName, final QMCallback<Boolean> callback) {
		classic().friendship(twitterScreenName, new OnFriendshipListener() {
			@Override
			public void onFriendshipFinished(Friendship friendship) {
				done(callback, friendship.isFollowing(), null);
			}

			@Override
			public void onFriendshipFailed(TwitterException e) {
				done(callback, null, e);
			}
		});
	}

	@Override
	public void getUserImageUrl(final QMCallback<String> callback) {
		classic().getUserImageUrl(new TwitterAdapter() {
			@Override
			public void onReturnWithUserImageUrl(String url) {
				done(callback, url, null);
			}
		});
	}
}
