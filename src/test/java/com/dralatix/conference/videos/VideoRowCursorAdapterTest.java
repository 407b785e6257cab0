package com.dralatix.conference.videos;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dralatix.application.QMApplication;
import com.dralatix.conference.videos.adapter.VideoRowCursorAdapter;
import com.dralatix.conference.videos.dao.VideoDAO;
import com.dralatix.core.data.QPDBContext;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.testing.Events;
import com.dralatix.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoRowCursorAdapterTest {

	@Test
	public void aRowShowsTitleDurationAndThumbnail() {
		Events.insert("ow16", "ConferenceDB", "Videos", "videoId", "v1", "title", "Keynote Highlights", "duration", 3725, "sortOrder", 1);
		Events.insert("ow16", "ConferenceDB", "Videos", "videoId", "v2", "title", "Live Stream", "duration", 0, "sortOrder", 2);
		QPQuickEvent event = QPMultiEventManagerImpl.getInstance().getSnapEventByAppId("ow16");
		VideoDAO videos = new VideoDAO(new QPDBContext("ow16", event.getQPEventLocaleManager().getSelectedLocale()));
		ListView list = new ListView(QMApplication.context);
		list.setAdapter(new VideoRowCursorAdapter(QMApplication.context, videos, event.getStyleSheet(), videos.getListingData(), R.layout.videos_row));
		assertEquals(List.of("Keynote Highlights", "Live Stream"), Screens.column(list, R.id.videoTitle));
		assertEquals(List.of("1:02:05", " "), Screens.column(list, R.id.videoSubtitle));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(R.drawable.image_video_default, shadowOf(((ImageView) row.findViewById(R.id.videoImage)).getDrawable()).getCreatedFromResId());
	}
}
