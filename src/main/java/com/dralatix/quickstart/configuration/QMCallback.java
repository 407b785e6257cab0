/*
 * Receives a result, or the exception that stopped it from being produced.
 */
package com.dralatix.quickstart.configuration;

public interface QMCallback<T> {
	void done(T result, Exception e);
}
