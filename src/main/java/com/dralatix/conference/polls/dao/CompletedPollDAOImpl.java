/*
 * Supplies CompletedPollDAO with a database context built once, from the app id and the locale
 * selected at construction.
 */
package com.dralatix.conference.polls.dao;

import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPDBContext;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public class CompletedPollDAOImpl extends CompletedPollDAO {

	private final QPDBContext dbContext;

	public CompletedPollDAOImpl(QPContext context, QPLocaleAccessor localeAccessor) {
		// The locale is fixed here; a later locale change is not picked up by this instance.
		dbContext = new QPDBContext(context.getAppId(), localeAccessor.getSelectedLocale());
	}

	@Override
	protected QPDBContext getDbContext() {
		return dbContext;
	}
}
