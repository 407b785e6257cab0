/*
 * Shows a dialog whose text field is prefilled with the tweetTag argument and sends the edited
 * text when the send button is pressed. If the hosting activity implements TwitterPostListener,
 * the text goes to it and nothing else happens. Otherwise the activity is used as a
 * QMActionBarFragmentActivity, and the tweet goes through the QPTwitterComponent it holds under
 * the Twitter component name. That component's callback is moved onto the UI thread, where a
 * non-null Status gives a success toast and a back-stack pop, and a null one gives a failure
 * toast.
 */
package com.dralatix.conference.twitter.view;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dralatix.conference.twitter.QPTwitterComponent;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.localization.L;
import com.dralatix.utility.ActivityUtility;

import twitter4j.Status;

/**
 * Composing a tweet, prefilled. Send hands the text to the screen when it is a TwitterPostListener;
 * from any other screen the tweet is sent here.
 */
public class TwitterPostFragment extends DialogFragment {

	public interface TwitterPostListener {
		void postTweet(String tweet);
	}

	public static TwitterPostFragment getInstance(String tweetTag) {
		TwitterPostFragment fragment = new TwitterPostFragment();
		Bundle args = new Bundle();
		// Read back in onCreateView under the same "tweetTag" key.
		args.putString("tweetTag", tweetTag);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.twitter_post, container, false);
		final EditText text = (EditText) view.findViewById(R.id.tweetText);
		text.setText(getArguments().getString("tweetTag"));
		view.findViewById(R.id.sendButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View button) {
				send(text.getText().toString());
			}
		});
		return view;
	}

	private void send(String tweet) {
		if (getActivity() instanceof TwitterPostListener) {
			((TwitterPostListener) getActivity()).postTweet(tweet);
			return;
		}
		// A host that is not a TwitterPostListener must be a QMActionBarFragmentActivity; any
		// other activity type throws ClassCastException here.
		final QMActionBarFragmentActivity screen = (QMActionBarFragmentActivity) getActivity();
		((QPTwitterComponent) screen.getQPComponentByName(QPTwitterComponent.getComponentName())).tweet(tweet, new QMCallback<Status>() {
			@Override
			public void done(final Status status, Exception e) {
				// The callback's thread is not assumed, so toasts and the back stack are touched
				// only on the UI thread.
				screen.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Success is judged by the Status alone; the exception argument is not
						// read.
						if (status != null) {
							ActivityUtility.showShortLocalizedToastMessage(screen, L.ALERT_TWITTER_SEND_SUCCESS, R.string.ALERT_TWITTER_SEND_SUCCESS);
							screen.getSupportFragmentManager().popBackStack();
						} else {
							ActivityUtility.showShortLocalizedToastMessage(screen, L.ALERT_TWITTER_SEND_FAIL, R.string.ALERT_TWITTER_SEND_FAIL);
						}
					}
				});
			}
		});
	}
}
