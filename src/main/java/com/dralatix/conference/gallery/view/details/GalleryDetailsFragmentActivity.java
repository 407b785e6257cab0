/*
 * Pages full-screen through the photos of one gallery, or through the photos of every gallery when
 * no gallery id arrives in the launch extras. onCreate runs setupActivity, which resolves the
 * gallery DAO and the gallery and prepares the empty-state view. It then runs bindContents, which
 * loads the photo list into a PhotoFragmentAdapter and sets the title, and finally jumps to a
 * requested photo. The title shows the current position over NUM_ITEMS. The options menu offers a
 * thumbnail screen, upload for the user's gallery, and content flagging. The thumbnail screen is
 * started with request code 131, and its result carries the photo id to jump back to.
 */
package com.dralatix.conference.gallery.view.details;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.gallery.QPGalleryComponent;
import com.dralatix.conference.gallery.adapter.PhotoFragmentAdapter;
import com.dralatix.conference.gallery.dao.GalleryDAO;
import com.dralatix.conference.gallery.model.QPGallery;
import com.dralatix.conference.gallery.model.QPPhoto;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.localization.L;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;

public class GalleryDetailsFragmentActivity extends GalleryDetailsParentFragmentActivity {
    protected static String TAG = GalleryDetailsFragmentActivity.class.getName();
    /**
     * Each instance's own photo count. setActivityTitle reads it, so bindContents must set it
     * before any title is set.
     */
    protected int NUM_ITEMS = 0;

    protected QPGallery mGallery;
    protected Cursor mCursor;
    protected ViewPager mPager;
    protected PhotoFragmentAdapter mAdapter;
    protected View mEmptyDetailsView;
    /**
     * True when no gallery id came in the extras; bindContents then lists photos from all
     * galleries instead of one.
     */
    protected boolean mShowAll = false;

