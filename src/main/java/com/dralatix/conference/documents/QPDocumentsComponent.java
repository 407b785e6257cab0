package com.dralatix.conference.documents;

import android.content.Context;

import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import dagger.ObjectGraph;

/**
 * The event's Documents component; the web view component works with it.
 */
public class QPDocumentsComponent extends QPComponent {

	public static String getComponentName() {
		return "Documents";
	}

	public QPDocumentsComponent(Context context, QPQuickEvent qpQuickEvent, ObjectGraph appObjectGraph) {
		super(context, qpQuickEvent, appObjectGraph);
	}
}
