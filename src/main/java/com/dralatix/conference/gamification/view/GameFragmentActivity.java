/*
 * Hosts the game's fragments in one content container and fetches the leaderboard for them. On
 * first creation it shows the instructions, or the leaderboard once the user has gone past them;
 * the button callback records that and swaps in the leaderboard with a back-stack entry. Fragments
 * register a Handler under a tag, and onRetrieveData asks the gamification component for the
 * leaderboard, builds the attendee list on the UI thread and sends a message, with the user's own
 * score and rank in its data bundle, to each registered handler.
 */
package com.dralatix.conference.gamification.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dralatix.common.QMButtonListener;
import com.dralatix.common.QMLeaderboardListener;
import com.dralatix.conference.core.user.QPUserManagerCore;
import com.dralatix.conference.gamification.QPGamificationComponent;
import com.dralatix.conference.gamification.model.QPLeaderboardAttendee;
import com.dralatix.core.pattern.observer.ObservableSubject;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.utility.ActivityUtility;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The game: how to play, and on the button the leaderboard, which this screen fetches and sends to
 * the fragments' observers.
 */
public class GameFragmentActivity extends QMActionBarFragmentActivity implements ObservableSubject, QMButtonListener, QMLeaderboardListener {

	/**
	 * One handler per tag: registering again under the same tag replaces the old handler, and
	 * entries stay for the activity's lifetime.
	 */
	private final Map<String, Handler> observers = new HashMap<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_fragment_activity_basic);
		setupActivity();
		// The fragment manager restores the shown fragment on re-creation, so one is added only
		// the first time.
		if (savedInstanceState == null) {
			// once the user has gone on from the instructions, the game opens on the leaderboard
			getSupportFragmentManager().beginTransaction().add(R.id.content, getUserManager().getUserHasSeenInstructions()
					? GameLeaderboardFragment.newInstance() : GameInstructionsFragment.newInstance()).commit();
		}
	}

	/**
	 * The cast assumes the event's user manager is the core one that stores the seen-instructions
	 * flag.
	 */
	private QPUserManagerCore getUserManager() {
		return (QPUserManagerCore) qpQuickEvent.getQPUserManager();
	}

	@Override
	protected void styleViews() {
	}

	@Override
	protected void bindContents() {
	}

	@Override
	public void registerObserver(String tag, Handler handler) {
		observers.put(tag, handler);
	}

	@Override
	public void onButtonPressed() {
		// Recorded before the swap so the next launch opens straight on the leaderboard.
		getUserManager().setUserHasSeenInstructions(true);
		// Back from the leaderboard returns to the instructions during this visit.
		getSupportFragmentManager().beginTransaction().replace(R.id.content, GameLeaderboardFragment.newInstance()).addToBackStack(null).commit();
	}

	/**
	 * qpComponent is taken to be the gamification component; the answer is handled on the UI
	 * thread because it touches views and handlers.
	 */
	@Override
	public void onRetrieveData() {
		((QPGamificationComponent) qpComponent).getLeaderboard(new QMCallback<JSONObject>() {
			@Override
			public void done(final JSONObject result, final Exception e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (e != null) {
							ActivityUtility.showShortExceptionMessage(GameFragmentActivity.this, e);
							// the pull ends on an error too, so a later pull asks again (the leaderboard may be gone)
							View pull = findViewById(R.id.listView);
							if (pull instanceof PullToRefreshListView) {
								((PullToRefreshListView) pull).onRefreshComplete();
							}
							return;
						}
						ArrayList<QPLeaderboardAttendee> attendees = new ArrayList<>();
						JSONArray ranked = result.optJSONArray("leaderboard");
						// A missing or non-array "leaderboard" gives an empty list, which is still
						// sent. For example
						// {"leaderboard":[{..},{..}],"myScore":"40","myRank":"3"} gives two
						// attendees and "40" and "3" in each bundle.
						for (int i = 0; ranked != null && i < ranked.length(); i++) {
							attendees.add(new QPLeaderboardAttendee(ranked.optJSONObject(i)));
						}
						for (Handler observer : observers.values()) {
							// Each handler gets its own message, since a Message is sent only
							// once, but all of them share the same attendee list.
							Message message = observer.obtainMessage(GameLeaderboardFragment.MSG_OBSERVER_GAME_SUBMIT_SUCCESS, attendees);
							// optString stores an empty string when the server leaves the key out.
							message.getData().putString("gameMyScore", result.optString("myScore"));
							message.getData().putString("gameMyRank", result.optString("myRank"));
							observer.sendMessage(message);
						}
					}
				});
			}
		});
	}
}
