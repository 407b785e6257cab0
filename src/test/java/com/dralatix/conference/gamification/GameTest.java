/*
 * Tests the gamification component's instructions screen and its leaderboard. The first test seeds
 * game dates and three instruction rows on an event without a tweet action, then checks which rows
 * are drawn, that date placeholders are filled in and that a missing icon is hidden. The second
 * test logs in against the stub server, submits game activities, and checks the leaderboard
 * ranking, a pull-to-refresh reload, and that a reopened game starts on the leaderboard.
 */
package com.dralatix.conference.gamification;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dralatix.application.QMApplication;
import com.dralatix.conference.gamification.view.GameFragmentActivity;
import com.dralatix.conference.gamification.view.GameLeaderboardFragment;
import com.dralatix.conference.myschedule.QPMyScheduleComponent;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.testing.Attendee;
import com.dralatix.testing.Events;
import com.dralatix.testing.Screens;
import com.dralatix.testing.Server;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/**
	 * Looks the component up under the name its class supplies.
	 */
	private static QPGamificationComponent game(QPQuickEvent event) {
		return (QPGamificationComponent) event.getQPComponentsByName().get(QPGamificationComponent.getComponentName());
	}

	@Test
	public void instructionsShowARowPerInstructionWhoseActionTheEventHas() {
		Events.component("ev13", "g1", "Gamification", QPGamificationComponent.class, "Game");
		// The schedule component gives the event the action behind the "mySchedule" instruction.
		Events.component("ev13", "g2", "MySchedule", QPMyScheduleComponent.class, "My Schedule");
		// These times fill the #gameStartDateTime# and #gameEndDateTime# placeholders below.
		Events.insert("ev13", "ConferenceDB", "GameDates", "gameStartTime", "2016-09-18 08:00:00", "gameEndTime", "2016-09-22 18:00:00");
		Events.insert("ev13", "ConferenceDB", "GameInstructions", "gameInstructionKey", "intro", "icon", "icon_myschedule",
				"title", "Play from #gameStartDateTime#", "content", "Until #gameEndDateTime#.", "sortOrder", 1);
		// "no_such_icon" names no drawable, so this row's image is hidden.
		Events.insert("ev13", "ConferenceDB", "GameInstructions", "gameInstructionKey", "mySchedule", "icon", "no_such_icon",
				"title", "Build your schedule", "content", "10 points a session.", "sortOrder", 2);
		// the event has no Twitter, so no row for tweets
		Events.insert("ev13", "ConferenceDB", "GameInstructions", "gameInstructionKey", "tweets", "icon", "icon_myschedule",
				"title", "Tweet", "content", "10 points a tweet.", "sortOrder", 3);
		GameFragmentActivity screen = Screens.open(GameFragmentActivity.class,
				game(QPMultiEventManagerImpl.getInstance().getSnapEventByAppId("ev13")).getMainViewIntent(QMApplication.context));

		ViewGroup rows = (ViewGroup) screen.findViewById(R.id.gameInstructionsListLayout);
		// Two instruction rows give four children, with another view after each row, so the second
		// row sits at index 2.
		assertEquals(4, rows.getChildCount());
		// The placeholders are replaced by the day, date and time formatted for display.
		assertEquals("Play from Sun, Sep 18, 8:00 AM", Screens.text(rows.getChildAt(0), R.id.rowTextTop));
		assertEquals("Until Thu, Sep 22, 6:00 PM.", Screens.text(rows.getChildAt(0), R.id.rowTextBottom));
		assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.rowImageLeft).getVisibility());
		assertEquals("Build your schedule", Screens.text(rows.getChildAt(2), R.id.rowTextTop));
		// The unresolved icon leaves the image GONE rather than blank.
		assertEquals(View.GONE, rows.getChildAt(2).findViewById(R.id.rowImageLeft).getVisibility());
		assertEquals("View leaderboard", Screens.text(screen, R.id.gameLeaderboardButton));
	}

	@Test
	public void theLeaderboardRanksByPointsAndAPullAsksAgain() throws Exception {
		StubServer server = Server.start();
		try {
			QPQuickEvent event = Attendee.logIn("ow16", "ben@example.com", "welcome2");
			// Two submissions; the await below waits until the stub has seen three calls in all.
			game(event).submitGameActivity(null, "mySchedule", "");
			game(event).submitGameActivity(null, "tweets", "");
			Server.await(() -> server.calls.size() == 3);
			GameFragmentActivity screen = Screens.open(GameFragmentActivity.class, game(event).getMainViewIntent(QMApplication.context));
			// The button swaps the content fragment for the leaderboard.
			screen.findViewById(R.id.gameLeaderboardButton).performClick();
			ShadowLooper.idleMainLooper();
			assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.content) instanceof GameLeaderboardFragment);
			// The header score arrives asynchronously, so the test waits for its text.
			Server.await(() -> Screens.text(screen, R.id.rowAttendeeScore).equals("Total points: 20"));
			ListView list = (ListView) screen.findViewById(android.R.id.list);
			// Rows are ranked by points, higher first.
			assertEquals(List.of("Ben Okafor", "Ada Stone"), Screens.column(list, R.id.rowTextTop));
			assertEquals(List.of("20", "0"), Screens.column(list, R.id.rowAttendeeScore));
			// The logged-in attendee's rank shows in the header.
			assertEquals("1", Screens.text(screen, R.id.rowTextLeft));

			game(event).submitGameActivity(null, "tweets", "");
			// Waits for this third submission to reach the server before the refresh.
			Server.await(() -> server.calls.size() == 5);
			PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.listView);
			// Starting a refresh reloads the leaderboard; once the new total shows, the pull
			// indicator has been reset.
			pull.setRefreshing();
			Server.await(() -> Screens.text(screen, R.id.rowAttendeeScore).equals("Total points: 30"));
			assertFalse(pull.isRefreshing());

			// instructions seen, the game opens on the leaderboard
			GameFragmentActivity again = Screens.open(GameFragmentActivity.class, game(event).getMainViewIntent(QMApplication.context));
			// The content fragment is the leaderboard from the start.
			assertTrue(again.getSupportFragmentManager().findFragmentById(R.id.content) instanceof GameLeaderboardFragment);
		} finally {
			// Stops the server even when an assertion fails.
			server.stop();
		}
	}
}
