/*
 * Tints drawables with a single colour and skips null views and null drawables.
 */
package com.dralatix.utility;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class BitmapDrawableUtility {

	/** Tints the drawable with the colour. */
	public static void styleDrawable(Drawable drawable, int color) {
		if (drawable != null) {
			// mutate keeps the tint off other drawables that share this resource's state.
			drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
		}
	}

	public static void styleImageView(ImageView view, int color) {
		if (view != null) {
			styleDrawable(view.getDrawable(), color);
		}
	}
}
