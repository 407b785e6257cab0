package com.dralatix.utility;

import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time formatting in the device's time zone. Event dates are "yyyy-MM-dd" and times
 * "HH:mm:ss".
 */
public class DateTimeExtensions {

	public static String formatTime(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(date);
	}

	public static String formatTime(long epochSeconds, String pattern) {
		return formatTime(new Date(epochSeconds * 1000), pattern);
	}

	/** "HH:mm:ss" as the time is shown: "9:30 AM". */
	public static String formatTime(String time) {
		return convertDateStringFormat(time, "HH:mm:ss", "h:mm a");
	}

	/** "yyyy-MM-dd" in the given pattern. */
	public static String formatDateString(String date, String pattern) {
		return convertDateStringFormat(date, "yyyy-MM-dd", pattern);
	}

	/** The value reformatted; a value that does not match the first pattern is returned as it is. */
	public static String convertDateStringFormat(String value, String fromPattern, String toPattern) {
		try {
			return formatTime(new SimpleDateFormat(fromPattern, Locale.US).parse(value), toPattern);
		} catch (ParseException e) {
			return value;
		}
	}

	/** Seconds since the epoch of a time on a date ("yyyy-MM-dd"). */
	public static long convertToUnixTimestamp(String time, String date, String timePattern) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd " + timePattern, Locale.US).parse(date + " " + time).getTime() / 1000;
		} catch (ParseException e) {
			return 0;
		}
	}

	/** Milliseconds since the epoch, as text. */
	public static String getCurrentTimeMillis() {
		return String.valueOf(System.currentTimeMillis());
	}

	/** A duration in seconds as "m:ss", or "h:mm:ss" from an hour on. */
	public static String getTimeString(int seconds) {
		int hours = seconds / 3600;
		int minutes = seconds / 60 % 60;
		return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds % 60)
				: String.format(Locale.US, "%d:%02d", minutes, seconds % 60);
	}

	/** "5 minutes ago" for a recent moment (seconds since the epoch), else its date in the pattern. */
	public static String showDelayedTimeFromDateTimeForActivityFeed(long epochSeconds, String pattern) {
		long millis = epochSeconds * 1000;
		if (System.currentTimeMillis() - millis < DateUtils.DAY_IN_MILLIS) {
			return DateUtils.getRelativeTimeSpanString(millis, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
		}
		return formatTime(epochSeconds, pattern);
	}
}
