package com.dralatix.utility.picasso;

import android.content.Context;
import android.text.TextUtils;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Loads images into views with Picasso: QPic.with(context).load(url).placeholder(res).into(view). An
 * empty url shows the placeholder.
 */
public class QPic {

	private final Picasso picasso;

	private QPic(Context context) {
		picasso = Picasso.with(context);
	}

	public static QPic with(Context context) {
		return new QPic(context);
	}

	public RequestCreator load(String url) {
		return picasso.load(TextUtils.isEmpty(url) ? null : url);
	}

	/** Loads the image afresh rather than from the memory cache. */
	public RequestCreator loadWithoutMemCache(String url) {
		return load(url).memoryPolicy(MemoryPolicy.NO_CACHE);
	}
}
