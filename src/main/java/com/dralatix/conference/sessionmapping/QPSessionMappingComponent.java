/*
 * Links sessions to map landmarks through two sibling components of the same event. An events
 * component, found by the name the caller passes, supplies the object type name, and the
 * interactive maps component supplies the landmark lookup and the map screen. Both components are
 * fetched from the event's component map on every call, so they must already be registered there.
 */
package com.dralatix.conference.sessionmapping;

import android.content.Context;
import android.content.Intent;

import com.dralatix.conference.events.QPEventsComponent;
import com.dralatix.conference.interactivemaps.QPInteractiveMapsComponent;
import com.dralatix.conference.interactivemaps.model.QPLandmark;
import com.dralatix.conference.interactivemaps.view.MapActivity;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import dagger.ObjectGraph;

/**
 * Where the sessions take place on the event's maps.
 */
public class QPSessionMappingComponent extends QPComponent {

	public static String getComponentName() {
		return "SessionMapping";
	}

	public QPSessionMappingComponent(Context context, QPQuickEvent qpQuickEvent, ObjectGraph appObjectGraph) {
		super(context, qpQuickEvent, appObjectGraph);
	}

	/** The first landmark of a session of the named (events) component; one that does not exist when none. */
	public QPLandmark getFirstLandmark(String componentName, String objectId) {
		// The cast requires the named component to be an events component.
		QPEventsComponent events = (QPEventsComponent) getQPQuickEvent().getQPComponentsByName().get(componentName);
		QPInteractiveMapsComponent maps = (QPInteractiveMapsComponent) getQPQuickEvent().getQPComponentsByName().get(QPInteractiveMapsComponent.getComponentName());
		// The landmark is found by pairing the events component's object type name with the
		// session's object id.
		return maps.getLandmarkDAO().getFirstLandmark(events.getEventDAO().getObjectTypeName(), objectId);
	}

	public boolean isLandmarkAssociatedWithObjectId(String componentName, String objectId) {
		// A session counts as placed on a map when its first landmark exists.
		return getFirstLandmark(componentName, objectId).exists();
	}

	/** The map with the landmark. */
	public Intent launchMapWithLandmark(Context context, QPLandmark landmark) {
		QPComponent maps = getQPQuickEvent().getQPComponentsByName().get(QPInteractiveMapsComponent.getComponentName());
		// Starts from the maps component's main view and adds the landmark's id as an extra.
		return maps.getMainViewIntent(context).putExtra(MapActivity.LANDMARK_ID, landmark.getId());
	}
}
