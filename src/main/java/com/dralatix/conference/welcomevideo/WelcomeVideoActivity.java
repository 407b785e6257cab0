/*
 * Activity that fills the screen with a VideoView, picks its source from the intent and closes
 * itself when playback completes.
 */
package com.dralatix.conference.welcomevideo;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import com.dralatix.common.QMBundleKeys;

/**
 * Plays a video full screen and closes when it ends: the raw resource QMBundleKeys.VIDEOS_URI, else
 * the URL VIDEO_URL.
 */
public class WelcomeVideoActivity extends Activity {

	public static final String VIDEO_URL = "videoUrl";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VideoView video = new VideoView(this);
		setContentView(video);
		// 0 stands for "no raw resource", since Android resource ids are never 0.
		int raw = getIntent().getIntExtra(QMBundleKeys.VIDEOS_URI, 0);
		String url = getIntent().getStringExtra(VIDEO_URL);
		// With neither source given, the activity closes before any playback.
		if (raw == 0 && url == null) {
			finish();
			return;
		}
		// When both are present, the raw id wins over the URL; it becomes an android.resource URI
		// under this app's package.
		video.setVideoURI(raw != 0 ? Uri.parse("android.resource://" + getPackageName() + "/" + raw) : Uri.parse(url));
		video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer player) {
				finish();
			}
		});
		video.start();
	}
}
