/*
 * Stores the container's event list in SnapDB's SnapEvents table for the event and locale it was
 * built with. deleteAll removes every row; a RuntimeException is logged and returned as false.
 * save builds a QPSnapEvent from the server's JSON and saves it, letting any exception pass to the
 * caller.
 */
package com.dralatix.core.data.dao;

import com.dralatix.application.QMApplication;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.data.model.QPSnapEvent;
import com.dralatix.core.database.QPDatabaseManagerImpl;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

import org.json.JSONObject;

public class SnapEventDAOImpl extends SnapEventDAO {

	private final QPDBContext dbContext;

	public SnapEventDAOImpl(QPContext context, QPLocaleAccessor localeAccessor) {
		dbContext = new QPDBContext(context.getAppId(), localeAccessor.getSelectedLocale());
	}

	@Override
	public boolean deleteAll() {
		try {
			// A null where-clause and null arguments make SQLiteDatabase.delete remove all rows.
			QPDatabaseManagerImpl.getInstance(QMApplication.context).getQPDatabase(dbContext, "SnapDB").getDatabase().delete("SnapEvents", null, null);
			return true;
		} catch (RuntimeException e) {
			QL.with(this).e("Unable to empty the event list", e);
			return false;
		}
	}

	@Override
	public QPSnapEvent save(JSONObject event) throws Exception {
		QPSnapEvent snapEvent = new QPSnapEvent(dbContext);
		snapEvent.setWithJSONObject(event);
		snapEvent.save();
		return snapEvent;
	}
}
