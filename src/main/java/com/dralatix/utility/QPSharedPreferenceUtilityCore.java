/*
 * Forwards each preference call to QMSharedPreferenceUtility with the Android context given to the
 * constructor. Every method ignores its QPContext argument, so all events read and write the same
 * keys. Callers keep events apart through the key text alone.
 */
package com.dralatix.utility;

import android.content.Context;

import com.dralatix.core.QPContext;

/**
 * The app's preferences file (QMSharedPreferenceUtility), opened on the given context.
 */
public class QPSharedPreferenceUtilityCore implements QPSharedPreferenceUtility {

	/**
	 * This is the only context the preference calls use; the QPContext passed to each method never
	 * reaches them.
	 */
	private final Context context;

	public QPSharedPreferenceUtilityCore(Context context) {
		this.context = context;
	}

	@Override
	public String getStringSharedPreferences(QPContext qpContext, String key, String defaultValue) {
		return QMSharedPreferenceUtility.getStringSharedPreferences(context, key, defaultValue);
	}

	@Override
	public void putStringSharedPreferences(QPContext qpContext, String key, String value) {
		QMSharedPreferenceUtility.putStringSharedPreferences(context, key, value);
	}

	@Override
	public boolean getBooleanSharedPreferences(QPContext qpContext, String key, boolean defaultValue) {
		return QMSharedPreferenceUtility.getBooleanSharedPreferences(context, key, defaultValue);
	}

	@Override
	public void putBooleanSharedPreferences(QPContext qpContext, String key, boolean value) {
		QMSharedPreferenceUtility.putBooleanSharedPreferences(context, key, value);
	}

	@Override
	public void removeKey(QPContext qpContext, String key) {
		QMSharedPreferenceUtility.removeKey(context, key);
	}
}
