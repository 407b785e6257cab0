/*
 * Registers the join-in feature under the name "JoinIn". It decides per event whether joining is
 * offered by checking ConferenceDB.JoinInEvents for that event id. Its detail screen is
 * JoinInActivity.
 */
package com.dralatix.conference.joinin;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.database.QPObject;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import dagger.ObjectGraph;

/**
 * Joining a session from afar: the sessions listed in JoinInEvents can be joined.
 */
public class QPJoinInComponent extends QPComponent {

	/**
	 * The key other code uses to look this component up among the event's components.
	 */
	public static String getComponentName() {
		return "JoinIn";
	}

	public QPJoinInComponent(Context context, QPQuickEvent qpQuickEvent, ObjectGraph appObjectGraph) {
		super(context, qpQuickEvent, appObjectGraph);
	}

	/**
	 * Queries with the event's app id and currently selected locale. Any matching row enables the
	 * feature; zero rows gives false.
	 */
	public boolean isComponentEnabledForEvent(String eventId) {
		QPQuickEvent event = getQPQuickEvent();
		// try-with-resources closes the cursor whether the count succeeds or throws.
		try (Cursor cursor = new QPDatabaseQuery(new QPDBContext(event.getAppId(), event.getQPEventLocaleManager().getSelectedLocale()), "ConferenceDB")
				.setSelect("*").setFrom("JoinInEvents").setWhereClause("eventId", eventId).execute()) {
			return cursor.getCount() > 0;
		}
	}

	/** The join-in screen; the caller adds the session's summary as "lumiEventDetailInfo". */
	@Override
	public Intent getDetailIntent(Context context, QPObject object) {
		// The object argument is not read; the intent carries no session data until the caller
		// adds it.
		return componentIntent(context, JoinInActivity.class);
	}
}
