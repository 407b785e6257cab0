package com.dralatix.conference.twitter.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.twitter.QPTwitterComponent;
import com.dralatix.conference.twitter.adapter.TwitterTweetRowArrayAdapter;
import com.dralatix.conference.twitter.view.details.TwitterDetailFragmentActivity;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.localization.L;
import com.dralatix.utility.ActivityUtility;

import java.util.ArrayList;
import java.util.List;

import twitter4j.Status;

/**
 * The tweets of the event's tag, newest first (signing in first when needed); a tweet opens its
 * details. The menu composes a tweet, and signs out.
 */
public class TwitterFeedActivity extends QMActionBarFragmentActivity implements TwitterPostFragment.TwitterPostListener {

	private final ArrayList<Status> tweets = new ArrayList<>();
	private TwitterTweetRowArrayAdapter adapter;
	private QPTwitterComponent twitter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_fragment);
		twitter = (QPTwitterComponent) qpComponent;
		setupActivity();
		styleViews();
		bindContents();
	}

	@Override
	protected void styleViews() {
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void bindContents() {
		ListView list = (ListView) findViewById(R.id.listView);
		adapter = new TwitterTweetRowArrayAdapter(this, qpQuickEvent, R.layout.tweet_row, tweets);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(TwitterFeedActivity.this, TwitterDetailFragmentActivity.class)
						.putExtra("component_id", twitter.getComponentId())
						.putExtra("snapEventAppId", qpQuickEvent.getAppId())
						.putExtra("tweetObj", tweets.get(position))
						.putExtra("twitterHashCode", twitter.getTweetTag())
						.putExtra(QMBundleKeys.TWITTER_SCREEN_NAME, twitter.getTwitterScreenName()));
			}
		});
		refresh();
	}

	@Override
	public void refresh() {
		setLoadingProgressBarVisible(true);
		twitter.getTwitterHelper().getFeeds(this, twitter.getTweetTag(), new QMCallback<List<Status>>() {
			@Override
			public void done(List<Status> result, Exception e) {
				setLoadingProgressBarVisible(false);
				if (result != null) {
					tweets.clear();
					tweets.addAll(result);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.menu_twitter, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.compose) {
			twitter.showPostDialog(this, twitter.getTweetTag() + " ");
			return true;
		} else if (item.getItemId() == R.id.logout) {
			twitter.getTwitterHelper().showLogoutConfirmDialog(this, new QMCallback<Boolean>() {
				@Override
				public void done(Boolean loggedOut, Exception e) {
					tweets.clear();
					adapter.notifyDataSetChanged();
				}
			});
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/** Sends the composed tweet; sent, the dialog closes and the feed shows it. */
	@Override
	public void postTweet(String tweet) {
		twitter.tweet(tweet, new QMCallback<Status>() {
			@Override
			public void done(final Status status, Exception e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (status != null) {
							getSupportFragmentManager().popBackStack();
							ActivityUtility.showShortLocalizedToastMessage(TwitterFeedActivity.this, L.ALERT_TWITTER_SEND_SUCCESS, R.string.ALERT_TWITTER_SEND_SUCCESS);
							refresh();
						} else {
							ActivityUtility.showShortLocalizedToastMessage(TwitterFeedActivity.this, L.ALERT_TWITTER_SEND_FAIL, R.string.ALERT_TWITTER_SEND_FAIL);
						}
					}
				});
			}
		});
	}
}
