/*
 * Runs off the main thread to delete incomplete events through the event DAO, then removes each
 * such event's database files, matched by app-id prefix. It returns how many events were purged.
 */
package com.dralatix.conference.start;

import android.content.Context;
import android.os.AsyncTask;

import com.dralatix.core.data.dao.MySnapEventDAO;
import com.dralatix.core.tools.log.QL;

/**
 * Forgets the chosen events whose data never became ready, with their database files.
 */
public class PurgeIncompleteQuickEventAsyncTask extends AsyncTask<Void, Void, Integer> {

	private final Context context;
	private final MySnapEventDAO mySnapEventDAO;

	public PurgeIncompleteQuickEventAsyncTask(Context context, MySnapEventDAO mySnapEventDAO) {
		// Only the application context is kept, so the task holds no reference to an activity.
		this.context = context.getApplicationContext();
		this.mySnapEventDAO = mySnapEventDAO;
	}

	@Override
	protected Integer doInBackground(Void... nothing) {
		int purged = 0;
		for (String appId : mySnapEventDAO.deleteIncomplete()) {
			for (String database : context.databaseList()) {
				// Files are matched on the "appId_" prefix; for app id "42", a database named
				// "42_x" is deleted.
				if (database.startsWith(appId + "_")) {
					context.deleteDatabase(database);
				}
			}
			// The count is per event, not per file deleted.
			purged++;
		}
		QL.with(this).d("purged " + purged + " incomplete events");
		return purged;
	}
}
