/*
 * Component that builds the intent for playing an event's welcome video. The URL is read from the
 * event's "welcomeVideoUrl" literal through the multi-event manager and passed to
 * WelcomeVideoActivity under VIDEO_URL.
 */
package com.dralatix.conference.welcomevideo;

import android.content.Context;
import android.content.Intent;

import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import dagger.ObjectGraph;

/**
 * The event's welcome video, played once when the event first opens.
 */
public class QPWelcomeVideoComponent extends QPComponent {

	public static String getComponentName() {
		return "WelcomeVideo";
	}

	public QPWelcomeVideoComponent(Context context, QPQuickEvent qpQuickEvent, ObjectGraph appObjectGraph) {
		super(context, qpQuickEvent, appObjectGraph);
	}

	/** Plays the video at the event's literal "welcomeVideoUrl". */
	public Intent getVideoIntent(Context context, String appId) {
		String url = QPMultiEventManagerImpl.getInstance().getSnapEventByAppId(appId).getLiteralStringByKey("welcomeVideoUrl");
		// FLAG_ACTIVITY_NEW_TASK lets the intent start from a context that is not an activity. If
		// the url is null and no raw id is given either, WelcomeVideoActivity finishes at once.
		return new Intent(context, WelcomeVideoActivity.class).putExtra(WelcomeVideoActivity.VIDEO_URL, url)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	}
}
