package com.dralatix.conference.literals.model;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPObject;

/**
 * One text of an event, by key (literalId): the Android text, else the default text.
 */
public class QPLiteral extends QPObject {

	public QPLiteral(QPDBContext dbContext, String key) {
		super(dbContext, key);
	}

	@Override
	public String getTableName() {
		return "Literals";
	}

	@Override
	public String getDbName() {
		return "ConferenceDB";
	}

	public String getAndroidStr() {
		return getDataMapper().getString("androidStr");
	}

	public String getDefaultStr() {
		return getDataMapper().getString("defaultStr");
	}
}
