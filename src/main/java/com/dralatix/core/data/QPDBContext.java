package com.dralatix.core.data;

import com.dralatix.core.QPContext;

/**
 * An event and a locale: each pair has its own databases.
 */
public class QPDBContext extends QPContext {

	private final String locale;

	public QPDBContext(String appId, String locale) {
		super(appId);
		this.locale = locale;
	}

	/** The part of a database file name that belongs to this context. */
	public String getKey() {
		return getAppId() + "_" + locale;
	}
}