    protected ArrayList<QPPhoto> mPhotos;
    protected GalleryDAO galleryDAO;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.photo_pager_fragment);

        // Being offline only shows a toast; loading continues anyway.
        if (!ActivityUtility.isOnline(this)) {
            ActivityUtility.showMissingInternetToast(this);
        }
        setupActivity();
        styleViews();
        bindContents();

        // The jump runs after bindContents because moveToPhoto searches mPhotos, which that call
        // fills.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(QMBundleKeys.PHOTO_RECORD_ID)) {
                long _id = bundle.getLong(QMBundleKeys.PHOTO_RECORD_ID);
                moveToPhoto(_id);
            }
        }
    }

    @Override
    public void setupActivity(){
        super.setupActivity();

        // get dao
        QPGalleryComponent qpGalleryComponent = (QPGalleryComponent) qpQuickEvent
                .getQPComponentsByName().get(QPGalleryComponent.getComponentName());

        // Null when the event has no component registered under the gallery component's name.
        galleryDAO = qpGalleryComponent != null ? qpGalleryComponent.getGalleryDAO() : null;

        // retrieve the record id
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // With an "ID" key the gallery is loaded by that record id; without one, the screen
            // switches to show-all mode.
            if (bundle.containsKey("ID")) {
                long _id = bundle.getLong("ID");
                mGallery = galleryDAO.init(_id);
            } else {
                mShowAll=true;
            }
        } else {
            mShowAll = true;
        }

        // setup the pager from the data source
        mPager = (ViewPager) findViewById(R.id.pager);

        mEmptyDetailsView = findViewById(R.id.emptyDetailsView);
        if (mEmptyDetailsView != null){
            mEmptyDetailsView.setBackgroundColor(styleSheet.getBackgroundColor());
            ImageView mBackgroundImageView = (ImageView) mEmptyDetailsView
                    .findViewById(R.id.background_icon_imageView);
            TextView mBackgroundTitleTextView = (TextView) mEmptyDetailsView
                    .findViewById(R.id.title_textView);
            TextView mBackgroundSubtitleTextView = (TextView) mEmptyDetailsView
                    .findViewById(R.id.subtitle_textView);
            mBackgroundImageView.setImageResource(R.drawable.bg_gallery_no_photos);
            TextUtility.setTextStylePrimary(mBackgroundTitleTextView, styleSheet);
            TextUtility.setTextStylePrimary(mBackgroundSubtitleTextView, styleSheet);
            // The empty view shows no title, only the localized empty-gallery message as its
            // subtitle.
            TextUtility.setText(mBackgroundTitleTextView, "");
            TextUtility.setText(mBackgroundSubtitleTextView,
                    L.getString(L.LABEL_EMPTY_GALLERY_MESSAGE, getString(R.string.LABEL_EMPTY_GALLERY_MESSAGE)));
        }
    }

    @Override
    public void onDestroy() {

        // Releases the gallery model and closes the photo cursor before the parent's teardown
        // runs.
        if (mGallery != null) {
            mGallery.invalidate();
        }

        if (mCursor != null) {
            mCursor.close();
        }

        super.onDestroy();
    }

    @Override
    protected void bindContents() {
        // retrieve the photo ids for the gallery
        if (mShowAll) {
            // In show-all mode the listing covers photos across all galleries.
            mCursor = qpGalleryComponent.getPhotoDAO()
                    .getListingData();
        } else {
            mCursor = qpGalleryComponent.getPhotoDAO()
                    .getListingData(mGallery.getGalleryId());
        }

        // setup adapter
        mPhotos = qpGalleryComponent.getPhotoDAO().convertToList(mCursor);

        // NUM_ITEMS mirrors the list size, so it is 0 for an empty list; both the adapter and the
        // title read it.
        if (mPhotos.size() > 0) {
            NUM_ITEMS = mPhotos.size();
        } else {
            NUM_ITEMS = 0;
        }

        mAdapter = new PhotoFragmentAdapter(getSupportFragmentManager(), NUM_ITEMS, mPhotos);

        mPager.setAdapter(mAdapter);

        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Each page selection reports the shown photo's gallery id and object id to
                // analytics under the gallery component's name.
                reportAnalyticsWithName(QPGalleryComponent.getComponentName(),
                        "details:secondary",
                        mPhotos.get(position).getGalleryId(),
                        mPhotos.get(position).getObjectId());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // The title shows the one-based page number: scrolling from the first of 12 photos
                // reads "1 / 12".
                setActivityTitle("" + (position + 1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // With no photos the pager is hidden and the empty view is shown; otherwise the title
        // starts at the first page.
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
    public void setActivityTitle(String _title) {
        // With no photos the given title is ignored and "Gallery" is shown; otherwise "3" with 12
        // photos, for example, becomes "3 / 12".
        if (NUM_ITEMS == 0) {
            super.setTitle("Gallery");
        } else {
            super.setTitle(_title + " / " + NUM_ITEMS);
        }
    }

    @Override
    protected void styleViews() {

    }

    /**
     * Called when a photo page is tapped; hides the action bar if it is showing and shows it
     * otherwise.
     */
    protected void showHideHeaderBar() {
        if (getSupportActionBar().isShowing()) {
            getSupportActionBar().hide();
        } else {
            getSupportActionBar().show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // Only a successful result for request 131, the thumbnail screen, is handled; it carries
        // the chosen photo's record id under "ID".
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 131:
                        final Bundle extras = imageReturnedIntent.getExtras();
                        if (extras != null) {
                            long _id = extras.getLong("ID");

                            moveToPhoto(_id);
                        }
                        break;
                }
        }
    }

    /**
     * A linear search by record id that stops at the first match. If no photo matches, the pager
     * stays put and nothing is reported.
     */
    protected void moveToPhoto(long _id) {
        QPPhoto photo;
        for (int index = 0; index < mPhotos.size(); ++index) {
            photo = mPhotos.get(index);
            if (photo.getId() == _id) {
                moveToPosition(index);
                reportAnalyticsWithName(QPGalleryComponent.getComponentName(),
                        "details:secondary",
                        photo.getGalleryId(),
                        photo.getObjectId());

                break;
            }
        }
    }

    protected void moveToPosition(final int position) {
        Runnable runnable = new Runnable() {
            public void run() {
                mPager.setCurrentItem(position);
            }
        };
        // setCurrentItem is posted to a Handler on the current thread, so it runs after the
        // current callback, such as onCreate, returns.
        Handler handler = new Handler();
        handler.post(runnable);
    }

    protected void launchThumbnailsScreen(boolean finished) {
        // start the gallery thumbnail activity
        Intent intent = qpGalleryComponent.getGalleryThumbnailIntent(this);
        // Reuses this screen's own launch extras so the thumbnail screen gets the same context. It
        // adds the gallery id and, when requested, the finished flag under "componentArgument".
        Bundle bundle = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();

        if (mGallery != null) {
            bundle.putLong("ID", mGallery.getId());
        }

        if(finished){
            bundle.putBoolean("componentArgument",finished);
        }

        intent.putExtras(bundle);
        startActivityForResult(intent, 131);

        // In show-all mode there is no gallery, so an empty gallery id is reported.
        reportAnalytics("GalleryDetailsView", mGallery != null ? mGallery.getGalleryId() : "", "ALL");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_gallery, menu);
        // getMenuItemIsVisible decides each item's visibility, so the menu rules live in one
        // place.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            item.setVisible(getMenuItemIsVisible(item.getItemId()));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.gallery:
                this.launchThumbnailsScreen(false);
                break;
            case R.id.photo_upload:
                showUploadOptions();
                break;
            case R.id.flagPhoto:
                // Flagging asks for confirmation first; only the OK button calls flagPhoto, while
                // cancel just dismisses the dialog.
                new AlertDialog.Builder(this)
                    .setTitle("Report this content")
                    .setMessage("Event organizers will be notified and this content will be reviewed")
                    .setCancelable(true)
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            flagPhoto();
                        }
                    }).show();
                break;
            default:
                // Items not handled here fall back to the parent, and its return value is passed
                // on.
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    protected boolean getMenuItemIsVisible(int id) {
        boolean result;
        switch (id) {
            case R.id.gallery:
                // Thumbnails and flagging appear only when there is at least one photo; upload
                // depends on whether the DAO treats this gallery as the user's own.
                result = (mPhotos.size() > 0);
                break;
            case R.id.photo_upload:
                result = galleryDAO.isUserGallery(mGallery);
                break;
            case R.id.flagPhoto:
                result = (mPhotos.size() > 0);
                break;
            default:
                result = super.getMenuItemIsVisible(id);
                break;
        }
        return result;
    }

    @Override
    public String[] getAnalyticsParams() {
        // Reports the gallery's object id plus the first photo's object id, or an empty string
        // when the list is empty.
        String photoId = "";
        if(mPhotos.size() > 0) {
            QPPhoto photo = mPhotos.get(0);
            photoId = photo.getObjectId();
        }
        return new String[]{mGallery.getObjectId(), photoId};
    }


    @Override
    public void refresh() {
    }

    @Override
    public void onResume() {
        super.onResume();

        // setSystemUiVisibility exists only from Honeycomb on, so older devices skip this step.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mPager.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    private void flagPhoto() {
        // The flagged photo is the one on the current page; the range check skips flagging when
        // the index falls outside the list.
        int index = mPager.getCurrentItem();
        if(index>=0 && index < mPhotos.size()) {
            QPPhoto photo = mPhotos.get(index);
            qpGalleryComponent.flagPhoto(this, photo, new QMCallback<Boolean>() {
                @Override
                public void done(Boolean aBoolean, Exception e) {
                    // The outcome is only logged: a null or false result logs "failure", and
                    // anything else logs "success".
                    Log.d("FlagContent", (aBoolean!=null && aBoolean) ? "success" : "failure");
                }
            });
        }
    }
}
