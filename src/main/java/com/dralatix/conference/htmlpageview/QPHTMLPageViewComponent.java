package com.dralatix.conference.htmlpageview;

import android.content.Context;

import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import dagger.ObjectGraph;

/**
 * The event's HTMLPageView component; the web view component works with it.
 */
public class QPHTMLPageViewComponent extends QPComponent {

	public static String getComponentName() {
		return "HTMLPageView";
	}

	public QPHTMLPageViewComponent(Context context, QPQuickEvent qpQuickEvent, ObjectGraph appObjectGraph) {
		super(context, qpQuickEvent, appObjectGraph);
	}
}
