package com.dralatix.core.data;

import android.database.Cursor;

import com.dralatix.core.QPContext;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.database.QPObject;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

/**
 * Base of the data access objects: one per table, over the databases of one event and locale.
 */
public abstract class QPBaseDAO<T extends QPObject> {

	private final QPDBContext dbContext;

	public QPBaseDAO(QPContext context, QPLocaleAccessor localeAccessor) {
		dbContext = new QPDBContext(context.getAppId(), localeAccessor.getSelectedLocale());
	}

	public QPDBContext getDbContext() {
		return dbContext;
	}

	/** The columns the DAO reads; none are named by default. */
	public String[] getColumnNames() {
		return new String[0];
	}

	public abstract T init();

	public abstract T init(Cursor cursor);

	public abstract T init(Cursor cursor, int position);

	public abstract T init(String objectId);

	public abstract T init(long _id);

	public abstract Cursor getListingData();

	public abstract QPDatabaseQuery getListingQuery(String... where);

	public abstract QPDatabaseQuery getSearchQuery(String... where);
}
