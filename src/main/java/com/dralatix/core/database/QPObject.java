package com.dralatix.core.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dralatix.application.QMApplication;
import com.dralatix.core.data.QPDBContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * One row of a table, held in a data mapper. The object id column follows from the table name:
 * "Events" has "eventId".
 */
public abstract class QPObject {

	private final QPDBContext dbContext;
	private QPDatabaseDataMapper dataMapper = new QPDatabaseDataMapper();

	public QPObject(QPDBContext dbContext) {
		this.dbContext = dbContext;
	}

	/**
	 * Reads the cursor's current row, or its first row when the cursor has not been moved yet. The
	 * cursor stays open.
	 */
	public QPObject(QPDBContext dbContext, Cursor cursor) {
		this(dbContext);
		if (cursor != null && cursor.getPosition() < 0) {
			cursor.moveToFirst();
		}
		read(cursor);
	}

	public QPObject(QPDBContext dbContext, Cursor cursor, int position) {
		this(dbContext);
		if (cursor != null) {
			cursor.moveToPosition(position);
		}
		read(cursor);
	}

	public QPObject(QPDBContext dbContext, String objectId) {
		this(dbContext);
		load(getObjectIdColumnName(), objectId);
	}

	public QPObject(QPDBContext dbContext, long _id) {
		this(dbContext);
		load("_id", String.valueOf(_id));
	}

	public QPObject(QPDBContext dbContext, QPDatabaseDataMapper dataMapper) {
		this(dbContext);
		this.dataMapper = dataMapper;
	}

	public abstract String getTableName();

	public abstract String getDbName();

	public void insertJSONArray(JSONArray array) {
		for (int i = 0; i < array.length(); i++) {
			insertJSONObject(array.optJSONObject(i));
		}
	}

	/** Saves the object's values as a new row. */
	public void insertJSONObject(JSONObject object) {
		try {
			setWithJSONObject(object);
			save();
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	public QPDatabaseQuery getAllQuery(String... params) {
		return new QPDatabaseQuery(dbContext, getDbName()).setSelect("*").setFrom(getTableName());
	}

	/** Copies every key of the object into the row values. */
	public void setWithJSONObject(JSONObject object) throws JSONException {
		Iterator<String> keys = object.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			dataMapper.setValue(key, object.isNull(key) ? null : object.get(key));
		}
	}

	protected String getObjectIdColumnName() {
		String table = getTableName();
		String singular = table.endsWith("s") ? table.substring(0, table.length() - 1) : table;
		return Character.toLowerCase(singular.charAt(0)) + singular.substring(1) + "Id";
	}

	public QPDBContext getDbContext() {
		return dbContext;
	}

	public QPDatabaseDataMapper getDataMapper() {
		return dataMapper;
	}

	public String getObjectId() {
		return dataMapper.getString(getObjectIdColumnName());
	}

	public long getId() {
		return dataMapper.getLong("_id");
	}

	public boolean exists() {
		return dataMapper.hasValue("_id");
	}

	/** Drops the values held; the row itself stays. */
	public void invalidate() {
		dataMapper.clear();
	}

	/** Inserts the row, or updates it when it exists. */
	public void save() throws Exception {
		SQLiteDatabase database = getDatabase();
		Set<String> columns = new HashSet<>();
		try (Cursor info = database.rawQuery("PRAGMA table_info(" + getTableName() + ")", null)) {
			while (info.moveToNext()) {
				columns.add(info.getString(info.getColumnIndexOrThrow("name")));
			}
		}
		columns.remove("_id");
		if (exists()) {
			database.update(getTableName(), dataMapper.toContentValues(columns), "_id = ?",
					new String[]{String.valueOf(getId())});
		} else {
			dataMapper.setValue("_id", database.insertOrThrow(getTableName(), null, dataMapper.toContentValues(columns)));
		}
	}

	public void delete() {
		getDatabase().delete(getTableName(), "_id = ?", new String[]{String.valueOf(getId())});
		invalidate();
	}

	/** Deletes the rows with the object id. */
	public void delete(String objectId) throws Exception {
		getDatabase().delete(getTableName(), getObjectIdColumnName() + " = ?", new String[]{objectId});
	}

	/** Deletes the rows that match the condition. */
	public void deleteWhere(String condition) throws Exception {
		getDatabase().delete(getTableName(), condition, null);
	}

	/** Marks the row inactive (qmActive 0); it stays in the table. */
	public void inActivate() throws Exception {
		dataMapper.setValue("qmActive", 0);
		save();
	}

	protected SQLiteDatabase getDatabase() {
		return QPDatabaseManagerImpl.getInstance(QMApplication.context).getQPDatabase(dbContext, getDbName()).getDatabase();
	}

	private void load(String column, String value) {
		try (Cursor cursor = getDatabase().rawQuery(
				"SELECT * FROM " + getTableName() + " WHERE " + column + " = ? LIMIT 1", new String[]{value})) {
			cursor.moveToFirst();
			read(cursor);
		}
	}

	private void read(Cursor cursor) {
		if (cursor != null && !cursor.isBeforeFirst() && !cursor.isAfterLast()) {
			dataMapper = new QPDatabaseDataMapper(cursor);
		}
	}
}
