/*
 * Wires the photo gallery feature into the event app: setup builds the gallery and photo DAOs and
 * a network helper, which it injects from the app object graph. The list, adapter, upload and flag
 * methods read these fields, so setup must run before any of them. The component is its own list
 * fragment interface: getMainFragment returns a generic QPListFragment, which pulls a cursor from
 * getListData, wraps it in a GalleryRowCursorAdapter and builds detail intents for taps. The
 * intent builders stamp each screen with the component id and app id so the target activity can
 * find this component again.
 */
package com.dralatix.conference.gallery;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.customcomponents.GalleryDetailsFragmentCustomActivity;
import com.dralatix.conference.gallery.adapter.GalleryRowCursorAdapter;
import com.dralatix.conference.gallery.dao.GalleryDAO;
import com.dralatix.conference.gallery.dao.GalleryDAOImpl;
import com.dralatix.conference.gallery.dao.PhotoDAO;
import com.dralatix.conference.gallery.dao.PhotoDAOImpl;
import com.dralatix.conference.gallery.model.QPPhoto;
import com.dralatix.conference.gallery.service.GalleryNetworkHelper;
import com.dralatix.conference.gallery.service.GalleryNetworkHelperImpl;
import com.dralatix.conference.gallery.view.details.ThumbnailsActivity;
import com.dralatix.conference.gallery.view.upload.PhotoUploadActivity;
import com.dralatix.core.database.QPObject;
import com.dralatix.core.loader.helper.CursorLoaderHelperImpl;
import com.dralatix.core.loader.helper.LoaderAdapterHelper;
import com.dralatix.core.tools.log.QL;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.qmactivity.QPFragmentActivity;
import com.dralatix.qmactivity.QPListFragment;
import com.dralatix.qmactivity.QPListFragmentInterface;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.quickstart.localization.L;

import dagger.ObjectGraph;

public class QPGalleryComponent extends QPComponent implements QPListFragmentInterface<QMCursorAdapter, Cursor>{

    /**
     * Both DAOs stay null until setup runs; the setters can replace them afterwards, but a later
     * setup call overwrites them again.
     */
    private GalleryDAO mGalleryDAO;
    private PhotoDAO mPhotoDAO;

    /**
     * Performs uploads and flagging; setup injects its dependencies, while an instance given
     * through setGalleryNetworkHelper gets no injection here.
     */
    protected GalleryNetworkHelper mGalleryNetworkHelper;
    public QPGalleryComponent(Context context, QPQuickEvent qpQuickEvent, ObjectGraph appObjectGraph) {
        super(context, qpQuickEvent, appObjectGraph);
    }

    public static String getComponentName() {
        return "Gallery";
    }

    @Override
    public void setup(Context context) {
        mGalleryDAO = new GalleryDAOImpl(getQPQuickEvent().getQPContext(), getQPQuickEvent().getQPEventLocaleManager());
        mPhotoDAO = new PhotoDAOImpl(getQPQuickEvent().getQPContext(), getQPQuickEvent().getQPEventLocaleManager());
        mGalleryNetworkHelper = new GalleryNetworkHelperImpl(this);
        getAppObjectGraph().inject(mGalleryNetworkHelper);
    }

    @Override
    public void onPostSetup(Context context) {
        super.onPostSetup(context);
    }

    @Override
    public void tearDown() {
    }

    @Override
    public void refresh() {
        // Both refresh overloads only log a warning; the callback overload never invokes the
        // callback, so callers must not wait on it.
        QL.with(this).w("refresh is currently unsupported for the Events Component");
    }

    @Override
    public void refresh(QMCallback callback) {
        QL.with(this).w("refresh is currently unsupported for the Events Component");
    }

    @Override
    public Intent getDetailIntent(Context context, QPObject obj) {
        Intent intent = new Intent(context, GalleryDetailsFragmentCustomActivity.class);
        intent.putExtra("component_id", getComponentId());
        intent.putExtra("activity_title", localer.getString(L.LABEL_DETAILS, context.getString(R.string.LABEL_DETAILS)));
        intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
        return intent;
    }

    @Override
    public QMFragment getDetailFragment(Context context, QPObject obj) {
        // Always returns null, so callers must use getDetailIntent for detail screens.
        QL.with(this).w("Detail fragment for Event is currently unsupported. Please use getDetailIntent() instead");
        return null;
    }

    @Override
    public Intent getMainViewIntent(Context context) {
        Intent intent = new Intent(context, QPFragmentActivity.class);
        intent.putExtra("component_id", getComponentId());
        intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
        return intent;
    }

    @Override
    public QMFragment getMainFragment(Bundle argsBundle) {
        // When a bundle is passed, the ids are written into that same object, so the caller's
        // bundle also ends up holding component_id and snapEventAppId.
        if (argsBundle == null) {
            argsBundle = new Bundle();
        }
        argsBundle.putString("component_id", getComponentId());
        argsBundle.putString("snapEventAppId", getQPQuickEvent().getAppId());
        QMFragment defaultListFragment = new QPListFragment();
        defaultListFragment.setArguments(argsBundle);
        return defaultListFragment;
    }

    @Override
    public Intent getSearchIntent(Context context) {
        QL.with(this).w("Search intent for Gallery is currently unsupported.");
        // Returns null, so any caller building a search screen from this component must check for
        // null first.
        return null;
    }

