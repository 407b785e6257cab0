/*
 * Shows a dialog with a screen-name field and a sign-in button. Each press runs the twitter4j
 * OAuth exchange on a new background thread: it asks for a request token, then for an access
 * token, passing the trimmed text as the verifier. Results are posted back to the main looper, so
 * the OnAuthListener calls and the message view update run on the UI thread. Each press ends in
 * exactly one listener call, carrying either the token, secret and screen name or the exception.
 */
package com.dralatix.conference.twitter.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dralatix.core.tools.log.QL;
import com.dralatix.multi.oracle.openworld16.R;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Signing in to Twitter. Twitter's sign-in page is a sign-in service and is not rebuilt: this plain
 * stand-in takes the user's screen name as the OAuth verifier and hands back the token Twitter's
 * OAuth endpoints give for it.
 */
public class TwitterOAuthFragment extends DialogFragment {

	public interface OnAuthListener {
		void onAuthFinished(String accessToken, String secretToken, String screenName);

		void onAuthFailed(Exception e);
	}

	private OnAuthListener listener;

	/**
	 * The listener is kept in a plain field rather than in the arguments Bundle, so only an
	 * instance built through this method carries one.
	 */
	public static TwitterOAuthFragment getInstance(OnAuthListener listener) {
		TwitterOAuthFragment fragment = new TwitterOAuthFragment();
		fragment.listener = listener;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.twitter_oauth, container, false);
		final EditText screenName = (EditText) view.findViewById(R.id.screenName);
		view.findViewById(R.id.signInButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View button) {
				// The message view is looked up when the button is clicked and passed to signIn,
				// so the failure branch can write into it.
				signIn(screenName.getText().toString().trim(), (TextView) view.findViewById(R.id.message));
			}
		});
		return view;
	}

	private void signIn(final String screenName, final TextView message) {
		// The network calls run off the main thread. Each press starts its own thread, so repeated
		// presses run separate exchanges.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Listener calls and view changes go through this handler because the code around
				// it runs on the worker thread.
				final Handler main = new Handler(Looper.getMainLooper());
				try {
					ConfigurationBuilder consumer = new ConfigurationBuilder();
					consumer.setOAuthConsumerKey("YOUR_CONSUMER_KEY");
					consumer.setOAuthConsumerSecret("YOUR_CONSUMER_SECRET");
					Twitter twitter = new TwitterFactory(consumer.build()).getInstance();
					RequestToken request = twitter.getOAuthRequestToken();
					// The request token from the previous call is exchanged together with the
					// screen name as verifier; a failure in either call lands in the catch below.
					final AccessToken access = twitter.getOAuthAccessToken(request, screenName);
					main.post(new Runnable() {
						@Override
						public void run() {
							listener.onAuthFinished(access.getToken(), access.getTokenSecret(), access.getScreenName());
						}
					});
				} catch (final Exception e) {
					// The failure is logged on the worker thread before the UI is told.
					QL.with(TwitterOAuthFragment.this).e("Twitter sign-in failed", e);
					main.post(new Runnable() {
						@Override
						public void run() {
							message.setText(R.string.twitter_sign_in_failed);
							listener.onAuthFailed(e);
						}
					});
				}
			}
		}).start();
	}
}
