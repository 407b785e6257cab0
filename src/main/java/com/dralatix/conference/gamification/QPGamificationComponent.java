package com.dralatix.conference.gamification;

import android.content.Context;

import com.dralatix.conference.gamification.service.GamificationNetworkHelper;
import com.dralatix.conference.gamification.service.GamificationNetworkHelperImpl;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import dagger.ObjectGraph;

/**
 * The event's game: what the attendee does earns points on the leaderboard.
 */
public class QPGamificationComponent extends QPComponent {

	private GamificationNetworkHelper networkHelper;

	public static String getComponentName() {
		return "Gamification";
	}

	public QPGamificationComponent(Context context, QPQuickEvent qpQuickEvent, ObjectGraph appObjectGraph) {
		super(context, qpQuickEvent, appObjectGraph);
	}

	@Override
	public void onPostSetup(Context context) {
		super.onPostSetup(context);
		networkHelper = new GamificationNetworkHelperImpl(getQPQuickEvent());
		getAppObjectGraph().inject(networkHelper);
	}

	/** Tells the server the attendee did the action (a GAME_ACTIVITY_ACTION_CODE name). */
	public void submitGameActivity(QMCallback<Boolean> callback, String actionCode, String value) {
		networkHelper.submitGameActivity(callback, actionCode, value);
	}
}
