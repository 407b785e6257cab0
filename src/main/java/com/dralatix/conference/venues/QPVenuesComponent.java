/*
 * Component that owns the venue data access object for one event. setup builds a VenueDAO from the
 * event's QPContext and locale manager, and getVenueDAO returns it; before setup has run,
 * getVenueDAO returns null.
 */
package com.dralatix.conference.venues;

import android.content.Context;

import com.dralatix.conference.venues.dao.VenueDAO;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import dagger.ObjectGraph;

/**
 * The event's venues, where its sessions take place.
 */
public class QPVenuesComponent extends QPComponent {

	private VenueDAO venueDAO;

	public static String getComponentName() {
		return "Venues";
	}

	public QPVenuesComponent(Context context, QPQuickEvent qpQuickEvent, ObjectGraph appObjectGraph) {
		super(context, qpQuickEvent, appObjectGraph);
	}

	@Override
	public void setup(Context context) {
		venueDAO = new VenueDAO(getQPQuickEvent().getQPContext(), getQPQuickEvent().getQPEventLocaleManager());
	}

	public VenueDAO getVenueDAO() {
		return venueDAO;
	}
}