    public Intent getPhotoUploadViewIntent(Context context) {
        Intent intent = new Intent(context, PhotoUploadActivity.class);
        intent.putExtra("component_id", getComponentId());
        intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
        intent.putExtra("activity_title", localer.getString(L.LABEL_PHOTO_UPLOAD, context.getString(R.string.LABEL_PHOTO_UPLOAD)));
        return intent;
    }

    public Intent getGalleryThumbnailIntent(Context context) {
        Intent intent = new Intent(context, ThumbnailsActivity.class);
        intent.putExtra("component_id", getComponentId());
        intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
        intent.putExtra("activity_title", localer.getString(L.LABEL_ALL, context.getString(R.string.LABEL_ALL)));
        return intent;
    }

    public Intent getChoosePhotoFromDeviceIntent(Context context) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT, null);
        i.setType("image/*");
        // EXTRA_LOCAL_ONLY exists from API 11 (HONEYCOMB) up, so the restriction to on-device
        // images is only requested there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            i.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        }
        return i;
    }

    public Intent getChoosePhotoFromCamera(Context context, Uri tempFileUri) {
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT tells the camera app to write the full-size photo to tempFileUri, so the
        // caller reads the image from that URI once the capture activity returns.
        i.putExtra(MediaStore.EXTRA_OUTPUT, tempFileUri);
        return i;
    }

    public void uploadPhoto(Context context, Bitmap bmpToUpload, String photoDescription, String rotation, QMCallback<Boolean> callback, QMCallback<Integer> progressCallback) {
        // Pure delegation: the result callback and the progress callback go to the network helper
        // unchanged.
        mGalleryNetworkHelper.uploadPhoto(context, bmpToUpload, photoDescription, rotation, callback, progressCallback);
    }

    public void flagPhoto(Context context, QPPhoto qpPhoto, QMCallback<Boolean> callback) {
        // Only the photo id is sent; a null qpPhoto throws a NullPointerException before any
        // network call.
        mGalleryNetworkHelper.flagPhoto(context, qpPhoto.getPhotoId(), callback);
    }

    public GalleryDAO getGalleryDAO() {
        return mGalleryDAO;
    }

    public void setGalleryDAO(GalleryDAO mGalleryDAO) {
        this.mGalleryDAO = mGalleryDAO;
    }

    public PhotoDAO getPhotoDAO() {
        return mPhotoDAO;
    }

    public void setPhotoDAO(PhotoDAO mPhotoDAO) {
        this.mPhotoDAO = mPhotoDAO;
    }

    public void setGalleryNetworkHelper(GalleryNetworkHelper mGalleryNetworkHelper) {
        this.mGalleryNetworkHelper = mGalleryNetworkHelper;
    }

    @Override
    public LoaderAdapterHelper<QMCursorAdapter, Cursor> getLoaderHelper() {
        // A new CursorLoaderHelperImpl is created on every call, so no loader state is shared
        // between list fragments.
        return new CursorLoaderHelperImpl();
    }

    @Override
    public Cursor getListData(Context ctx) {
        // Throws if setup has not yet assigned mGalleryDAO.
        return mGalleryDAO.getListingData();
    }

    @Override
    public QMCursorAdapter getListAdapter(Context ctx, Cursor data) {
        QPStyleSheet styleSheet = getQPQuickEvent().getStyleSheet();
        // The row layout comes from getListRowLayout, so changing that method changes both the
        // adapter and any other caller that reads it.
        return new GalleryRowCursorAdapter(ctx, mGalleryDAO, styleSheet, data, getListRowLayout(), true);
    }

    @Override
    public Intent getOnListItemClickedIntent(Context context, int position, long adapterId, Cursor data) {
        // Mirrors a row tap: a detail intent with no object, plus the adapter id under "ID", which
        // is the only way the detail screen knows which gallery was picked.
        Intent intent = getDetailIntent(context, null);
        Bundle b = new Bundle();
        b.putLong("ID", adapterId);
        intent.putExtras(b);
        return intent;
    }

    @Override
    public int getListRowLayout() {
        return R.layout.gallery_row;
    }

    @Override
    public int getListBackgroundResource() {
        return 0;
    }

    @Override
    public boolean providesOptionsMenu() {
        return false;
    }

    @Override
    public boolean getRegisterForContextMenu() {
        return false;
    }

    @Override
    public boolean getOnContextItemSelected(Context ctx, MenuItem item, Cursor data) {
        return false;
    }

    @Override
    public void getOnCreateContextMenu(Context ctx, ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo, Cursor data) {

    }

    @Override
    public void getOnCreateOptionsMenu(Menu menu, MenuInflater inflater, Cursor data) {
        // Inflates the standard list menu whenever the host calls this, independent of what
        // providesOptionsMenu reports.
        inflater.inflate(R.menu.list_standard_menu, menu);
    }

    @Override
    public boolean getOnOptionsItemSelected(Context ctx, MenuItem item, Cursor data) {
        return false;
    }

    @Override
    public QPListFragmentInterface getListFragmentInterface() {
        return this;
    }

    @Override
    public String getListHeaderMessage(Context ctx) {
        // The localized empty-gallery text gets the component title as a format argument, and the
        // bundled string resource is passed as the default.
        return localer.getString(L.LABEL_EMPTY_GALLERY, ctx.getResources().getString(R.string.LABEL_EMPTY_GALLERY), getTitle());
    }

    @Override
    public String getListTitle(Context ctx) {
        return null;
    }
}
