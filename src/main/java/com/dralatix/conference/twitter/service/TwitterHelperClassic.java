/*
 * Performs the app's Twitter operations through twitter4j and keeps the user's OAuth access token,
 * secret and screen name in shared preferences. Each operation builds a fresh Twitter client from
 * the credentials stored at that moment. Most network calls run on a new Thread or the shared
 * executor and report back through listener methods on that worker thread. When no token or secret
 * is stored, several operations first show an OAuth dialog fragment; its success handler saves the
 * credentials and then runs a callback that usually repeats the request. Dialogs go through the
 * fragment manager of the QMActionBarFragmentActivity passed as context, and login and logout are
 * announced on the event bus.
 */
package com.dralatix.conference.twitter.service;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.dralatix.conference.twitter.QPTwitterComponent;
import com.dralatix.conference.twitter.event.TwitterOnLoginEvent;
import com.dralatix.conference.twitter.event.TwitterOnLogoutEvent;
import com.dralatix.conference.twitter.view.TwitterOAuthFragment;
import com.dralatix.conference.twitter.view.TwitterPostFragment;
import com.dralatix.core.tools.bus.QPEventBus;
import com.dralatix.core.tools.log.QL;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.qmactivity.QMAnalyticsHelper;
import com.dralatix.quickstart.localization.L;
import com.dralatix.snap.dialogfragment.SnapErrorDialogFragment;
import com.dralatix.utility.QPSharedPreferenceUtility;
import com.dralatix.utility.QPSharedPreferenceUtilityCore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import twitter4j.Friendship;
import twitter4j.Query;
import twitter4j.QueryResult;
import twitter4j.ResponseList;
import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Helper class for twitter interaction.
 */
public class TwitterHelperClassic {

	// shared preference keys for the access token & secret generated after user authenticates application.
	private static final String ACCESS_TOKEN = "access_token";
	private static final String SECRET_ACCESS_TOKEN = "secret_token";
	private static final String SCREEN_NAME = "screen_name";

	/**
	 * One cached pool is shared by every instance. Only getUserImageUrl and tweet submit work to
	 * it; the other background calls each start their own Thread.
	 */
	private static ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	private Context mContext;
	private QPSharedPreferenceUtility mSharedPref;
	/**
	 * Stays null when the constructor's context is not a QMActionBarFragmentActivity. launchDialog
	 * and the login handler's popBackStack both use it, so every dialog path needs such a context.
	 */
	private FragmentManager mFragManager;

	public TwitterHelperClassic(Context context) {
		mContext = context;
		mSharedPref = new QPSharedPreferenceUtilityCore(context);
		try {
			// The cast fails for any other context type, and the catch only logs it, so
			// construction still succeeds without a fragment manager.
			QMActionBarFragmentActivity act = (QMActionBarFragmentActivity) mContext;
			mFragManager = act.getSupportFragmentManager();
		} catch (Exception e) {
			QL.with(this).d("Context must be an instance of FragmentActivity: " + e.getMessage());
		}
	}

	/**
	 * starts a twitter async task to pull feeds from twitter.
	 */
	public void getFeedsAsynchronous(String hashCode,
			LoadTweetResponder responder) {

		// When logged out, the load is deferred. The login success handler calls this method
		// again, and the check then passes because the tokens were saved before that call.
		if(requireLogin()) {
			showLoginDialog(null, new OnCallbackListener() {
				@Override
				public void onCallback() {
					getFeedsAsynchronous(hashCode, responder);		
				}
			});
		} else {
			// The client is created only after the login check, because getDefaultConfig copies
			// the tokens stored at build time.
			Twitter twitter = new TwitterFactory(getDefaultConfig()).getInstance();
			TwitterLoadTweetAsyncTask loadTweetAsyncTask = new TwitterLoadTweetAsyncTask(responder, hashCode, twitter);
			loadTweetAsyncTask.execute();
			QMAnalyticsHelper.reportAnalytics(mContext, QPTwitterComponent.getComponentName(), "listing:primary");
		}
	}

