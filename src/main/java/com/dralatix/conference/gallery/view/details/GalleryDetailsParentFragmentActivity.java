package com.dralatix.conference.gallery.view.details;

import com.dralatix.conference.gallery.QPGalleryComponent;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;

/** Base of the gallery screens: the event's gallery component, and the way to the photo upload. */
public abstract class GalleryDetailsParentFragmentActivity extends QMActionBarFragmentActivity {

	protected QPGalleryComponent qpGalleryComponent;

	@Override
	protected void setupActivity() {
		super.setupActivity();
		qpGalleryComponent = (QPGalleryComponent) qpQuickEvent.getQPComponentsByName().get(QPGalleryComponent.getComponentName());
	}

	protected void showUploadOptions() {
		startActivity(qpGalleryComponent.getPhotoUploadViewIntent(this));
	}
}
