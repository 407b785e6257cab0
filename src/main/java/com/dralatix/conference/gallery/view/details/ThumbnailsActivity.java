/*
 * Shows photos as a grid of medium-size images, either of one gallery when the launching intent
 * carries "ID" or of every photo otherwise, and answers a tap in one of two ways. bindContents
 * picks the cursor from the extras, hands it to a cursor adapter that loads each row's image
 * through QPic, and sets a click listener that reads the same extras again. The cursor is kept in
 * a field so onDestroy can close it once the grid is gone.
 */
package com.dralatix.conference.gallery.view.details;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.utility.picasso.QPic;

/**
 * A grid of the photos of the gallery ("ID", its row id), or of all. A tap gives the photo's row id
 * back as "ID"; opened as the gallery's first screen ("componentArgument"), it opens the pager at
 * that photo instead.
 */
public class ThumbnailsActivity extends GalleryDetailsParentFragmentActivity {

	/**
	 * Owned by this activity from bindContents until onDestroy; the adapter reads from it while
	 * the grid is shown.
	 */
	private Cursor cursor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.thumbnails);
		// setupActivity must run before bindContents, since it sets qpGalleryComponent, which
		// bindContents dereferences.
		setupActivity();
		bindContents();
	}

	@Override
	protected void styleViews() {
	}

	@Override
	protected void bindContents() {
		final Bundle extras = getIntent().getExtras();
		// The "ID" extra is a gallery row id, so it goes through the gallery DAO to get the
		// gallery id that the photo query filters on; with no extras or no "ID" key the listing
		// covers all photos.
		cursor = extras != null && extras.containsKey("ID")
				? qpGalleryComponent.getPhotoDAO().getListingData(qpGalleryComponent.getGalleryDAO().init(extras.getLong("ID")).getGalleryId())
				: qpGalleryComponent.getPhotoDAO().getListingData();
		GridView grid = (GridView) findViewById(R.id.gridView);
		grid.setAdapter(new QMCursorAdapter(this, styleSheet, cursor, R.layout.thumbnail, false, true) {
			@Override
			protected void bindContents(View view, Context context, Cursor row) {
				// The cast assumes the thumbnail layout's root view is an ImageView; the
				// placeholder shows until the image arrives.
				QPic.with(context).load(row.getString(row.getColumnIndexOrThrow("mediumImageUrl"))).placeholder(R.drawable.image_photo_placeholder).into((ImageView) view);
			}

			@Override
			protected void styleContents() {
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getBoolean returns false when the key is absent, so only a launch flagged
				// "componentArgument" opens the pager; every other caller gets the photo id back
				// as a result.
				if (extras != null && extras.getBoolean("componentArgument")) {
					Intent pager = qpGalleryComponent.getDetailIntent(ThumbnailsActivity.this, null).putExtra(QMBundleKeys.PHOTO_RECORD_ID, id);
					if (extras.containsKey("ID")) {
						// Passing the gallery row id on keeps the pager to the same gallery the
						// grid showed.
						pager.putExtra("ID", extras.getLong("ID"));
					}
					startActivity(pager);
				} else {
					setResult(RESULT_OK, new Intent().putExtra("ID", id));
				}
				// Both branches finish, so the grid does not stay under the pager, and in the
				// picker case the result reaches the caller at once.
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Guards against a cursor that was never assigned or that the DAO returned as null.
		if (cursor != null) {
			cursor.close();
		}
		super.onDestroy();
	}
}
