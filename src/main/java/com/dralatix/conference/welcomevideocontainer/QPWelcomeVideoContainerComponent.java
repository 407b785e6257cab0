package com.dralatix.conference.welcomevideocontainer;

import android.content.Context;
import android.content.Intent;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.welcomevideo.WelcomeVideoActivity;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import dagger.ObjectGraph;

/**
 * The container app's welcome video, shipped with the app as the raw resource "welcome_video".
 */
public class QPWelcomeVideoContainerComponent extends QPComponent {

	public static String getComponentName() {
		return "WelcomeVideoContainer";
	}

	public QPWelcomeVideoContainerComponent(Context context, QPQuickEvent qpQuickEvent, ObjectGraph appObjectGraph) {
		super(context, qpQuickEvent, appObjectGraph);
	}

	/** The video's raw resource id goes in QMBundleKeys.VIDEOS_URI; 0 when the app ships none. */
	public Intent getVideoIntent(Context context, String appId) {
		int video = context.getResources().getIdentifier("welcome_video", "raw", context.getPackageName());
		return new Intent(context, WelcomeVideoActivity.class).putExtra(QMBundleKeys.VIDEOS_URI, video)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	}
}
