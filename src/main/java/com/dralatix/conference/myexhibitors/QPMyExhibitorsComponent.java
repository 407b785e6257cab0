package com.dralatix.conference.myexhibitors;

import android.content.Context;

import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import dagger.ObjectGraph;

/**
 * The exhibitors the attendee keeps; the exhibitors component works with it.
 */
public class QPMyExhibitorsComponent extends QPComponent {

	public static String getComponentName() {
		return "MyExhibitors";
	}

	public QPMyExhibitorsComponent(Context context, QPQuickEvent qpQuickEvent, ObjectGraph appObjectGraph) {
		super(context, qpQuickEvent, appObjectGraph);
	}
}
