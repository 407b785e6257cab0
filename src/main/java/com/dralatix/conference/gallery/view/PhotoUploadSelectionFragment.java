/*
 * Shows a screen with two buttons, one to pick a photo from the gallery and one to take a photo
 * with the camera, and passes each tap on to the hosting activity. The host activity is captured
 * as a PhotoUploadOptionSelectionHandler in onAttach. onCreateView then inflates the layout
 * through the parent, finds the views, styles them, and binds localized labels and click
 * listeners, in that order. The fragment does nothing with the choice itself; the host decides how
 * the photo is obtained.
 */
package com.dralatix.conference.gallery.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.quickstart.localization.L;
import com.dralatix.utility.TextUtility;

public class PhotoUploadSelectionFragment extends QMFragment {

    /**
     * Set in onAttach from the host activity; both button click listeners call through it.
     */
    private PhotoUploadOptionSelectionHandler mListener;
    private Button mPhotoFromGalleryButton, mPhotoFromCameraButton;
    private TextView mPhotoUploadInstruction;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast only succeeds when the host activity implements the handler interface; if
            // it does not, the exception is caught and printed here.
            mListener = (PhotoUploadOptionSelectionHandler) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface PhotoUploadOptionSelectionHandler {
        void onChoosePhotoFromGallery();
        void onChoosePhotoByCamera();
    }

    /**
     * The context is stored straight on the new instance. The bundle becomes its arguments, which
     * the framework keeps when it re-creates the fragment.
     */
    public static PhotoUploadSelectionFragment newInstance(Context context, Bundle bundle) {
        PhotoUploadSelectionFragment fragment = new PhotoUploadSelectionFragment();
        fragment.mContext = context;
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.photo_upload_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent inflates the layout from getFragmentLayout. The next three calls must run in
        // this order, because styleViews and bindContents use the views that setupFragment finds.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setupFragment(view);
        styleViews();
        bindContents();
        return view;
    }

    @Override
    protected void setupFragment(View view) {
        super.setupFragment(view);

        mPhotoFromGalleryButton = (Button) view.findViewById(R.id.photoUploadGallery);
        mPhotoFromCameraButton = (Button) view.findViewById(R.id.photoUploadCamera);
        mPhotoUploadInstruction = (TextView) view.findViewById(R.id.photoUploadInstruction);
    }

    @Override
    protected void styleViews() {
        TextUtility.setTextStyle(mPhotoFromGalleryButton, styleSheet.getDefaultTextSize(),
                styleSheet.getButtonTextColor(), Typeface.BOLD);
        TextUtility.setTextStyle(mPhotoFromCameraButton, styleSheet.getDefaultTextSize(),
                styleSheet.getButtonTextColor(), Typeface.BOLD);
        TextUtility.setTextStyle(mPhotoUploadInstruction, styleSheet.getDefaultTextSize(),
                styleSheet.getSecondaryColor(), Typeface.NORMAL);
    }

    @Override
    protected void bindContents() {
        super.bindContents();

        // The label is looked up in the localization table under this key, with the bundled string
        // resource passed alongside as the default text.
        TextUtility.setLocalizedText(mPhotoFromGalleryButton, L.OPTION_CHOOSE_FROM_GALLERY,
                getString(R.string.OPTION_CHOOSE_FROM_GALLERY));
        mPhotoFromGalleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onChoosePhotoFromGallery();
            }
        });

        TextUtility.setLocalizedText(mPhotoFromCameraButton, L.OPTION_CAPTURE_PHOTO,
                getString(R.string.OPTION_CAPTURE_PHOTO));
        // The camera choice goes to the host the same way; the fragment never starts the camera
        // itself.
        mPhotoFromCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onChoosePhotoByCamera();
            }
        });
    }
}
