package com.dralatix.conference.likeminded;

import android.content.Context;
import android.content.Intent;

import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import dagger.ObjectGraph;

/**
 * The like-minded survey: the attendee's interests, so that people with the same ones can meet.
 */
public class QPLikeMindedComponent extends QPComponent {

	public static String getComponentName() {
		return "LikeMinded";
	}

	public QPLikeMindedComponent(Context context, QPQuickEvent qpQuickEvent, ObjectGraph appObjectGraph) {
		super(context, qpQuickEvent, appObjectGraph);
	}

	/** The survey screen; it returns RESULT_OK once the attendee is done. */
	public Intent getLikeMindedDetailIntent(Context context) {
		return componentIntent(context, LikeMindedActivity.class);
	}
}
