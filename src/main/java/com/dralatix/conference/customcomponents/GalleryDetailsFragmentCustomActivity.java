/*
 * Shows a gallery's photos in a swipeable pager, loading them either from every gallery or only
 * from the gallery in mGallery, depending on mShowAll. bindContents fills mPhotos, builds the
 * adapter and wires a page listener that keeps the title at the one-based page number and reports
 * each selected photo to analytics. The PHOTO_RECORD_ID extra decides how the screen is left.
 * Without it, a non-empty gallery goes straight to the thumbnails screen. With it, back opens the
 * thumbnails screen instead of the default back.
 */
package com.dralatix.conference.customcomponents;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.gallery.QPGalleryComponent;
import com.dralatix.conference.gallery.adapter.PhotoFragmentAdapter;
import com.dralatix.conference.gallery.view.details.GalleryDetailsFragmentActivity;

public class GalleryDetailsFragmentCustomActivity extends GalleryDetailsFragmentActivity {

	
	@Override
	protected void bindContents() {
		
		if (mShowAll) {

			mCursor = qpGalleryComponent.getPhotoDAO().getListingData();

		} else {

			mCursor = qpGalleryComponent.getPhotoDAO().getListingData(mGallery.getGalleryId());

		}

		mPhotos = qpGalleryComponent.getPhotoDAO().convertToList(mCursor);

		if (mPhotos.size() > 0) {
			NUM_ITEMS = mPhotos.size();
            Bundle extras = getIntent().getExtras();
            // A non-empty gallery opened with no PHOTO_RECORD_ID extra goes to the thumbnails
            // screen and finishes, but the rest of this method still runs first.
            if (extras == null || !extras.containsKey(QMBundleKeys.PHOTO_RECORD_ID)) {
                launchThumbnailsScreen(true);
                finish();
            }
		} else {
			NUM_ITEMS = 0;
		}

		mAdapter = new PhotoFragmentAdapter(getSupportFragmentManager(),NUM_ITEMS,mPhotos);
		mPager.setAdapter(mAdapter);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Positions are zero-based, so the first page (position 0) shows the title "1".
				setActivityTitle(""+(position+1));
			}
			
			@Override
			public void onPageSelected(int state) {

				// state is the index of the selected page, used to pick the photo whose gallery
				// and object ids are reported.
				reportAnalyticsWithName(QPGalleryComponent.getComponentName(), "details:secondary", mPhotos.get(state).getGalleryId(), mPhotos.get(state).getObjectId());
			}
		});


		// With no photos the pager is hidden and the empty view shown instead.
		if (mPhotos.size() == 0) {

			mPager.setVisibility(View.GONE);
			mEmptyDetailsView.setVisibility(View.VISIBLE);
			setActivityTitle("Gallery");
		} else {

			mPager.setVisibility(View.VISIBLE);
			mEmptyDetailsView.setVisibility(View.GONE);
			setActivityTitle("1");
		}
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

       if (keyCode == KeyEvent.KEYCODE_BACK) {
            Bundle extras = getIntent().getExtras();
            // Returning true consumes the back key so the superclass does not also handle it; any
            // other key, or back without the extra, goes to the superclass.
            if (extras != null && extras.containsKey(QMBundleKeys.PHOTO_RECORD_ID)) {
                launchThumbnailsScreen(true);
                getIntent().removeExtra(QMBundleKeys.PHOTO_RECORD_ID);
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
