package com.dralatix.conference.sessionqa;

import android.content.Context;
import android.content.Intent;

import com.dralatix.core.database.QPObject;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import dagger.ObjectGraph;

/**
 * Questions to a session's speakers, asked from the session.
 */
public class QPSessionQAComponent extends QPComponent {

	public static String getComponentName() {
		return "SessionQA";
	}

	public QPSessionQAComponent(Context context, QPQuickEvent qpQuickEvent, ObjectGraph appObjectGraph) {
		super(context, qpQuickEvent, appObjectGraph);
	}

	/** The session's questions; the caller adds the session's row id as "ID". */
	@Override
	public Intent getDetailIntent(Context context, QPObject object) {
		return componentIntent(context, SessionQAActivity.class);
	}
}