	/**
	 * get up to 50 feeds from twitter for the given hash code.
	 * @param hashCode
	 * @return 
	 */
	public List<Status> getFeedsSynchronous(
			String hashCode) {
		// Unlike the asynchronous load, a logged-out call is not repeated after login. It opens
		// the login dialog with an empty callback and returns an empty list at once, so the caller
		// must ask again later.
		if(requireLogin()) {
			showLoginDialog(null, new OnCallbackListener() {
				@Override
				public void onCallback() {

				}
			});
			return new ArrayList<Status>();
		} else {
			Twitter twitter = new TwitterFactory(getDefaultConfig()).getInstance();
			ArrayList<String> searchTerms = new ArrayList<String>();
            searchTerms.add(hashCode);
			// The search runs on the calling thread with -1 as the start id and a page of 50.
			// feeds is null, not empty, when the search throws, which differs from the empty list
			// returned when logged out.
			List<Status> feeds = getFeeds(twitter, searchTerms, -1, 50);
			QMAnalyticsHelper.reportAnalytics(mContext, QPTwitterComponent.getComponentName(), "listing:primary");
			return feeds;
		}
	}

    /**
     * get feeds from twitter matching any of the search terms.
     * @param searchTerms
     * @return
     */
    public List<Status> getFeedsSynchronous(
            ArrayList<String> searchTerms, long startId, int numTweets) {
        if(requireLogin()) {
            showLoginDialog(null, new OnCallbackListener() {
                @Override
                public void onCallback() {

                }
            });
            return new ArrayList<Status>();
        } else {
            Twitter twitter = new TwitterFactory(getDefaultConfig()).getInstance();
            // The search blocks the calling thread. As in the single-term form, the result is null
            // if twitter4j threw.
            List<Status> feeds = getFeeds(twitter, searchTerms, startId, numTweets);
            QMAnalyticsHelper.reportAnalytics(mContext, QPTwitterComponent.getComponentName(), "listing:primary");
            return feeds;
        }
    }
	
	/**
	 * Joins the terms with OR, caps the page at numTweets and sets startId as the query's max id,
	 * then returns the search's tweets. When twitter4j throws, the stack trace is printed and null
	 * is returned, with nothing passed to any listener.
	 */
	private List<Status> getFeeds(Twitter twitter, ArrayList<String> searchTerms, long startId, int numTweets) {

        List<Status> tweets = null;
        Query query = new Query(createORQuery(searchTerms, false));
        query.setCount(numTweets);
        query.setMaxId(startId);
        try {
            QueryResult result = twitter.search(query);
            tweets = result.getTweets();
        } catch (TwitterException te) {
            te.printStackTrace();
        }
        return tweets;
    }

    /**
     * For example, the terms "#a" and "#b" first build "#a OR #b OR ". Cutting at the last "OR "
     * leaves "#a OR #b ", with a trailing space. An empty list gives "" because no "OR " is found.
     * With excludeReplies set, " exclude:replies" is appended, but the only caller passes false.
     */
    private String createORQuery(ArrayList<String> searchTerms, boolean excludeReplies) {
        String toReturn = "";
        for(String searchTerm : searchTerms){
            toReturn += searchTerm + " OR ";
        }
        int lastIndexOfOr = toReturn.lastIndexOf("OR ");
        if(lastIndexOfOr != -1){
            toReturn = toReturn.substring(0, lastIndexOfOr);
        }
        if(excludeReplies){
            toReturn += " exclude:replies";
        }
        return toReturn;
    }

	/**
	 * Single-term search with a fixed page of 50 and no max id set. Like the list form, it yields
	 * null when the search throws.
	 */
	private List<Status> getFeeds(Twitter twitter, String hashCode) {
		List<Status> tweets = null;
		Query query = new Query(hashCode);
		query.setCount(50);
		try {
			QueryResult result = twitter.search(query);
			tweets = result.getTweets();
		} catch (TwitterException te) {
			te.printStackTrace();
		}

		return tweets;
	}

