/*
 * Supplies the game-date queries with a database context for the app id and the locale selected
 * when this object is built.
 */
package com.dralatix.conference.gamification.dao;

import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPDBContext;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public class GameDateDAOImpl extends GameDateDAO {

	/**
	 * Created once, so this DAO keeps the locale it was built with.
	 */
	private final QPDBContext dbContext;

	public GameDateDAOImpl(QPContext context, QPLocaleAccessor localeAccessor) {
		dbContext = new QPDBContext(context.getAppId(), localeAccessor.getSelectedLocale());
	}

	@Override
	protected QPDBContext getDbContext() {
		return dbContext;
	}
}
