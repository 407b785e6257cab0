package com.dralatix.conference.twitter.service;

import android.os.AsyncTask;

import com.dralatix.core.tools.log.QL;

import java.util.List;

import twitter4j.Query;
import twitter4j.Twitter;
import twitter4j.TwitterException;

/**
 * Searches the tweets of a hash tag (50 at most) off the main thread, and hands them to the responder.
 */
public class TwitterLoadTweetAsyncTask extends AsyncTask<Void, Void, List<twitter4j.Status>> {

	private final LoadTweetResponder responder;
	private final String hashCode;
	private final Twitter twitter;

	public TwitterLoadTweetAsyncTask(LoadTweetResponder responder, String hashCode, Twitter twitter) {
		this.responder = responder;
		this.hashCode = hashCode;
		this.twitter = twitter;
	}

	@Override
	protected List<twitter4j.Status> doInBackground(Void... nothing) {
		try {
			Query query = new Query(hashCode);
			query.setCount(50);
			return twitter.search(query).getTweets();
		} catch (TwitterException e) {
			QL.with(this).e("Twitter search failed", e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(List<twitter4j.Status> tweets) {
		responder.onTweetsLoaded(tweets);
	}
}