	/**
	 * receive the status of given twitterId
	 * @param twitterId
	 * @param listener
	 */
	public void getTweetStatus(final long twitterId, final OnStatusListener listener) {
		// configuring twitter with  key-s & secret-s
		Configuration conf = getDefaultConfig();
		// No login check comes first, so with nothing stored the client is built with empty token
		// strings. A TwitterException from the request reaches onTwitterStatusFailed.
		final Twitter twitter = new TwitterFactory(conf).getInstance();

		Thread thread = new Thread(new Runnable() {			
			@Override
			public void run() {
				try {
					Status status = twitter.showStatus(twitterId);
					if (listener != null) {
						// Both listener methods run on the new thread, not on the caller's thread.
						listener.onTwitterStatusFinished(status);
					}
				} catch (TwitterException e) {
					e.printStackTrace();

					if (listener != null) {
						listener.onTwitterStatusFailed(e);
					}
				}

			}
		});
		thread.start();

	}

	/**
	 * get profile image url from twitter for current logged in user.
	 * @param callback
	 */
	public void getUserImageUrl(final TwitterAdapter callback) {
		// Without a callback there is nowhere to deliver the URL, so the network work is skipped
		// entirely.
		if(callback == null) {
			QL.with(this).d(":getUserImageUrl - callback is null.  ");
			return;
		}

		EXECUTOR.execute(new Runnable() {
			public void run() {
				// getNewTwitter may block until the user finishes logging in, so it is called
				// inside the Runnable and only holds up the executor thread.
				Twitter twitter = getNewTwitter();

				try {				
					// getId() resolves the logged-in account's id from the credentials. Both
					// IllegalStateException and TwitterException are only printed, so the callback
					// hears nothing on failure.
					User user = twitter.showUser(twitter.getId());
					String url = user.getProfileImageURL();
					callback.onReturnWithUserImageUrl(url);
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (TwitterException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * returns twitter object. blocks if user is not logged in.
	 * @return
	 */
	public Twitter getNewTwitter() {
		// Built before the check so that it can also serve as the lock object the login callback
		// notifies.
		Twitter mTwitter = new TwitterFactory(getDefaultConfig()).getInstance();
		if(requireLogin()) {
			final Twitter twitter = mTwitter;
			// The success handler saves the tokens and then runs this callback, which wakes the
			// thread waiting below on the same object.
			showLoginDialog(null, new OnCallbackListener() {
				@Override
				public void onCallback() {
					synchronized (twitter) {
						twitter.notify();
					}
				}
			});
			synchronized(mTwitter) {
				try {
					// Blocks the calling thread. onAuthFailed never calls notify, so only a
					// successful login or an interrupt ends this wait.
					mTwitter.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Rebuilt because the first client was configured with the empty tokens read before
			// login.
			mTwitter = new TwitterFactory(getDefaultConfig()).getInstance();
		}
		return mTwitter;
	}

	/**
	 * show post dialog if user is logged in. otherwise, this action trigger login dialog.
	 */
	public void showPostDialog(final String tweetTag) {
		// When logged out, login runs first and its callback re-enters this method, which then
		// finds the tokens and opens the post dialog.
		if(requireLogin()) {
			showLoginDialog(null, new OnCallbackListener() {
				@Override
				public void onCallback() {
					showPostDialog(tweetTag);
				}
			});
		} else {
			showPostingDialog(tweetTag);	
		}

	}

	/**
	 * shows a logout confirmation dialog if the user is logged in.
	 * @param listener
	 */
	public void showLogoutConfirmDialog(final TwitterAdapter listener) {

		// When logged out, no dialog is shown and the listener is not called.
		if (!requireLogin()) {

			SnapErrorDialogFragment frag = SnapErrorDialogFragment.newInstance(
					L.getString(L.LABEL_TWITTER_LOGOUT, mContext.getString(R.string.twitterLogoutTitle)), 
					L.getString(L.ALERT_TWITTER_LOGOUT, mContext.getString(R.string.ALERT_TWITTER_LOGOUT)),
					null, true);

			frag.setCallbackListener(new SnapErrorDialogFragment.OnButtonClickListener() {

				@Override
				public void onOkButtonClick() {
					// The credentials are cleared before onLogout runs, so the listener already
					// sees requireLogin() return true.
					logout();
					if(listener != null) {
						listener.onLogout();
					}
				}

				@Override
				public void onCancelButtonClick() {
					// don't log out.

				}
			});

			launchDialog(frag, "snapErrorDialogFrag");

		}
	}

	/**
	 * Remove twitter access token & secret from shared preference. This effectively logs user out from twitter.
	 */
    public synchronized void logout() {
        // requireLogin looks only at the token and the secret, so clearing these two is what logs
        // the user out. The screen name is cleared as well, so getScreenName falls back to its
        // empty default.
        mSharedPref.removeKey(null, ACCESS_TOKEN);
        mSharedPref.removeKey(null, SECRET_ACCESS_TOKEN);
        mSharedPref.removeKey(null, SCREEN_NAME);
        QMAnalyticsHelper.reportAnalytics(mContext, QPTwitterComponent.getComponentName(), "success:secondary");
        // Event bus subscribers learn of the logout only after the preferences are already
        // cleared.
        QPEventBus.getInstance().post(new TwitterOnLogoutEvent());
    }

	/**
	 * tweet a status to twitter
	 * @param tweet
	 * @param listener
	 */
	public void tweet(final String tweet, final OnTweetListener listener) {
		// A null tweet is ignored: nothing is sent and neither listener method is called.
		if (tweet != null) {
			Configuration conf = getDefaultConfig();
			final Twitter t = new TwitterFactory(conf).getInstance();
			EXECUTOR.execute(new Runnable() {
				public void run() {
					try {
						Status status = t.updateStatus(tweet);
						if (listener != null) {
							listener.onTweetFinished(status);
						}
					} catch (TwitterException e) {
						e.printStackTrace();
						if (listener != null) {
							listener.onTweetFailed(e);
						}
					}
				}
			});
		}
	}

	/**
	 * retweet a given status
	 * @param twitterId
	 * @param listener
	 */
	public void retweet(final long twitterId, final OnRetweetListener listener) {
		// configuring twitter with  key-s & secret-s
		Configuration conf = getDefaultConfig();
		final Twitter twitter = new TwitterFactory(conf).getInstance();

		Thread thread = new Thread(new Runnable() {			
			@Override
			public void run() {
				try {
					Status status = twitter.retweetStatus(twitterId);
					if (listener != null) {
						listener.onRetweetFinished(status);
					}
					// Analytics are reported only after a successful retweet, once the listener
					// has returned.
					QMAnalyticsHelper.reportAnalytics(mContext, QPTwitterComponent.getComponentName(), "sent:secondary");

				} catch (TwitterException e) {
					e.printStackTrace();

					if (listener != null) {
						listener.onRetweetFailed(e);
					}
				}

			}
		});
		thread.start();
	}

	/**
	 * favorite / unfavorite a given status
	 * @param tweet
	 * @param listener
	 */
	public void favorite(final Status tweet, final OnFavouriteListener listener) {
		// configuring twitter with  key-s & secret-s
		Configuration conf = getDefaultConfig();
		final Twitter twitter = new TwitterFactory(conf).getInstance();

		// Read on the calling thread before the worker starts, so the toggle follows the state the
		// Status held when it was passed in: true unfavorites and false favorites.
		final boolean isFavorited = tweet.isFavorited();
		Thread thread = new Thread(new Runnable() {			
			@Override
			public void run() {
				try {
					Status status;
					if (isFavorited) {
						status = twitter.destroyFavorite(tweet.getId());
					} else {
						status = twitter.createFavorite(tweet.getId());
					}
					if (listener != null) {
						listener.onFavouriteFinished(status);
					}
				} catch (TwitterException e) {
					e.printStackTrace();

					if (listener != null) {
						listener.onFavouriteFailed(e);
					}
				}
			}
		});
		thread.start();
	}

	/** 
	 * follow a user given user's id
	 * @param twitterUserId
	 * @param listener
	 */
	public void follow(final long twitterUserId, final OnFollowListener listener) {
		// configuring twitter with  key-s & secret-s
		Configuration conf = getDefaultConfig();
		final Twitter twitter = new TwitterFactory(conf).getInstance();

		Thread thread = new Thread(new Runnable() {			
			@Override
			public void run() {
				try {
					// Follows by numeric id with no login check; errors come back through
					// onFollowFailed on the worker thread.
					User user = twitter.createFriendship(twitterUserId);
					if (listener != null) {
						listener.onFollowFinished(user);
					}
				} catch (TwitterException e) {
					e.printStackTrace();

					if (listener != null) {
						listener.onFollowFailed(e);
					}
				}
			}
		});
		thread.start();
	}

	/**
	 * follow a user, given user's screen name/handle
	 * @param twitterScreenName
	 * @param listener
	 */
	public void follow(final String twitterScreenName,
								  final OnFollowListener listener) {
		// if user is not logged in, prompt user to login
		if (requireLogin()) {
			showLoginDialog(null, new OnCallbackListener() {
				@Override
				public void onCallback() {
					// Reached only after the success handler has saved the tokens, so following
					// builds its client with the new credentials.
					following(twitterScreenName, listener);
				}
			});
		} else {
			// if user is logged in, perform following
			following(twitterScreenName, listener);
		}
	}

	/**
	 * Makes two requests on one worker thread. lookupUsers turns the screen name into an id,
	 * taking the first result, and createFriendship then follows that id.
	 */
	private void following(final String twitterScreenName,
								  final OnFollowListener listener) {
		// configuring twitter with  key-s & secret-s
		Configuration conf = getDefaultConfig();
		final Twitter twitter = new TwitterFactory(conf).getInstance();

		Thread thread = new Thread(new Runnable() {			
			@Override
			public void run() {
				try {
					long id = twitter.lookupUsers(new String[]{twitterScreenName}).get(0).getId();
					User user = twitter.createFriendship(id);
					if (listener != null) {
						listener.onFollowFinished(user);
					}

				} catch (TwitterException e) {
					e.printStackTrace();

					if (listener != null) {
						listener.onFollowFailed(e);
					}
				}
			}
		});
		thread.start();
	}

	private void friendships(final String twitterScreenName,
							  final OnFriendshipListener listener) {
		Configuration conf = getDefaultConfig();
		final Twitter twitter = new TwitterFactory(conf).getInstance();

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Asks about a single screen name. The first relation goes to the listener,
					// and an empty response is reported as a TwitterException with the message
					// "Not found", so both kinds of miss arrive through onFriendshipFailed.
					ResponseList<Friendship> resp = twitter.lookupFriendships(new String[]{twitterScreenName});

					if (listener != null) {
						if (!resp.isEmpty()) {
							Friendship rel = resp.get(0);
							listener.onFriendshipFinished(rel);
						} else {
							listener.onFriendshipFailed(new TwitterException("Not found"));
						}
					}
				} catch (TwitterException e) {
					e.printStackTrace();
					if (listener != null) {
						listener.onFriendshipFailed(e);
					}
				}
			}
		});
		thread.start();
	}

	public void friendship(final String twitterScreenName, final OnFriendshipListener listener) {
		// Same login-first pattern as follow by screen name: after a successful login, the
		// callback runs the lookup with the new tokens.
		if (requireLogin()) {
			showLoginDialog(null, new OnCallbackListener() {
				@Override
				public void onCallback() {
					friendships(twitterScreenName, listener);
				}
			});
		} else {
			friendships(twitterScreenName, listener);
		}
	}

	/**
	 * unfollow a user given user's screen name/handle
	 * @param twitterScreenName
	 * @param listener
	 */
	private void unfollowing(final String twitterScreenName, final OnFollowListener listener) {
		// configuring twitter with  key-s & secret-s
		Configuration conf = getDefaultConfig();
		// Resolves the screen name the same way following does, then calls destroyFriendship. The
		// result goes through onFollowFinished and onFollowFailed, the same listener methods
		// follow uses.
		final Twitter twitter = new TwitterFactory(conf).getInstance();

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					long id = twitter.lookupUsers(new String[]{twitterScreenName}).get(0).getId();
					User user = twitter.destroyFriendship(id);
					if (listener != null) {
						listener.onFollowFinished(user);
					}
				} catch (TwitterException e) {
					e.printStackTrace();
					if (listener != null) {
						listener.onFollowFailed(e);
					}
				}
			}
		});
		thread.start();
	}

