/*
 * Row object for ConferenceDB's Photos table. The constructors load a row by cursor position or
 * photoId, or make an object with no row for inserting. The getters read the photo id, the
 * gallery, two image sizes and the comment.
 */
package com.dralatix.conference.gallery.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPObject;

/** A photo of a gallery (ConferenceDB.Photos): its images and caption. */
public class QPPhoto extends QPObject {

	/**
	 * No row loaded; PhotoDAO.save uses this form to insert.
	 */
	public QPPhoto(QPDBContext dbContext) {
		super(dbContext);
	}

	public QPPhoto(QPDBContext dbContext, Cursor cursor, int position) {
		super(dbContext, cursor, position);
	}

	public QPPhoto(QPDBContext dbContext, String photoId) {
		super(dbContext, photoId);
	}

	@Override
	public String getTableName() {
		return "Photos";
	}

	@Override
	public String getDbName() {
		return "ConferenceDB";
	}

	public String getPhotoId() {
		return getDataMapper().getString("photoId");
	}

	public String getGalleryId() {
		return getDataMapper().getString("galleryId");
	}

	public String getLargeImageUrl() {
		return getDataMapper().getString("largeImageUrl");
	}

	public String getMediumImageUrl() {
		return getDataMapper().getString("mediumImageUrl");
	}

	public String getComment() {
		return getDataMapper().getString("comment");
	}
}
