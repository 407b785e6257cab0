package com.dralatix.testing;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.dralatix.application.QMApplication;
import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseManagerImpl;
import com.dralatix.quickstart.configuration.QPLocaleManagerCore;

/** Rows for an event's databases, as its shipped data would hold them. */
public class Events {

	public static SQLiteDatabase db(String appId, String dbName) {
		return QPDatabaseManagerImpl.getInstance(QMApplication.context)
				.getQPDatabase(new QPDBContext(appId, new QPLocaleManagerCore(null).getSelectedLocale()), dbName).getDatabase();
	}

	/** Inserts a row: column, value, column, value... */
	public static void insert(String appId, String dbName, String table, Object... columnValues) {
		ContentValues row = new ContentValues();
		for (int i = 0; i < columnValues.length; i += 2) {
			row.put((String) columnValues[i], String.valueOf(columnValues[i + 1]));
		}
		db(appId, dbName).insertOrThrow(table, null, row);
	}

	/** Gives the event a component of the class, under its name. */
	public static void component(String appId, String componentId, String name, Class<?> type, String title) {
		insert(appId, "ConferenceDB", "Components", "componentId", componentId, "name", name, "className", type.getName(), "title", title);
	}
}
