package com.dralatix.conference.bannerads.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPObject;

/**
 * One banner ad of the event (ConferenceDB.BannerAds): an image, of a type (where it shows), shown
 * for rotateInterval seconds.
 */
public class QPBannerAd extends QPObject {

	public QPBannerAd(QPDBContext dbContext, Cursor cursor) {
		super(dbContext, cursor);
	}

	@Override
	public String getTableName() {
		return "BannerAds";
	}

	@Override
	public String getDbName() {
		return "ConferenceDB";
	}

	public String getBannerAdId() {
		return getDataMapper().getString("bannerAdId");
	}

	public String getImageUrl() {
		return getDataMapper().getString("imageUrl");
	}

	public long getRotateInterval() {
		return getDataMapper().getLong("rotateInterval");
	}
}
