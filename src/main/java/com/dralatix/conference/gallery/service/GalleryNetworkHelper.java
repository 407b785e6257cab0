package com.dralatix.conference.gallery.service;

import android.content.Context;
import android.graphics.Bitmap;

import com.dralatix.quickstart.configuration.QMCallback;

/** The gallery's server calls: uploading a photo and reporting one. */
public interface GalleryNetworkHelper {

	void uploadPhoto(Context context, Bitmap bmpToUpload, String photoDescription, String rotation, QMCallback<Boolean> callback,
			QMCallback<Integer> progressCallback);

	void flagPhoto(Context context, String photoId, QMCallback<Boolean> callback);
}
