/*
 * Names an event's locale accessor; it adds no methods of its own.
 */
package com.dralatix.quickstart.configuration;

public interface QPLocaleManager extends QPLocaleAccessor {
}
