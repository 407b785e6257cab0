/*
 * Registers the maps feature as the "InteractiveMaps" component, creates map and landmark DAOs in
 * setup, and opens MapActivity as its main screen. Both DAOs share one database context built from
 * the app id and the locale selected at setup.
 */
package com.dralatix.conference.interactivemaps;

import android.content.Context;
import android.content.Intent;

import com.dralatix.conference.interactivemaps.dao.QPLandmarkDAO;
import com.dralatix.conference.interactivemaps.dao.QPMapDAO;
import com.dralatix.conference.interactivemaps.view.MapActivity;
import com.dralatix.core.data.QPDBContext;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import dagger.ObjectGraph;

/**
 * The event's maps and the landmarks on them.
 */
public class QPInteractiveMapsComponent extends QPComponent {

	private QPMapDAO mapDAO;
	private QPLandmarkDAO landmarkDAO;

	public static String getComponentName() {
		return "InteractiveMaps";
	}

	public QPInteractiveMapsComponent(Context context, QPQuickEvent qpQuickEvent, ObjectGraph appObjectGraph) {
		super(context, qpQuickEvent, appObjectGraph);
	}

	@Override
	public void setup(Context context) {
		// One context serves both DAOs; the getters return null until setup has run.
		QPDBContext dbContext = new QPDBContext(getQPQuickEvent().getAppId(), getQPQuickEvent().getQPEventLocaleManager().getSelectedLocale());
		mapDAO = new QPMapDAO(dbContext);
		landmarkDAO = new QPLandmarkDAO(dbContext);
	}

	public QPMapDAO getMapDAO() {
		return mapDAO;
	}

	public QPLandmarkDAO getLandmarkDAO() {
		return landmarkDAO;
	}

	/** The default map. */
	@Override
	public Intent getMainViewIntent(Context context) {
		return componentIntent(context, MapActivity.class);
	}
}
