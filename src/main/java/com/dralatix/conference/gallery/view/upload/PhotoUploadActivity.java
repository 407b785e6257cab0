/*
 * Lets the user pick a photo from the device or take one with the camera, previews it and uploads
 * it with a typed description. A selection fragment added on first creation calls back into
 * onChoosePhotoFromGallery or onChoosePhotoByCamera; each starts an activity for a result with its
 * own request code. onActivityResult decodes the chosen image into the photo field, shows the
 * preview and swaps the selection container for the form. The send button then passes that bitmap
 * and the description to the gallery component, whose callback re-enables the button on failure or
 * closes the screen on success.
 */
package com.dralatix.conference.gallery.view.upload;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dralatix.conference.gallery.view.PhotoUploadSelectionFragment;
import com.dralatix.conference.gallery.view.details.GalleryDetailsParentFragmentActivity;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.utility.ActivityUtility;

import java.io.File;
import java.io.InputStream;

/**
 * Uploading a photo to the attendees' gallery: choose it from the device or take it with the camera,
 * describe it, and send it.
 */
public class PhotoUploadActivity extends GalleryDetailsParentFragmentActivity implements PhotoUploadSelectionFragment.PhotoUploadOptionSelectionHandler {

	/**
	 * Request codes that tell onActivityResult whether the image comes from a content URI or from
	 * the camera file.
	 */
	private static final int CHOOSE_PHOTO = 1;
	private static final int TAKE_PHOTO = 2;

	/**
	 * Set only by a decode in onActivityResult; send reads it, and it is null until then.
	 */
	private Bitmap photo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_upload);
		setupActivity();
		bindContents();
		// On re-creation the fragment manager restores the selection fragment itself, so adding it
		// again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.content, PhotoUploadSelectionFragment.newInstance(this, getIntent().getExtras())).commit();
		}
	}

	@Override
	protected void styleViews() {
	}

	@Override
	protected void bindContents() {
		findViewById(R.id.photoUploadSend).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				send();
			}
		});
	}

	/**
	 * The camera writes to this fixed cache file and onActivityResult reads it back, so both build
	 * the same path; each new capture overwrites the last.
	 */
	private File cameraFile() {
		return new File(getCacheDir(), "photo_upload.jpg");
	}

	@Override
	public void onChoosePhotoFromGallery() {
		startActivityForResult(qpGalleryComponent.getChoosePhotoFromDeviceIntent(this), CHOOSE_PHOTO);
	}

	@Override
	public void onChoosePhotoByCamera() {
		startActivityForResult(qpGalleryComponent.getChoosePhotoFromCamera(this, Uri.fromFile(cameraFile())), TAKE_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or capture leaves the screen and any earlier photo as they were.
		if (resultCode != RESULT_OK) {
			return;
		}
		// For a capture the file handed to the camera intent is read back; a gallery pick's URI
		// comes in the result's data.
		Uri uri = requestCode == TAKE_PHOTO ? Uri.fromFile(cameraFile()) : data.getData();
		try (InputStream in = getContentResolver().openInputStream(uri)) {
			// decodeStream returns null for data that is not a decodable image, and the preview is
			// then set to that null bitmap.
			photo = BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			// A failure to open or read the URI leaves the selection visible so the user can
			// choose again.
			ActivityUtility.showShortExceptionMessage(this, e);
			return;
		}
		((ImageView) findViewById(R.id.photoUploadPreview)).setImageBitmap(photo);
		// Hiding the selection container and showing the form moves the screen to its
		// describe-and-send step.
		findViewById(R.id.content).setVisibility(View.GONE);
		findViewById(R.id.photoUploadForm).setVisibility(View.VISIBLE);
	}

	private void send() {
		// The button stays disabled while the upload runs so repeated taps do not send twice; only
		// the failure path turns it back on.
		findViewById(R.id.photoUploadSend).setEnabled(false);
		setLoadingProgressBarVisible(true);
		String description = ((EditText) findViewById(R.id.photoUploadDescription)).getText().toString();
		qpGalleryComponent.uploadPhoto(this, photo, description, "0", new QMCallback<Boolean>() {
			@Override
			public void done(final Boolean uploaded, final Exception e) {
				// The result touches views, so it is posted to the UI thread; runOnUiThread runs
				// it at once when already there.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setLoadingProgressBarVisible(false);
						// Success is judged only by e being null; the Boolean result is not read.
						if (e != null) {
							ActivityUtility.showShortToastMessage(PhotoUploadActivity.this, getString(R.string.photo_upload_failed) + " " + e.getMessage());
							findViewById(R.id.photoUploadSend).setEnabled(true);
							return;
						}
						ActivityUtility.showShortToastMessage(PhotoUploadActivity.this, getString(R.string.photo_uploaded));
						finish();
					}
				});
			}
		}, null);
	}
}
