package com.dralatix.core.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dralatix.core.data.QPDBContext;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Opens and caches one database file per event, locale and database name. A new file is built
 * from the schema script assets/db/NAME.sql, then filled from assets/db/APPID/NAME.sql when the
 * event ships content for it.
 */
public class QPDatabaseManagerImpl implements QPDatabaseManager {

	public static final String CONFERENCE_DB = "ConferenceDB";
	public static final String USER_INFO_DB = "UserInfoDB";

	private static QPDatabaseManagerImpl instance;

	private final Context context;
	private final Map<String, QPDatabase> databases = new HashMap<>();

	private QPDatabaseManagerImpl(Context context) {
		this.context = context.getApplicationContext();
	}

	/** One manager for the running application. */
	public static synchronized QPDatabaseManagerImpl getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new QPDatabaseManagerImpl(context);
		}
		return instance;
	}

	@Override
	public synchronized QPDatabase getQPDatabase(QPDBContext dbContext, String dbName) {
		String fileName = dbContext.getKey() + "_" + dbName + ".db";
		QPDatabase database = databases.get(fileName);
		if (database == null) {
			File file = context.getDatabasePath(fileName);
			boolean isNew = !file.exists();
			file.getParentFile().mkdirs();
			SQLiteDatabase sqlite = SQLiteDatabase.openOrCreateDatabase(file, null);
			if (isNew) {
				sqlite.beginTransaction();
				try {
					runScript(sqlite, "db/" + dbName + ".sql");
					runScript(sqlite, "db/" + dbContext.getAppId() + "/" + dbName + ".sql");
					sqlite.setTransactionSuccessful();
				} finally {
					sqlite.endTransaction();
				}
			}
			database = new QPDatabase(sqlite);
			databases.put(fileName, database);
		}
		return database;
	}

	/**
	 * The event's ConferenceDB with its UserInfoDB attached as "UserInfoDB", or the other way round,
	 * so that one query can join both.
	 */
	@Override
	public synchronized QPDatabase getQPDatabaseWithAttachedDB(QPDBContext dbContext, String dbName) {
		QPDatabase database = getQPDatabase(dbContext, dbName);
		String other = CONFERENCE_DB.equals(dbName) ? USER_INFO_DB : CONFERENCE_DB;
		if (!database.isAttached(other)) {
			database.attach(other, getQPDatabase(dbContext, other).getPath());
		}
		return database;
	}

	@Override
	public synchronized void closeDBsForContext(QPDBContext dbContext) {
		Iterator<Map.Entry<String, QPDatabase>> entries = databases.entrySet().iterator();
		while (entries.hasNext()) {
			Map.Entry<String, QPDatabase> entry = entries.next();
			if (entry.getKey().startsWith(dbContext.getKey() + "_")) {
				entry.getValue().close();
				entries.remove();
			}
		}
	}

	// Statements end with a semicolon at the end of a line.
	private void runScript(SQLiteDatabase sqlite, String asset) {
		String script;
		try (InputStream in = context.getAssets().open(asset)) {
			script = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (FileNotFoundException e) {
			return;
		} catch (IOException e) {
			throw new IllegalStateException("unable to read " + asset, e);
		}
		for (String statement : script.split(";\\s*\\n")) {
			if (!statement.trim().isEmpty()) {
				sqlite.execSQL(statement);
			}
		}
	}
}
