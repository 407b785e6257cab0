/*
 * Registers the sponsors feature. setup builds a sponsor DAO bound to the event's app id and its
 * currently selected locale, the main view is the sponsor search screen, and a detail intent opens
 * one sponsor. The DAO is null until setup runs.
 */
package com.dralatix.conference.sponsors;

import android.content.Context;
import android.content.Intent;

import com.dralatix.conference.sponsors.dao.SponsorDAO;
import com.dralatix.conference.sponsors.view.SponsorDetailsActivity;
import com.dralatix.conference.sponsors.view.search.SponsorSearchActivity;
import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPObject;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import dagger.ObjectGraph;

/**
 * The event's sponsors: a searchable list, each opening the sponsor.
 */
public class QPSponsorsComponent extends QPComponent {

	private SponsorDAO sponsorDAO;

	public static String getComponentName() {
		return "Sponsors";
	}

	public QPSponsorsComponent(Context context, QPQuickEvent qpQuickEvent, ObjectGraph appObjectGraph) {
		super(context, qpQuickEvent, appObjectGraph);
	}

	@Override
	public void setup(Context context) {
		// The locale is read once here, so the DAO keeps the locale that was selected at setup.
		sponsorDAO = new SponsorDAO(new QPDBContext(getQPQuickEvent().getAppId(), getQPQuickEvent().getQPEventLocaleManager().getSelectedLocale()));
	}

	public SponsorDAO getSponsorDAO() {
		return sponsorDAO;
	}

	/** The sponsor; the caller adds its row id as "ID". */
	@Override
	public Intent getDetailIntent(Context context, QPObject object) {
		// The object is not used; any object yields the same intent.
		return componentIntent(context, SponsorDetailsActivity.class);
	}

	@Override
	public Intent getMainViewIntent(Context context) {
		// The main view and the search view are the same screen.
		return getSearchIntent(context);
	}

	@Override
	public Intent getSearchIntent(Context context) {
		return componentIntent(context, SponsorSearchActivity.class);
	}
}