	/**
	 * unfollow a given user. (use given twitter user id)
	 * @param twitterUserId
	 * @param listener
	 */
	public void unfollow(final long twitterUserId, final OnFollowListener listener) {
		// Unlike the screen-name overload, there is no login check here. getTwitter builds a
		// client from the stored credentials and sets them again as an AccessToken.
		final Twitter twitter = getTwitter();

		Thread thread = new Thread(new Runnable() {			
			@Override
			public void run() {
				try {
					User user = twitter.destroyFriendship(twitterUserId);
					if (listener != null) {
						listener.onFollowFinished(user);
					}
				} catch (TwitterException e) {
					e.printStackTrace();

					if (listener != null) {
						listener.onFollowFailed(e);
					}
				}
			}
		});
		thread.start();
	}

	/**
	 * unfollow a given user. (use given twitter screen name)
	 * @param twitterScreenName
	 * @param listener
	 */
	public void unfollow(final String twitterScreenName, final OnFollowListener listener) {
		// if user is not logged in then prompt user to login
		if (requireLogin()) {
			showLoginDialog(null, new OnCallbackListener() {
				@Override
				public void onCallback() {
					unfollowing(twitterScreenName, listener);
				}
			});
		} else {
			// if user is logged in, perform unfollow
			unfollowing(twitterScreenName, listener);
		}
	}

