/*
 * Registers the game as an event component named "Gamification", builds its two local-data DAOs
 * and its network helper, and opens GameFragmentActivity as its main screen. setup creates the
 * game-date and instruction DAOs from the event's context and selected locale; onPostSetup then
 * creates the network helper and injects its dependencies through the app's object graph.
 * submitGameActivity and getLeaderboard pass straight to that helper, so they work only after
 * onPostSetup has run.
 */
package com.dralatix.conference.gamification;

import android.content.Context;
import android.content.Intent;

import com.dralatix.conference.gamification.dao.GameDateDAO;
import com.dralatix.conference.gamification.dao.GameDateDAOImpl;
import com.dralatix.conference.gamification.dao.GameInstructionDAO;
import com.dralatix.conference.gamification.dao.GameInstructionDAOImpl;
import com.dralatix.conference.gamification.service.GamificationNetworkHelper;
import com.dralatix.conference.gamification.service.GamificationNetworkHelperImpl;
import com.dralatix.conference.gamification.view.GameFragmentActivity;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import org.json.JSONObject;

import dagger.ObjectGraph;

/**
 * The event's game: what the attendee does earns points on the leaderboard. Its screen shows how to
 * play, then the leaderboard.
 */
public class QPGamificationComponent extends QPComponent {

	/**
	 * Null until onPostSetup; both network methods dereference it.
	 */
	private GamificationNetworkHelper networkHelper;
	private GameDateDAO gameDateDAO;
	private GameInstructionDAO gameInstructionDAO;

	/**
	 * The key under which the event's component map holds this component.
	 */
	public static String getComponentName() {
		return "Gamification";
	}

	public QPGamificationComponent(Context context, QPQuickEvent qpQuickEvent, ObjectGraph appObjectGraph) {
		super(context, qpQuickEvent, appObjectGraph);
	}

	@Override
	public void setup(Context context) {
		// Both DAOs are built with the locale selected when setup runs.
		gameDateDAO = new GameDateDAOImpl(getQPQuickEvent().getQPContext(), getQPQuickEvent().getQPEventLocaleManager());
		gameInstructionDAO = new GameInstructionDAOImpl(getQPQuickEvent().getQPContext(), getQPQuickEvent().getQPEventLocaleManager());
	}

	@Override
	public void onPostSetup(Context context) {
		super.onPostSetup(context);
		networkHelper = new GamificationNetworkHelperImpl(getQPQuickEvent());
		// Injection fills the helper's network manager field; its calls dereference that field.
		getAppObjectGraph().inject(networkHelper);
	}

	public GameDateDAO getGameDateDAO() {
		return gameDateDAO;
	}

	public GameInstructionDAO getGameInstructionDAO() {
		return gameInstructionDAO;
	}

	@Override
	public Intent getMainViewIntent(Context context) {
		return componentIntent(context, GameFragmentActivity.class);
	}

	/** Tells the server the attendee did the action (a GAME_ACTIVITY_ACTION_CODE name). */
	public void submitGameActivity(QMCallback<Boolean> callback, String actionCode, String value) {
		networkHelper.submitGameActivity(callback, actionCode, value);
	}

	public void getLeaderboard(QMCallback<JSONObject> callback) {
		// The callback gets the response object or an exception, as the helper delivers them.
		networkHelper.getLeaderboard(callback);
	}
}
