/*
 * Holds one row as column-to-value pairs, copied from a cursor or set by hand, and reads them back
 * as strings or numbers with loose conversion; toContentValues writes only the chosen columns out
 * for an insert or update, in the order they were set.
 */
package com.dralatix.core.database;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The column values of one row, by column name. When a row holds two columns of one name, the
 * last one wins, as in Cursor.getColumnIndex.
 */
public class QPDatabaseDataMapper {

	private final Map<String, Object> values = new LinkedHashMap<>();

	public QPDatabaseDataMapper() {
	}

	/** Copies the cursor's current row. */
	public QPDatabaseDataMapper(Cursor cursor) {
		for (int i = 0; i < cursor.getColumnCount(); i++) {
			Object value;
			switch (cursor.getType(i)) {
				case Cursor.FIELD_TYPE_NULL: value = null; break;
				case Cursor.FIELD_TYPE_INTEGER: value = cursor.getLong(i); break;
				case Cursor.FIELD_TYPE_FLOAT: value = cursor.getDouble(i); break;
				// Text and any other column type are read as strings.
				default: value = cursor.getString(i);
			}
			values.put(cursor.getColumnName(i), value);
		}
	}

	public String getString(String column) {
		Object value = values.get(column);
		// Numbers become text: 5L gives "5" and 2.0 gives "2.0".
		return value == null ? null : String.valueOf(value);
	}

	public int getInt(String column) {
		// The narrowing cast keeps only the low 32 bits: 4294967297 gives 1.
		return (int) getLong(column);
	}

	public long getLong(String column) {
		Object value = values.get(column);
		if (value instanceof Number) {
			return ((Number) value).longValue();
		}
		try {
			// A string must parse as a whole long: "12" gives 12, while "12.5" or "abc" give 0, as
			// does a missing or null value.
			return value == null ? 0 : Long.parseLong(value.toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public void setValue(String column, Object value) {
		values.put(column, value);
	}

	public boolean hasValue(String column) {
		// A column set to null counts as absent, the same as a column never set.
		return values.get(column) != null;
	}

	public void clear() {
		values.clear();
	}

	ContentValues toContentValues(Set<String> columns) {
		ContentValues contentValues = new ContentValues();
		for (Map.Entry<String, Object> entry : values.entrySet()) {
			if (columns.contains(entry.getKey())) {
				Object value = entry.getValue();
				if (value == null) {
					contentValues.putNull(entry.getKey());
				} else if (value instanceof Double || value instanceof Float) {
					contentValues.put(entry.getKey(), ((Number) value).doubleValue());
				} else if (value instanceof Number) {
					contentValues.put(entry.getKey(), ((Number) value).longValue());
				} else {
					contentValues.put(entry.getKey(), value.toString());
				}
			}
		}
		return contentValues;
	}
}
