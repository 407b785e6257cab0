package com.dralatix.utility;

import android.graphics.Color;

public class ColorUtility {

	/** Whether white text reads better than black on the colour. */
	public static boolean isColorDark(int color) {
		double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
		return luminance < 0.5;
	}
}
