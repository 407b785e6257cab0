/*
 * Tests the Twitter component of event ow16 against a StubServer: the feed, a tweet's details with
 * its actions, composing and posting, and signing in and out. setUp starts the server and looks up
 * the component, and tearDown stops the server. dialog idles the main looper before it looks up a
 * dialog fragment by tag, and signIn fills in and submits the sign-in dialog. feed opens the feed,
 * signs in only if the sign-in dialog is showing, and waits for rows. pref reads a shared
 * preference with "" as the default.
 */
package com.dralatix.conference.twitter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.application.QMApplication;
import com.dralatix.conference.events.QPEventsComponent;
import com.dralatix.conference.events.view.details.EventDetailsMappingTabFragmentActivity;
import com.dralatix.conference.twitter.view.TwitterFeedActivity;
import com.dralatix.conference.twitter.view.details.TwitterDetailFragmentActivity;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.conference.webview.QPWebViewComponent;
import com.dralatix.testing.Events;
import com.dralatix.testing.Screens;
import com.dralatix.testing.Server;
import com.dralatix.utility.QMSharedPreferenceUtility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TwitterTest {

	private StubServer server;
	private QPQuickEvent event;
	private QPTwitterComponent twitter;

	@Before
	public void setUp() throws Exception {
		server = Server.start();
		event = QPMultiEventManagerImpl.getInstance().getSnapEventByAppId("ow16");
		twitter = (QPTwitterComponent) event.getQPComponentsByName().get(QPTwitterComponent.getComponentName());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static DialogFragment dialog(FragmentActivity screen, String tag) {
		// Dialog fragments are committed through the main looper, so the looper is idled before
		// the lookup or a just-shown dialog would not be found.
		ShadowLooper.idleMainLooper();
		return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
	}

	/** Signs in through the sign-in dialog the screen shows. */
	private static void signIn(FragmentActivity screen, String screenName) throws Exception {
		View oauth = dialog(screen, "oauth_frag").getView();
		((EditText) oauth.findViewById(R.id.screenName)).setText(screenName);
		oauth.findViewById(R.id.signInButton).performClick();
		// Sign-in is done once the dialog is gone; every poll calls dialog again, which idles the
		// looper each time.
		Server.await(() -> dialog(screen, "oauth_frag") == null);
	}

	private TwitterFeedActivity feed() throws Exception {
		TwitterFeedActivity feed = Screens.open(TwitterFeedActivity.class, twitter.getMainViewIntent(QMApplication.context));
		// The sign-in dialog only shows when the screen asks for a sign-in, so this step runs only
		// when it is present.
		if (dialog(feed, "oauth_frag") != null) {
			signIn(feed, "attendee1");
		}
		ListView list = (ListView) feed.findViewById(R.id.listView);
		// The feed loads from the server asynchronously, so this waits for at least one row.
		Server.await(() -> list.getAdapter().getCount() > 0);
		return feed;
	}

	private static String pref(String key) {
		// With "" as the default, a cleared or missing key reads as an empty string, which the
		// sign-out checks rely on.
		return QMSharedPreferenceUtility.getStringSharedPreferences(QMApplication.context, key, "");
	}

	@Test
	public void theFeedListsTheEventsTagNewestFirst() throws Exception {
		ListView list = (ListView) feed().findViewById(R.id.listView);
		// Newest first: the keynote tweet is listed above the "Doors open" tweet.
		assertEquals(List.of("See you at the opening keynote http://127.0.0.1/keynote, #OOW16", "Doors open at 8am. Welcome to #OOW16!"),
				Screens.column(list, R.id.bottomtext));
		// the comma after the link is not part of it
		TextView text = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.bottomtext);
		assertEquals("http://127.0.0.1/keynote", text.getUrls()[0].getURL());
		assertEquals(List.of("Ada Stone", "Oracle OpenWorld"), Screens.column(list, R.id.lefttext));
		// The tweet date is shown as month and day, for example "Sep-18".
		assertEquals("Sep-18", Screens.column(list, R.id.righttext).get(0));
	}

	@Test
	public void aTweetsDetailsRetweetFavoriteAndFollow() throws Exception {
		TwitterFeedActivity feed = feed();
		ListView list = (ListView) feed.findViewById(R.id.listView);
		shadowOf(list).performItemClick(0);
		Intent intent = shadowOf(feed).getNextStartedActivity();
		TwitterDetailFragmentActivity tweet = Screens.open(TwitterDetailFragmentActivity.class, intent);
		assertEquals("Tweet", tweet.getSupportActionBar().getTitle());
		assertEquals("Ada Stone", Screens.text(tweet, R.id.twitterAcctNameTextView));
		View favorite = tweet.findViewById(R.id.twitterDetailsButtonFavorite);
		View follow = tweet.findViewById(R.id.twitterFollowBtn);
		// The follow button's state comes from the server, so the test waits for the not-followed
		// background before tapping.
		Server.await(() -> shadowOf(follow.getBackground()).getCreatedFromResId() == R.drawable.button_twitter_follow);

		favorite.performClick();
		// Each tap toggles favorite, first to the enabled background and then back again; follow
		// works the same way below.
		Server.await(() -> shadowOf(favorite.getBackground()).getCreatedFromResId() == R.drawable.button_twitter_favorite_enabled);
		favorite.performClick();
		Server.await(() -> shadowOf(favorite.getBackground()).getCreatedFromResId() == R.drawable.button_twitter_favorite);

		follow.performClick();
		Server.await(() -> shadowOf(follow.getBackground()).getCreatedFromResId() == R.drawable.button_twitter_follow_enabled);
		follow.performClick();
		Server.await(() -> shadowOf(follow.getBackground()).getCreatedFromResId() == R.drawable.button_twitter_follow);

		tweet.findViewById(R.id.twitterDetailsButtonRetweet).performClick();
		// A retweet is confirmed by a toast, and after the refresh the retweet heads the feed.
		Server.await(() -> "Retweeted.".equals(ShadowToast.getTextOfLatestToast()));
		feed.refresh();
		Server.await(() -> Screens.column(list, R.id.bottomtext).get(0).startsWith("RT @adastone: See you at the opening keynote"));

		tweet.findViewById(R.id.twitterDetailsButtonReply).performClick();
		View post = dialog(tweet, "post_frag").getView();
		// A reply is prefilled with "@", the author's handle, the event hashtag and a trailing
		// space: "@adastone #OOW16 ".
		assertEquals("@adastone #OOW16 ", ((EditText) post.findViewById(R.id.tweetText)).getText().toString());

		// for an event without Twitter, the details close at once
		Events.component("ev8", "w1", "WebView", QPWebViewComponent.class, "Web");
		// Event ev8 has only a web component, so the details screen opened for it finishes at
		// once.
		assertTrue(Screens.open(TwitterDetailFragmentActivity.class, new Intent(intent).putExtra("snapEventAppId", "ev8")).isFinishing());
	}

	@Test
	public void aComposedTweetIsPostedFromTheFeedOrAnEvent() throws Exception {
		TwitterFeedActivity feed = feed();
		shadowOf(feed).clickMenuItem(R.id.compose);
		View post = dialog(feed, "post_frag").getView();
		((EditText) post.findViewById(R.id.tweetText)).setText("Great keynote #OOW16");
		post.findViewById(R.id.sendButton).performClick();
		ListView list = (ListView) feed.findViewById(R.id.listView);
		Server.await(() -> Screens.column(list, R.id.bottomtext).get(0).equals("Great keynote #OOW16"));
		// A posted tweet shows at the top under the signed-in screen name, attendee1.
		assertEquals("attendee1", Screens.column(list, R.id.lefttext).get(0));

		QPEventsComponent events = (QPEventsComponent) event.getQPComponentsByName().get(QPEventsComponent.getComponentName());
		EventDetailsMappingTabFragmentActivity session = Screens.open(EventDetailsMappingTabFragmentActivity.class,
				events.getDetailIntent(QMApplication.context, null).putExtra("ID", events.getEventDAO().init("e1").getId()));
		// The session's Twitter menu item opens the post dialog prefilled with text containing the
		// event hashtag.
		shadowOf(session).clickMenuItem(R.id.twitterReplyBtn);
		post = dialog(session, "post_frag").getView();
		assertTrue(((EditText) post.findViewById(R.id.tweetText)).getText().toString().contains("#OOW16"));
		((EditText) post.findViewById(R.id.tweetText)).setText("At the Opening Keynote #OOW16");
		// Toasts are counted before sending so the wait can detect the new one that confirms the
		// post.
		int toasts = ShadowToast.shownToastCount();
		post.findViewById(R.id.sendButton).performClick();
		Server.await(() -> ShadowToast.shownToastCount() > toasts);
		// The post was made from another screen, so the feed is refreshed to show it at the top.
		feed.refresh();
		Server.await(() -> Screens.column(list, R.id.bottomtext).get(0).equals("At the Opening Keynote #OOW16"));

		// an empty tweet is refused
		shadowOf(feed).clickMenuItem(R.id.compose);
		post = dialog(feed, "post_frag").getView();
		((EditText) post.findViewById(R.id.tweetText)).setText("");
		post.findViewById(R.id.sendButton).performClick();
		// Sending empty text gives the ALERT_TWITTER_SEND_FAIL toast.
		Server.await(() -> feed.getString(R.string.ALERT_TWITTER_SEND_FAIL).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void signingInKeepsTheTokensAndSigningOutClearsThem() throws Exception {
		TwitterFeedActivity feed = Screens.open(TwitterFeedActivity.class, twitter.getMainViewIntent(QMApplication.context));
		// logged out, the feed asks for the sign-in first
		assertNotNull(dialog(feed, "oauth_frag"));
		signIn(feed, "attendee1");
		// Signing in stores a non-empty access token and the entered screen name in shared
		// preferences.
		assertFalse(pref("access_token").isEmpty());
		assertEquals("attendee1", pref("screen_name"));

		shadowOf(feed).clickMenuItem(R.id.logout);
		ShadowLooper.idleMainLooper();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming the sign-out dialog clears both stored values to "".
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("", pref("access_token"));
		assertEquals("", pref("screen_name"));

		// a sign-in gated call asks for the sign-in before composing
		twitter.showPostDialog(feed, "#OOW16 ");
		assertNotNull(dialog(feed, "oauth_frag"));
		assertNull(dialog(feed, "post_frag"));
	}
}
