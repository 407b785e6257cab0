package com.dralatix.core.tools.log;

import android.util.Log;

/**
 * Logger facade over android.util.Log: QL.tag("Tag").d("..."), or QL.with(this) to tag with the
 * caller's class name, optionally narrowed by key("...").
 */
public class QL {

	private final String tag;

	private QL(String tag) {
		this.tag = tag;
	}

	public static QL tag(String tag) {
		return new QL(tag);
	}

	public static QL with(Object caller) {
		return new QL(caller == null ? "QL" : caller.getClass().getSimpleName());
	}

	public QL key(String key) {
		return new QL(tag + "-" + key);
	}

	public void d(String message) {
		Log.d(tag, message);
	}

	public void d(String message, Throwable t) {
		Log.d(tag, message, t);
	}

	public void i(String message) {
		Log.i(tag, message);
	}

	public void w(String message) {
		Log.w(tag, message);
	}

	public void e(String message) {
		Log.e(tag, message);
	}

	public void e(String message, Throwable t) {
		Log.e(tag, message, t);
	}
}
