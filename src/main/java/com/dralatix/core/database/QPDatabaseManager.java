/*
 * Hands out per-context databases, optionally with their partner attached, and closes a context's
 * databases.
 */
package com.dralatix.core.database;

import com.dralatix.core.data.QPDBContext;

public interface QPDatabaseManager {
	QPDatabase getQPDatabase(QPDBContext context, String dbName);

	QPDatabase getQPDatabaseWithAttachedDB(QPDBContext context, String dbName);

	void closeDBsForContext(QPDBContext context);
}