	public boolean requireLogin() {
		// Logged in means a token and a secret are both stored. A missing key reads back as the
		// empty-string default and counts as logged out.
		return TextUtils.isEmpty(getAccessToken()) || TextUtils.isEmpty(getAccessTokenSecret());
	}

	/**
	 * Shows the login dialog with the given arguments if the user is not logged in yet.
	 */
	public void loginAndResetDataSourceAggregator(Bundle bundle){
		// Does nothing when already logged in. Otherwise the bundle becomes the login fragment's
		// arguments, and no operation is repeated afterwards.
		if(requireLogin()) {
			showLoginDialog(bundle, new OnCallbackListener() {
				@Override
				public void onCallback() {
				}
			});
		}
	}

	private String getAccessToken() {
		return mSharedPref.getStringSharedPreferences(null, ACCESS_TOKEN, "");
	}

	private String getAccessTokenSecret() {
		return mSharedPref.getStringSharedPreferences(null, SECRET_ACCESS_TOKEN, "");
	}

	public String getScreenName() {
		return mSharedPref.getStringSharedPreferences(null, SCREEN_NAME, "");
	}

	private void showLoginDialog(Bundle bundle, final OnCallbackListener callbackListener) {
		TwitterOAuthFragment frag = TwitterOAuthFragment.getInstance(new TwitterOAuthFragment.OnAuthListener() {

			@Override
			public void onAuthFinished(String accessToken, String secretToken,
					String screenName) {

				// The tokens are saved before the callback runs, because every repeated operation
				// reads them again through requireLogin and getDefaultConfig.
				mSharedPref.putStringSharedPreferences(null, ACCESS_TOKEN, accessToken);
				mSharedPref.putStringSharedPreferences(null, SECRET_ACCESS_TOKEN, secretToken);
				mSharedPref.putStringSharedPreferences(null, SCREEN_NAME, screenName);
				// dismiss dialog
				mFragManager.popBackStack("oauth_frag",FragmentManager.POP_BACK_STACK_INCLUSIVE);

				if (callbackListener != null) {
					callbackListener.onCallback();
				}
				QMAnalyticsHelper.reportAnalytics(mContext, QPTwitterComponent.getComponentName(), "success:primary");

                QPEventBus.getInstance().post(new TwitterOnLoginEvent());
			}

			@Override
			public void onAuthFailed(Exception e) {
				// A failed login only reports analytics, and the callback is never run, so the
				// operation that asked for login does not continue.
				QMAnalyticsHelper.reportAnalytics(mContext, QPTwitterComponent.getComponentName(), "failure:primary");
			}

		});

		// Every caller except loginAndResetDataSourceAggregator passes null here, leaving the
		// fragment without arguments.
		frag.setArguments(bundle);
		launchDialog(frag, "oauth_frag");
		QMAnalyticsHelper.reportAnalytics(mContext, QPTwitterComponent.getComponentName(), "details:secondary");
	}

