/*
 * Drives the start screen to its Videos row with Robolectric, then checks the video list's titles,
 * duration subtitles and default thumbnail. It also checks that tapping a row starts
 * WelcomeVideoActivity with that video's URL. One extra video row is inserted for event ow16
 * before any screen opens, so the list built from ConferenceDB should show it after the two titles
 * the test expects from the event's data.
 */
package com.dralatix.conference.videos;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.dralatix.application.QMApplication;
import com.dralatix.conference.start.QPStartComponent;
import com.dralatix.conference.welcomevideo.WelcomeVideoActivity;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmactivity.QPFragmentActivity;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.testing.Events;
import com.dralatix.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QPVideosComponentTest {

	@Test
	public void theVideosRowListsTheVideosAndATapPlaysOne() {
		// a video of unknown length
		Events.insert("ow16", "ConferenceDB", "Videos", "videoId", "v3", "title", "Live Stream", "sortOrder", 2);
		// Opens the start screen through the intent its own component builds, looking the
		// component up by name in event ow16's component map.
		QPFragmentActivity main = Screens.open(QPFragmentActivity.class, QPMultiEventManagerImpl.getInstance().getSnapEventByAppId("ow16")
				.getQPComponentsByName().get(QPStartComponent.getComponentName()).getMainViewIntent(QMApplication.context));
		ListView rows = (ListView) main.findViewById(R.id.listView);
		// Clicks the row by the position of its Videos title rather than a fixed index, so
		// reordering the start rows doesn't break the test; the click's started intent opens the
		// videos screen next.
		shadowOf(rows).performItemClick(Screens.column(rows, R.id.title).indexOf("Videos"));
		QPFragmentActivity videos = Screens.open(QPFragmentActivity.class, shadowOf(main).getNextStartedActivity());

		ListView list = (ListView) videos.findViewById(R.id.listView);
		assertEquals(List.of("Opening Keynote, Full Recording", "Database 12c Release 2 in Five Minutes", "Live Stream"),
				Screens.column(list, R.id.videoTitle));
		// The inserted video has no length, so its subtitle is expected to be a single space
		// rather than an empty string.
		assertEquals(List.of("1:02:05", "5:00", " "), Screens.column(list, R.id.videoSubtitle));
		// Builds the first row's view straight from the adapter with no recycled view, so the
		// image is whatever the adapter sets, expected to be the default video drawable.
		ImageView thumbnail = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.videoImage);
		assertEquals(R.drawable.image_video_default, shadowOf(thumbnail.getDrawable()).getCreatedFromResId());

		// Position 1 is the five-minute video, so its play intent should carry the URL ending in
		// v2.mp4.
		shadowOf(list).performItemClick(1);
		Intent play = shadowOf(videos).getNextStartedActivity();
		assertEquals(WelcomeVideoActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("http://127.0.0.1/videos/v2.mp4", play.getStringExtra(WelcomeVideoActivity.VIDEO_URL));
	}
}
