package com.dralatix.quickstart.configuration;

import com.dralatix.quickstart.localization.L;

/**
 * Reads an event's texts: its literal for a key, else the given default, with {0}, {1}... filled
 * from the arguments.
 */
public interface QPLocaleAccessor {
	String getSelectedLocale();

	String getString(L key, String defaultValue, Object... args);
}
