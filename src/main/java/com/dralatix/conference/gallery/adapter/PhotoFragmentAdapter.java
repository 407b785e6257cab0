/*
 * Feeds a ViewPager with one PhotoFragment per photo, built from the photo's photoId when its page
 * is needed; the state pager base class releases off-screen fragments and keeps their saved state.
 */
package com.dralatix.conference.gallery.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dralatix.conference.gallery.model.QPPhoto;
import com.dralatix.conference.gallery.view.details.PhotoFragment;

import java.util.ArrayList;

/** The pages of the photo pager, one PhotoFragment a photo. */
public class PhotoFragmentAdapter extends FragmentStatePagerAdapter {

	/**
	 * The page count is taken as given, apart from photos; every position below it must exist in
	 * photos, or getItem fails.
	 */
	private final int count;
	private final ArrayList<QPPhoto> photos;

	public PhotoFragmentAdapter(FragmentManager fragmentManager, int count, ArrayList<QPPhoto> photos) {
		super(fragmentManager);
		this.count = count;
		this.photos = photos;
	}

	@Override
	public Fragment getItem(int position) {
		return PhotoFragment.newInstance(photos.get(position).getPhotoId());
	}

	@Override
	public int getCount() {
		return count;
	}
}
