/*
 * Wraps one open SQLiteDatabase and records which aliases have been attached to it, so the manager
 * attaches each other database only once per connection.
 */
package com.dralatix.core.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.Set;

/**
 * One open database file of an event, with the other databases attached to it by alias.
 */
public class QPDatabase {

	private final SQLiteDatabase database;
	/**
	 * SQLite rejects a second ATTACH under an alias already in use, so attach is only called after
	 * isAttached has been checked.
	 */
	private final Set<String> attached = new HashSet<>();

	QPDatabase(SQLiteDatabase database) {
		this.database = database;
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	public String getPath() {
		return database.getPath();
	}

	public Cursor rawQuery(String sql, String... args) {
		return database.rawQuery(sql, args);
	}

	public void delete(String table, String column, String value) {
		// The column name goes into the SQL as given; only the value is bound as a parameter.
		database.delete(table, column + " = ?", new String[]{value});
	}

	boolean isAttached(String alias) {
		return attached.contains(alias);
	}

	void attach(String alias, String path) {
		database.execSQL("ATTACH DATABASE ? AS " + alias, new Object[]{path});
		attached.add(alias);
	}

	void close() {
		database.close();
	}
}
