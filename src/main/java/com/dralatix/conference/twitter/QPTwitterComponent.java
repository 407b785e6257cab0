package com.dralatix.conference.twitter;

import android.content.Context;
import android.content.Intent;

import com.dralatix.conference.twitter.service.TwitterHelper;
import com.dralatix.conference.twitter.service.TwitterHelperImpl;
import com.dralatix.conference.twitter.view.TwitterFeedActivity;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import twitter4j.Status;
import twitter4j.User;

import dagger.ObjectGraph;

/**
 * The event on Twitter: the feed of its hash tag (the event's literal "twitterHashTag"), and
 * tweeting, retweeting, favourites and following. The event's own account is its literal
 * "twitterScreenName".
 */
public class QPTwitterComponent extends QPComponent {

	private TwitterHelper twitterHelper;

	public static String getComponentName() {
		return "Twitter";
	}

	public QPTwitterComponent(Context context, QPQuickEvent qpQuickEvent, ObjectGraph appObjectGraph) {
		super(context, qpQuickEvent, appObjectGraph);
		twitterHelper = new TwitterHelperImpl(context);
	}

	public TwitterHelper getTwitterHelper() {
		return twitterHelper;
	}

	public String getTweetTag() {
		String tag = getQPQuickEvent().getLiteralStringByKey("twitterHashTag");
		return tag == null ? "" : tag;
	}

	public String getTwitterScreenName() {
		String name = getQPQuickEvent().getLiteralStringByKey("twitterScreenName");
		return name == null ? "" : name;
	}

	/** The feed of the event's tag. */
	@Override
	public Intent getMainViewIntent(Context context) {
		return componentIntent(context, TwitterFeedActivity.class);
	}

	/** The compose dialog, prefilled, on the screen (signing in first when needed). */
	public void showPostDialog(Context screen, String prefill) {
		twitterHelper.showPostDialog(screen, prefill);
	}

	public void getTweetStatus(long twitterId, QMCallback<Status> callback) {
		twitterHelper.getTweetStatus(twitterId, callback);
	}

	public void isFollowing(String screenName, QMCallback<Boolean> callback) {
		twitterHelper.isFollowing(screenName, callback);
	}

	public void retweet(long twitterId, QMCallback<Status> callback) {
		twitterHelper.retweet(twitterId, callback);
	}

	public void favorite(Status tweet, QMCallback<Status> callback) {
		twitterHelper.favorite(tweet, callback);
	}

	public void follow(long userId, QMCallback<User> callback) {
		twitterHelper.follow(userId, callback);
	}

	public void unfollow(long userId, QMCallback<User> callback) {
		twitterHelper.unfollow(userId, callback);
	}

	public void tweet(String text, QMCallback<Status> callback) {
		twitterHelper.tweet(text, callback);
	}
}
