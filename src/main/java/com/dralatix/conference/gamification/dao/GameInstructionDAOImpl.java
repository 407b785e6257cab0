/*
 * Gives the instruction queries a database context built from the app id and the locale selected
 * at construction.
 */
package com.dralatix.conference.gamification.dao;

import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPDBContext;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public class GameInstructionDAOImpl extends GameInstructionDAO {

	/**
	 * Created once, so the DAO keeps this locale for its lifetime.
	 */
	private final QPDBContext dbContext;

	public GameInstructionDAOImpl(QPContext context, QPLocaleAccessor localeAccessor) {
		dbContext = new QPDBContext(context.getAppId(), localeAccessor.getSelectedLocale());
	}

	@Override
	protected QPDBContext getDbContext() {
		return dbContext;
	}
}
