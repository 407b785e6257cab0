/*
 * Answers text lookups for one event from its literals in the device's current language.
 */
package com.dralatix.quickstart.configuration;

import android.text.TextUtils;

import com.dralatix.conference.literals.dao.LiteralDAO;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPDBContext;
import com.dralatix.quickstart.localization.L;

import java.util.Locale;

/**
 * The device's language is the event's selected locale; texts come from the event's literals.
 */
public class QPLocaleManagerCore implements QPLocaleManager {

	private final QPContext qpContext;

	public QPLocaleManagerCore(QPContext qpContext) {
		this.qpContext = qpContext;
	}

	@Override
	public String getSelectedLocale() {
		// Only the language code, such as "en", is used, and it is read again on each call.
		return Locale.getDefault().getLanguage();
	}

	@Override
	public String getString(L key, String defaultValue, Object... args) {
		String literal = new LiteralDAO(new QPDBContext(qpContext.getAppId(), getSelectedLocale()))
				.getLiteralStringByKey(key.name());
		// An empty or missing literal falls back to the default before formatting.
		return L.format(TextUtils.isEmpty(literal) ? defaultValue : literal, args);
	}
}
