/*
 * Shows one tweet passed in the launching intent and lets the user reply, retweet, favorite or
 * unfavorite it, and follow or unfollow its author, all through the Twitter component found in the
 * event's component map. onCreate reads the tweet, hash text and own screen name from the extras,
 * setupActivity binds views and click listeners (or finishes when no Twitter component exists),
 * bindContents fills the views, then refreshTwitterDetails fetches the live status and follow
 * state. Each network call answers through a QMCallback whose results update the shared fields
 * qTweet and mFollowing, with button changes posted to the UI thread. Replies open the component's
 * post dialog, which hands text back through postTweet.
 */
package com.dralatix.conference.twitter.view.details;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.gamification.QPGamificationComponent;
import com.dralatix.conference.gamification.service.GamificationNetworkHelper;
import com.dralatix.conference.twitter.QPTwitterComponent;
import com.dralatix.conference.twitter.view.TwitterPostFragment;
import com.dralatix.core.tools.log.QL;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.qmactivity.QMAnalyticsHelper;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.localization.L;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.DateTimeExtensions;
import com.dralatix.utility.TextUtility;
import com.dralatix.utility.picasso.QPic;

import java.text.MessageFormat;
import java.util.Map;

import twitter4j.Status;
import twitter4j.User;

public class TwitterDetailFragmentActivity extends QMActionBarFragmentActivity implements TwitterPostFragment.TwitterPostListener{
	
	private TextView userAcctNameTV;
	private TextView userAcctUserNameTV;
	private TextView tweetContentTV;
	private TextView publishDateTV;
	private ImageButton mReplyBtn;
	private ImageButton mFavoriteBtn;
	private ImageButton mRetweetBtn;
	private ImageButton mFollowBtn;
	private QPStyleSheet styleSheet;
	private String userAcctName; //user Account name
	private String userAcctUserName;	//user Account Screen name
	private String tweetContent; //tweet content
	private String publishDateTime; //time stamp
	// user's Tweet image, such as company logo or user's logo/profile image
	private String userDisplayImgUrl;
	private ImageView userDisplayImgView;
	
	/**
	 * The tweet on screen; replaced by the refreshed or favorited status, and read by every click
	 * listener at click time.
	 */
	private Status qTweet;
	
	/**
	 * Text appended after the author mention in a reply draft.
	 */
	private String mTwitterHashCode;
	/**
	 * Screen name passed in by the caller; a tweet whose author has this name gets no retweet
	 * button.
	 */
	private String mTwitterScreenName;
	
	private QPTwitterComponent mQPTwitterComponent;
	
