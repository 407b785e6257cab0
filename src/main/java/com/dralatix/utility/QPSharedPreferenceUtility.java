package com.dralatix.utility;

import com.dralatix.core.QPContext;

/**
 * Preferences of an event. The callers build keys that already carry the event's app id, so a null
 * context names the same keys as any other.
 */
public interface QPSharedPreferenceUtility {
	String getStringSharedPreferences(QPContext context, String key, String defaultValue);

	void putStringSharedPreferences(QPContext context, String key, String value);

	boolean getBooleanSharedPreferences(QPContext context, String key, boolean defaultValue);

	void putBooleanSharedPreferences(QPContext context, String key, boolean value);

	void removeKey(QPContext context, String key);
}
