/*
 * Component for the event's banner ads: setup builds a BannerAdDAO on the event's app id and
 * selected locale, found by others under getComponentName.
 */
package com.dralatix.conference.bannerads;

import android.content.Context;

import com.dralatix.conference.bannerads.dao.BannerAdDAO;
import com.dralatix.core.data.QPDBContext;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import dagger.ObjectGraph;

/**
 * The event's banner ads; those of type "splash" rotate on the event's splash.
 */
public class QPBannerAdsComponent extends QPComponent {

	private BannerAdDAO bannerAdDAO;

	public static String getComponentName() {
		return "BannerAds";
	}

	public QPBannerAdsComponent(Context context, QPQuickEvent qpQuickEvent, ObjectGraph appObjectGraph) {
		super(context, qpQuickEvent, appObjectGraph);
	}

	@Override
	public void setup(Context context) {
		bannerAdDAO = new BannerAdDAO(new QPDBContext(getQPQuickEvent().getAppId(), getQPQuickEvent().getQPEventLocaleManager().getSelectedLocale()));
	}

	/**
	 * Null until setup has run.
	 */
	public BannerAdDAO getBannerAdDAO() {
		return bannerAdDAO;
	}
}
