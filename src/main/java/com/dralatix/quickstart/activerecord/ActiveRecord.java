/*
 * Deletes every row of one table in an event's database, opened for that event's selected locale.
 */
package com.dralatix.quickstart.activerecord;

import com.dralatix.application.QMApplication;
import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseManagerImpl;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;

/**
 * Table-wide operations on an event's databases.
 */
public class ActiveRecord {

	/** Empties the table of the event's database. */
	public static void deleteAll(String appId, String table, String dbName) {
		QPDBContext dbContext = new QPDBContext(appId, QPMultiEventManagerImpl.getInstance().getQPEventLocaleManager(appId).getSelectedLocale());
		// A null where clause deletes all rows; the locale lookup first loads the event if it is
		// not yet held.
		QPDatabaseManagerImpl.getInstance(QMApplication.context).getQPDatabase(dbContext, dbName).getDatabase().delete(table, null, null);
	}
}
