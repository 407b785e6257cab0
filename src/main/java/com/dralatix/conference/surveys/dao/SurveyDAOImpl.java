/*
 * Supplies SurveyDAO's survey lookups with one database context, made from the app id and the
 * locale selected when the DAO is built.
 */
package com.dralatix.conference.surveys.dao;

import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPDBContext;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public class SurveyDAOImpl extends SurveyDAO {

	private final QPDBContext dbContext;

	public SurveyDAOImpl(QPContext context, QPLocaleAccessor localeAccessor) {
		dbContext = new QPDBContext(context.getAppId(), localeAccessor.getSelectedLocale());
	}

	@Override
	protected QPDBContext getDbContext() {
		return dbContext;
	}
}