	/**
	 * Drives both the follow button icon and whether a click follows or unfollows; false until the
	 * isFollowing check answers.
	 */
	private boolean mFollowing = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tweet_details);
		styleSheet = getStyleSheet();
		
		// Without extras the tweet fields stay null and bindContents fills nothing.
		Bundle b = getIntent().getExtras();
        if(b != null){
        	qTweet = (Status)b.get("tweetObj");
        	mTwitterHashCode = b.getString("twitterHashCode");
        	mTwitterScreenName = b.getString(QMBundleKeys.TWITTER_SCREEN_NAME);
        }
		
		// setupActivity can call finish() when the Twitter component is absent, leaving the views
		// unbound, so binding and refreshing must be skipped in that case.
		setupActivity();
		if (isFinishing()) {
			return;
		}
		setTitle("Tweet");
		bindContents();
		styleViews();
		
		refreshTwitterDetails();

	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Refetches on return so favorite and follow changes made on another screen show up here.
		refreshTwitterDetails();
	}
	
	/**
	 * Starts two independent requests whose callbacks may finish in either order; only the status
	 * callback hides the progress bar.
	 */
	private void refreshTwitterDetails(){
		ActivityUtility.isOnlineForAction(this);
		setLoadingProgressBarVisible(true);
		mQPTwitterComponent.getTweetStatus(qTweet.getId(), new QMCallback<Status>(){

			@Override
			public void done(Status status, Exception e) {
				if(e!= null){
					setLoadingProgressBarVisible(false);
					QL.with(this).d(e.getMessage(), e);
				}else{
					setLoadingProgressBarVisible(false);
					updateStatus(status);
					// Replacing qTweet makes later favorite and retweet clicks act on the fresh
					// status.
					qTweet = status;
				}
				
			}
		});
		mQPTwitterComponent.isFollowing(qTweet.getUser().getScreenName(), new QMCallback<Boolean>(){
			
			@Override
			public void done(Boolean aBoolean, Exception e) {
				// A null answer, as on error, counts as not following.
				mFollowing = aBoolean!=null ? aBoolean : false;
				// Passing null refreshes only the follow icon, so this callback can't overwrite
				// the favorite icon set by the status callback.
				updateStatus(null);
			}});
	}
	
	/**
	 * Sets the favorite icon from the given status, when one is given, and the follow icon from
	 * mFollowing, on the UI thread since callers include network callbacks.
	 */
	private void updateStatus(final Status status){
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				if(status != null){
					mFavoriteBtn.setBackgroundResource(status.isFavorited() ? R.drawable.button_twitter_favorite_enabled : R.drawable.button_twitter_favorite);		
				}
				mFollowBtn.setBackgroundResource(mFollowing ? R.drawable.button_twitter_follow_enabled : R.drawable.button_twitter_follow);
			}
			
		});
		
	}

	@Override
	protected void setupActivity() {
		super.setupActivity();
		
		// The Twitter component is looked up by name; when missing, the activity finishes and no
		// view or listener is set up.
		Map<String, QPComponent> componentsMap = qpQuickEvent.getQPComponentsByName();
		if(!componentsMap.containsKey(QPTwitterComponent.getComponentName())){
			finish();
		}else{
			mQPTwitterComponent = (QPTwitterComponent) componentsMap.get(QPTwitterComponent.getComponentName());
		
			userAcctNameTV = (TextView) findViewById(R.id.twitterAcctNameTextView);
			userAcctUserNameTV = (TextView) findViewById(R.id.twitterAcctUserNameTextView);
			tweetContentTV = (TextView) findViewById(R.id.twitterContentTextView);
			publishDateTV = (TextView) findViewById(R.id.twitterPubTimeTextView);
			mReplyBtn = (ImageButton) findViewById(R.id.twitterDetailsButtonReply);
			mFavoriteBtn = (ImageButton) findViewById(R.id.twitterDetailsButtonFavorite);
			mRetweetBtn = (ImageButton) findViewById(R.id.twitterDetailsButtonRetweet);
			mFollowBtn = (ImageButton) findViewById(R.id.twitterFollowBtn);
			
			tweetContentTV.setTextColor(styleSheet.getTwitterRowBottomColor());
			// Lets links added by bindContents respond to taps.
			tweetContentTV.setMovementMethod(LinkMovementMethod.getInstance());
			userDisplayImgView = (ImageView) findViewById(R.id.twitterUserImg);
			
			tweetContentTV.setBackgroundColor(android.graphics.Color.TRANSPARENT);
			
			mRetweetBtn.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					retweet(qTweet.getId());
				}
				
			});
			mFavoriteBtn.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					favorite(qTweet);
				}
				
			});
			mReplyBtn.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// With screen name "conf" and hash text "#ow16" the draft becomes "@conf #ow16
					// ", ending in a space so the user types straight after it.
					reply("@" + qTweet.getUser().getScreenName() + " " + mTwitterHashCode + " ");
				}
			});
			mFollowBtn.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// One button toggles: the current mFollowing value picks the call, and the
					// call's callback flips it.
					if(mFollowing){
						unfollow(qTweet.getUser().getId());
					}else{
						follow(qTweet.getUser().getId());
					}
				}
			});
		}
	}

	@Override
	public void refresh() {
	}

	@Override
	protected void styleViews() {
	}

	@Override
	protected void bindContents() {
		if (qTweet != null) {
			// Shows the favorite state carried by the intent's tweet before the network refresh
			// answers; the follow icon starts unset because mFollowing is still false.
			updateStatus(qTweet);
			userAcctName = qTweet.getUser().getName();
			userAcctUserName = qTweet.getUser().getScreenName();
			tweetContent = qTweet.getText();
			// Formats the creation date with the pattern MMM-dd, so only month and day are shown.
			publishDateTime = DateTimeExtensions.formatTime(qTweet.getCreatedAt(), "MMM-dd");

			userAcctNameTV.setText(userAcctName);
			userAcctUserNameTV.setText("@" + userAcctUserName);

			tweetContentTV.setText(tweetContent);

			// First pass links full http or https URLs with no prefix added.
			TextUtility.linkifyTextView(tweetContentTV, "((https?):(//)+[\\w\\d:#@%/;$()~_?\\+\\-=\\\\.&]*)", "", null, null);
			TextUtility.linkifyTextView(tweetContentTV, "(bit.ly/[\\w\\d:#@%/;$()~_?\\+\\-=\\\\.&]*)", "http://", null, null);

			publishDateTV.setText(publishDateTime);
			userDisplayImgUrl = qTweet.getUser().getBiggerProfileImageURL();
			userDisplayImgView.setTag(userDisplayImgUrl);
			QPic.with(this).load(userDisplayImgUrl).placeholder(R.drawable.image_photo_placeholder).into(userDisplayImgView);
			
			// Hides rather than removes the retweet button, so the layout keeps its space.
			if(mTwitterScreenName.equals(userAcctUserName)){
				mRetweetBtn.setVisibility(View.INVISIBLE);
			}

		}
	}
	
	/**
	 * On success the returned status only refreshes the icons; qTweet itself is not replaced here.
	 */
	public void retweet(long twitterId){
		setLoadingProgressBarVisible(true);
		mQPTwitterComponent.retweet(twitterId, new QMCallback<Status>(){
			@Override
			public void done(Status status, Exception e) {
				if(e != null){
					QL.with(this).d(e.getMessage(), e);
					setLoadingProgressBarVisible(false);
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
							
							ActivityUtility.showShortToastMessage(TwitterDetailFragmentActivity.this, "Retweet failed. You have already retweeted this. ");
						}
					});
				}else{
					setLoadingProgressBarVisible(false);
					updateStatus(status);
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
							ActivityUtility.showShortToastMessage(TwitterDetailFragmentActivity.this, "Retweeted.");
						}
					});
				}
			}
		});
	}
	
	/**
	 * The toast text is chosen from qTweet after the call: on success qTweet is the returned
	 * status, so a favorited result reads "Tweet favorited"; on failure qTweet is unchanged, so a
	 * tweet already favorited means an unfavorite attempt failed.
	 */
	public void favorite(final Status tweet){
		setLoadingProgressBarVisible(true);
		mQPTwitterComponent.favorite(tweet, new QMCallback<Status>(){
			@Override
			public void done(Status status, Exception e) {
				if(e != null){
					QL.with(this).d(e.getMessage(), e);
					setLoadingProgressBarVisible(false);
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
							ActivityUtility.showShortToastMessage(TwitterDetailFragmentActivity.this.getApplicationContext(),
									qTweet.isFavorited()?
											"Unfavorite failed. Please try again later":
											"Favorite failed. Please try again later");
						}
					});
				}else{
					qTweet = status;
					setLoadingProgressBarVisible(false);
					updateStatus(status);
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
							ActivityUtility.showShortToastMessage(TwitterDetailFragmentActivity.this.getApplicationContext(),
									qTweet.isFavorited()?
											"Tweet favorited":
											"Tweet unfavorited");
						}
					});
				}
			}
		});
	}
	
	/**
	 * On success sets mFollowing before posting the icon change, so the next click on the button
	 * unfollows; the toast names the user the server returned.
	 */
	public void follow(long twitterUserId){
		setLoadingProgressBarVisible(true);
		mQPTwitterComponent.follow(twitterUserId, new QMCallback<User>(){
			@Override
			public void done(final User user, Exception e) {
				if(e != null){
					QL.with(this).d(e.getMessage(), e);
					setLoadingProgressBarVisible(false);
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
							
							ActivityUtility.showShortToastMessage(TwitterDetailFragmentActivity.this.getApplicationContext(),
									"Follow failed. You are already following this. ");
						}
					});
				}else{
					setLoadingProgressBarVisible(false);
					mFollowing = true;
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
							mFollowBtn.setBackgroundResource(R.drawable.button_twitter_follow_enabled);
							ActivityUtility.showShortToastMessage(TwitterDetailFragmentActivity.this.getApplicationContext(), MessageFormat.format("{0} {1}", user.getScreenName(), "followed"));
						}
					});
				}
			}
		});
	}
	
	/**
	 * Mirrors follow: on success clears mFollowing and restores the plain follow icon, so the next
	 * click follows again.
	 */
	public void unfollow(long twitterUserId){
		setLoadingProgressBarVisible(true);
		mQPTwitterComponent.unfollow(twitterUserId, new QMCallback<User>(){
			@Override
			public void done(final User user, Exception e) {
				if(e != null){
					QL.with(this).d(e.getMessage(), e);
					setLoadingProgressBarVisible(false);
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
							ActivityUtility.showShortToastMessage(TwitterDetailFragmentActivity.this.getApplicationContext(),
									"Unfollow failed. Please try again later");
						}
					});
				}else{
					setLoadingProgressBarVisible(false);

					mFollowing = false;
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
							mFollowBtn.setBackgroundResource(R.drawable.button_twitter_follow);
							ActivityUtility.showShortToastMessage(TwitterDetailFragmentActivity.this.getApplicationContext(),
									MessageFormat.format("{0} {1}", user.getScreenName(), "unfollowed"));
						}
					});
				}
			}
		});
	}
	
	/**
	 * Records the reply in analytics, then opens the post dialog prefilled with the given text;
	 * the finished text returns through postTweet.
	 */
	public void reply(String twitterUser){
		//Show twitter dialog
		QMAnalyticsHelper.reportAnalytics(this, QPTwitterComponent.getComponentName(), "sent:tertiary");
		mQPTwitterComponent.showPostDialog(this, twitterUser);
	}

	/**
	 * Called by the post dialog through TwitterPostListener to send the typed tweet as a new
	 * status.
	 */
	@Override
	public void postTweet(String tweet) {
		setLoadingProgressBarVisible(true);
		mQPTwitterComponent.tweet(tweet, new QMCallback<Status>(){

			@Override
			public void done(Status status, Exception e) {
				if(e!=null){
					QL.with(this).d("Tweet failed - "+e.getMessage(), e);
					setLoadingProgressBarVisible(false);
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
							
							ActivityUtility.showShortLocalizedToastMessage(TwitterDetailFragmentActivity.this, L.ALERT_TWITTER_SEND_FAIL, R.string.ALERT_TWITTER_SEND_FAIL);
						}
					});
				}else{
					// Pops the fragment back stack after a successful send, closing the top
					// fragment, which the failure branch leaves open so the text can be retried.
					getSupportFragmentManager().popBackStack();
					setLoadingProgressBarVisible(false);
					runOnUiThread(new Runnable(){
						@Override
						public void run() {	
							// Only when the event has a gamification component is the tweet
							// reported to it as a tweets game activity.
							if(qpQuickEvent.getQPComponentsByName().containsKey(QPGamificationComponent.getComponentName())){
								QPGamificationComponent comp = (QPGamificationComponent) qpQuickEvent.getQPComponentsByName().get(QPGamificationComponent.getComponentName());
								comp.submitGameActivity(null, GamificationNetworkHelper.GAME_ACTIVITY_ACTION_CODE.tweets.name(), "");
							}
							ActivityUtility.showShortLocalizedToastMessage(TwitterDetailFragmentActivity.this, L.ALERT_TWITTER_SEND_SUCCESS, R.string.ALERT_TWITTER_SEND_SUCCESS);
						}
					});
				}
			}
			
		});
	}
}