	private void showPostingDialog(String tweetTag) {
		TwitterPostFragment frag = TwitterPostFragment.getInstance(tweetTag);
		launchDialog(frag, "post_frag");	
		QMAnalyticsHelper.reportAnalytics(mContext, QPTwitterComponent.getComponentName(), "compose:primary");
	}

	public void launchDialog(DialogFragment df, String tag) {
		// A fragment already shown under the same tag is removed in the same transaction, so
		// repeated calls keep a single dialog. The tag also names the back-stack entry, which lets
		// the login handler dismiss it with popBackStack("oauth_frag", inclusive).
		FragmentTransaction ft = mFragManager.beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		Fragment prev = mFragManager.findFragmentByTag(tag);
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(tag);
		df.show(ft, tag);
	}

	/**
	 * Each client gets the app's consumer credentials plus the token and secret stored at this
	 * moment, which are empty strings when logged out. A client does not see a later login, which
	 * is why callers build a new one after logging in.
	 */
	private Configuration getDefaultConfig() {
		ConfigurationBuilder builder = new ConfigurationBuilder();
		// consumer key & secret for application registered on twitter.
		builder.setOAuthConsumerKey("YOUR_CONSUMER_KEY");
		builder.setOAuthConsumerSecret("YOUR_CONSUMER_SECRET");
		builder.setOAuthAccessToken(getAccessToken());
		builder.setOAuthAccessTokenSecret(getAccessTokenSecret());
		return builder.build();
	}

	/**
	 * Uses the same configuration as getDefaultConfig, and also sets the stored token and secret
	 * directly on the client as an AccessToken. Only unfollow by user id uses it.
	 */
	private Twitter getTwitter() {
		// configuring twitter with  key-s & secret-s
		Configuration conf = getDefaultConfig();
		Twitter twitter = new TwitterFactory(conf).getInstance();

		// building access token from stored tokens
		AccessToken accessToken = new AccessToken(getAccessToken(), getAccessTokenSecret());
		twitter.setOAuthAccessToken(accessToken);

		return twitter;
	}

	/**
	 * Run by the login success handler after the credentials are stored, to continue the operation
	 * that needed login.
	 */
	private interface OnCallbackListener {
		void onCallback();
	}

}
