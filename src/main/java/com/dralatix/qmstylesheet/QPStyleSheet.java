/*
 * Reads an event's colours and text sizes from its StyleSheets row in ConferenceDB. Each getter
 * looks up its column through the data mapper and returns its own fixed default when the column
 * has no value. A set value is parsed again on every call, since nothing is cached in this class.
 */
package com.dralatix.qmstylesheet;

import android.database.Cursor;
import android.graphics.Color;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPObject;

/**
 * An event's colours and text sizes: the first row of its StyleSheets table, each value falling back
 * to a default when the event does not set it.
 */
public class QPStyleSheet extends QPObject {

	/** Reads the cursor's first row; an empty cursor gives the defaults. */
	public QPStyleSheet(QPDBContext dbContext, Cursor cursor) {
		super(dbContext, cursor);
	}

	@Override
	public String getTableName() {
		return "StyleSheets";
	}

	@Override
	public String getDbName() {
		return "ConferenceDB";
	}

	/**
	 * Null means the event leaves the colour unset. A set value goes through Color.parseColor,
	 * which accepts forms such as "#RRGGBB" and "#AARRGGBB" and throws IllegalArgumentException on
	 * text it cannot read, so a malformed cell makes the getter throw instead of falling back.
	 */
	private int color(String column, int defaultColor) {
		String value = getDataMapper().getString(column);
		return value == null ? defaultColor : Color.parseColor(value);
	}

	/**
	 * Sizes follow the same rule: null gives the default, and anything else goes through
	 * Float.parseFloat, which throws NumberFormatException on non-numeric text.
	 */
	private float size(String column, float defaultSize) {
		String value = getDataMapper().getString(column);
		return value == null ? defaultSize : Float.parseFloat(value);
	}

	public int getPrimaryColor() {
		return color("primaryColor", 0xff1a4d80);
	}

	public int getSecondaryColor() {
		return color("secondaryColor", 0xff333333);
	}

	public int getTertiaryColor() {
		return color("tertiaryColor", 0xff777777);
	}

	public int getBackgroundColor() {
		return color("backgroundColor", 0xffffffff);
	}

	public int getHeaderTitleColor() {
		return color("headerTitleColor", 0xff1a4d80);
	}

	public float getHeaderTitleSize() {
		return size("headerTitleSize", 18);
	}

	public float getDefaultTextSize() {
		return size("defaultTextSize", 14);
	}

	public int getButtonTextColor() {
		return color("buttonTextColor", 0xffffffff);
	}

	public int getRowHeaderTextColor() {
		return color("rowHeaderTextColor", 0xffffffff);
	}

	public int getRowHeaderBackgroundColor() {
		return color("rowHeaderBackgroundColor", 0xff5a7a99);
	}

	public int getPhotoGalleryCaptionColor() {
		return color("photoGalleryCaptionColor", 0xffffffff);
	}

	public int getPhotoGalleryUnavailablePhotoTextColor() {
		return color("photoGalleryUnavailablePhotoTextColor", 0xff999999);
	}

	public int getTwitterRowLeftColor() {
		return color("twitterRowLeftColor", 0xff1a4d80);
	}

	public int getTwitterRowRightColor() {
		return color("twitterRowRightColor", 0xff333333);
	}

	public int getTwitterRowBottomColor() {
		return color("twitterRowBottomColor", 0xff777777);
	}

	/** #RRGGBB */
	public String toHexString(int color) {
		// Masking with 0xffffff drops the alpha byte before formatting, so 0x80123456 gives
		// "#123456" and a negative int never prints more than six digits.
		return String.format("#%06X", color & 0xffffff);
	}
}
