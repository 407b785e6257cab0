/*
 * Keeps the user's chosen events in SnapDB's MySnapEvents table, one row per app id, for the event
 * and locale it was built with. Lookups, adds and completion marks all start from init, which
 * loads the row for the app id. add and setSetupComplete then set appId and mySnapEventId to that
 * app id and save. deleteIncomplete works directly on the SQLite database: it collects the rows
 * whose isSetupComplete is 0, then removes them.
 */
package com.dralatix.core.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dralatix.application.QMApplication;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.data.model.QPMySnapEvent;
import com.dralatix.core.database.QPDatabaseManagerImpl;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

import java.util.ArrayList;
import java.util.List;

public class MySnapEventDAOImpl extends MySnapEventDAO {

	private final QPDBContext dbContext;

	public MySnapEventDAOImpl(QPContext context, QPLocaleAccessor localeAccessor) {
		dbContext = new QPDBContext(context.getAppId(), localeAccessor.getSelectedLocale());
	}

	@Override
	public QPMySnapEvent init(String appId) {
		try (Cursor cursor = new QPDatabaseQuery(dbContext, "SnapDB").setSelect("*").setFrom("MySnapEvents")
				.setWhereClause("appId", appId).execute()) {
			return new QPMySnapEvent(dbContext, cursor);
		}
	}

	@Override
	public boolean isMySnapEvent(String appId) {
		QPMySnapEvent event = init(appId);
		boolean exists = event.exists();
		// The object is needed only for the exists check, so it is invalidated before returning.
		event.invalidate();
		return exists;
	}

	@Override
	public QPMySnapEvent add(String appId, String name) throws Exception {
		// Starting from init keeps any existing row for the app id; add sets only appId,
		// mySnapEventId and name and leaves isSetupComplete untouched.
		QPMySnapEvent event = init(appId);
		event.getDataMapper().setValue("appId", appId);
		event.getDataMapper().setValue("mySnapEventId", appId);
		event.getDataMapper().setValue("name", name);
		event.save();
		return event;
	}

	@Override
	public void setSetupComplete(String appId) throws Exception {
		QPMySnapEvent event = init(appId);
		event.getDataMapper().setValue("appId", appId);
		event.getDataMapper().setValue("mySnapEventId", appId);
		event.getDataMapper().setValue("isSetupComplete", 1);
		event.save();
	}

	@Override
	public List<String> deleteIncomplete() {
		SQLiteDatabase database = QPDatabaseManagerImpl.getInstance(QMApplication.context).getQPDatabase(dbContext, "SnapDB").getDatabase();
		List<String> appIds = new ArrayList<>();
		// The ids are read before the delete, which removes the rows. Both statements use the same
		// isSetupComplete = 0 condition, so the returned list matches what is removed.
		try (Cursor cursor = database.rawQuery("SELECT appId FROM MySnapEvents WHERE isSetupComplete = 0", null)) {
			while (cursor.moveToNext()) {
				appIds.add(cursor.getString(0));
			}
		}
		database.delete("MySnapEvents", "isSetupComplete = 0", null);
		return appIds;
	}
}
