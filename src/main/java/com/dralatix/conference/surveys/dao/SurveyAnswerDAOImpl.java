/*
 * Supplies SurveyAnswerDAO's queries with one database context, fixed for the life of the
 * instance.
 */
package com.dralatix.conference.surveys.dao;

import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPDBContext;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public class SurveyAnswerDAOImpl extends SurveyAnswerDAO {

	private final QPDBContext dbContext;

	public SurveyAnswerDAOImpl(QPContext context, QPLocaleAccessor localeAccessor) {
		// The locale is read only here, so a later change of selected locale does not reach this
		// instance.
		dbContext = new QPDBContext(context.getAppId(), localeAccessor.getSelectedLocale());
	}

	@Override
	protected QPDBContext getDbContext() {
		return dbContext;
	}
}
