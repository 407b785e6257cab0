package com.dralatix.conference.literals.dao;

import android.text.TextUtils;

import com.dralatix.conference.literals.model.QPLiteral;
import com.dralatix.core.data.QPDBContext;

public class LiteralDAO {

	private final QPDBContext dbContext;

	public LiteralDAO(QPDBContext dbContext) {
		this.dbContext = dbContext;
	}

	public QPLiteral getLiteralByKey(String key) {
		return new QPLiteral(dbContext, key);
	}

	/** The literal's Android text, else its default text; null when the event has no such literal. */
	public String getLiteralStringByKey(String key) {
		QPLiteral literal = getLiteralByKey(key);
		return TextUtils.isEmpty(literal.getAndroidStr()) ? literal.getDefaultStr() : literal.getAndroidStr();
	}
}
