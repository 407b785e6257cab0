package com.dralatix.utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time formatting in the device's time zone.
 */
public class DateTimeExtensions {

	public static String formatTime(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(date);
	}

	public static String formatTime(long epochSeconds, String pattern) {
		return formatTime(new Date(epochSeconds * 1000), pattern);
	}

	/** Milliseconds since the epoch, as text. */
	public static String getCurrentTimeMillis() {
		return String.valueOf(System.currentTimeMillis());
	}
}
