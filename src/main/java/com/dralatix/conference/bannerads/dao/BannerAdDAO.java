/*
 * Queries the BannerAds table of ConferenceDB for active rows (qmActive 1) ordered by sortOrder,
 * optionally narrowed to one bannerType, and turns a result cursor into QPBannerAd objects.
 */
package com.dralatix.conference.bannerads.dao;

import android.database.Cursor;

import com.dralatix.conference.bannerads.model.QPBannerAd;
import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseQuery;

import java.util.ArrayList;

/**
 * The event's active banner ads, in their order.
 */
public class BannerAdDAO {

	private final QPDBContext dbContext;

	public BannerAdDAO(QPDBContext dbContext) {
		this.dbContext = dbContext;
	}

	private QPDatabaseQuery listing() {
		return new QPDatabaseQuery(dbContext, "ConferenceDB").setSelect("*").setFrom("BannerAds")
				.setWhereClause("qmActive", "1").setOrderBy("sortOrder");
	}

	public Cursor getListingData() {
		return listing().execute();
	}

	/**
	 * Narrows the shared base query with one more clause on bannerType.
	 */
	public Cursor getBannerAdsListByBannerType(String bannerType) {
		return listing().setWhereClause("bannerType", bannerType).execute();
	}

	public ArrayList<QPBannerAd> convertToList(Cursor cursor) {
		ArrayList<QPBannerAd> ads = new ArrayList<>();
		// Rewinds first, so every row is read even if the cursor was moved already; an empty
		// cursor gives an empty list. The cursor stays open for the caller.
		cursor.moveToPosition(-1);
		while (cursor.moveToNext()) {
			ads.add(new QPBannerAd(dbContext, cursor));
		}
		return ads;
	}
}
