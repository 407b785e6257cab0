package com.dralatix.conference.videos.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPObject;

/**
 * One video of the event (ConferenceDB.Videos): its title, length in seconds (0 when unknown) and
 * thumbnail.
 */
public class QPVideo extends QPObject {

	public QPVideo(QPDBContext dbContext, Cursor cursor) {
		super(dbContext, cursor);
	}

	@Override
	public String getTableName() {
		return "Videos";
	}

	@Override
	public String getDbName() {
		return "ConferenceDB";
	}

	public String getTitle() {
		return getDataMapper().getString("title");
	}

	public int getDuration() {
		return getDataMapper().getInt("duration");
	}

	public String getImageUrl() {
		return getDataMapper().getString("imageUrl");
	}
}
