/*
 * Shows one photo of the gallery pager, picked by the photo id passed in its arguments. onCreate
 * reads the id and the gallery component. onCreateView finds the views and colors the caption
 * texts, then loads the photo record and hands the large image URL, or else the medium one, to
 * QPic to load into the image view. When the record does not exist, it asks the hosting
 * GalleryDetailsFragmentActivity to set an empty title instead. A tap on the page asks the same
 * activity to show or hide its action bar, so the fragment only works inside that activity.
 */
package com.dralatix.conference.gallery.view.details;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dralatix.conference.gallery.QPGalleryComponent;
import com.dralatix.conference.gallery.model.QPPhoto;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.utility.TextUtility;
import com.dralatix.utility.picasso.QPic;

public class PhotoFragment extends QMFragment {

	public static final String BUNDLE_KEY_PHOTO_ID = "photoID";

	private String mPhotoId;
	private QPGalleryComponent mQPGalleryComponent;

	private ImageView photoImageView;
	private TextView mCaptionTextView, qPhotoUnavailableTextView;
	private ProgressBar qProgressBar;

	/**
	 * The id travels in the arguments bundle rather than a field, so it is still there when the
	 * framework re-creates the fragment.
	 */
	public static PhotoFragment newInstance(String photoId) {
		PhotoFragment frag = new PhotoFragment();

		Bundle bundle = new Bundle();
		bundle.putString(BUNDLE_KEY_PHOTO_ID, photoId);
		frag.setArguments(bundle);
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        mPhotoId = getArguments().getString(BUNDLE_KEY_PHOTO_ID);

        // The parent's component is cast to the gallery component here; bindContents uses it to
        // reach the photo DAO.
        mQPGalleryComponent = (QPGalleryComponent) qpComponent;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept in mView because bindContents attaches the tap listener to the whole page.
		mView = super.onCreateView(inflater, container, savedInstanceState);
		setupFragment(mView);
		styleViews();
		bindContents();

		return mView;
	}



	@Override
	protected void setupFragment(View view) {
		qProgressBar = (ProgressBar)view.findViewById(R.id.progressBar);
		qPhotoUnavailableTextView = (TextView) view.findViewById(R.id.photoUnavailableTextView);

		mCaptionTextView = (TextView) view.findViewById(R.id.photoCaptionTextView);

		photoImageView = (ImageView)view.findViewById(R.id.picture);
	}

	@Override
	protected void bindContents() {
		super.bindContents();

		QPPhoto qPhoto = mQPGalleryComponent.getPhotoDAO().init(mPhotoId);
		// For an existing photo the spinner is hidden; the unavailable label stays invisible
		// unless neither image URL is set.
		if(qPhoto.exists()){
			qProgressBar.setVisibility(View.GONE);
			qPhotoUnavailableTextView.setVisibility(View.INVISIBLE);

			if (!TextUtils.isEmpty(qPhoto.getLargeImageUrl())) {
				String val = qPhoto.getLargeImageUrl();
                // A URL that holds either host marker but lacks the size suffix gets it appended,
                // so a marker URL ending in "/p/7" becomes "/p/7/large"; other URLs load
                // unchanged.
                if(!val.contains("/large") && (val.contains("dralatix") || val.contains("quickstart"))) {
                    val = val + "/large";
                }
				QPic.with(mContext)
                        .load(val)
                        .placeholder(R.drawable.image_photo_placeholder)
                        .into(photoImageView);
			} else if (!TextUtils.isEmpty(qPhoto.getMediumImageUrl())) {
				String val = qPhoto.getMediumImageUrl();
                if(!val.contains("/medium") && (val.contains("dralatix") || val.contains("quickstart"))) {
                    val = val + "/medium";
                }
				QPic.with(mContext)
                        .load(val)
                        .placeholder(R.drawable.image_photo_placeholder)
                        .into(photoImageView);
			} else {
				qPhotoUnavailableTextView.setVisibility(View.VISIBLE);
			}

			TextUtility.setText(mCaptionTextView, qPhoto.getComment());
			mView.setOnClickListener(getFragmentOnClickListener());
		}else{
			 ((GalleryDetailsFragmentActivity) getActivity()).setActivityTitle("");
		}
		// The record is released after its fields are read, whether or not it existed.
		qPhoto.invalidate();
	}

	@Override
	protected void styleViews() {
		TextUtility.setTextColor(mCaptionTextView, styleSheet.getPhotoGalleryCaptionColor());
		TextUtility.setTextColor(qPhotoUnavailableTextView, styleSheet.getPhotoGalleryUnavailablePhotoTextColor());
	}

	@Override
	protected int getFragmentLayout() {
		return R.layout.gallery_photo;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Casts the host to GalleryDetailsFragmentActivity, so this listener only works while the
	 * fragment sits in that activity.
	 */
	private View.OnClickListener getFragmentOnClickListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((GalleryDetailsFragmentActivity) getActivity()).showHideHeaderBar();
			}

		};
	};
}
