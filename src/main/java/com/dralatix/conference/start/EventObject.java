package com.dralatix.conference.start;

import com.dralatix.application.QMApplication;
import com.dralatix.utility.QMSharedPreferenceUtility;

import android.text.TextUtils;

/**
 * One step of the launch sequence: the method (funcName) that runs it, whether the sequence waits
 * for the screen it opens, and whether it runs again. A step that is not repeatable runs once; with
 * a persist key, once ever, as the preferences remember.
 */
public class EventObject {

	private String funcName;
	private boolean shouldWaitForResult;
	private boolean semiPersistent;
	private boolean repeatable = true;
	private String persistKey = "";
	private boolean hasExecuted;

	public EventObject setFuncName(String funcName) {
		this.funcName = funcName;
		return this;
	}

	public EventObject setShouldWaitForResult(boolean shouldWaitForResult) {
		this.shouldWaitForResult = shouldWaitForResult;
		return this;
	}

	/** Kept across the launch screen being recreated, in its saved state only. */
	public EventObject setSemiPersistent(boolean semiPersistent) {
		this.semiPersistent = semiPersistent;
		return this;
	}

	public EventObject setRepeatable(boolean repeatable, String persistKey) {
		this.repeatable = repeatable;
		this.persistKey = persistKey == null ? "" : persistKey;
		return this;
	}

	public String getFuncName() {
		return funcName;
	}

	public boolean shouldWaitForResult() {
		return shouldWaitForResult;
	}

	public void setHasExecuted(boolean hasExecuted) {
		this.hasExecuted = hasExecuted;
		if (hasExecuted && !repeatable && !TextUtils.isEmpty(persistKey)) {
			QMSharedPreferenceUtility.putBooleanSharedPreferences(QMApplication.context, persistKey, true);
		}
	}

	public boolean isExecutable() {
		return repeatable || !(hasExecuted || (!TextUtils.isEmpty(persistKey)
				&& QMSharedPreferenceUtility.getBooleanSharedPreferences(QMApplication.context, persistKey, false)));
	}
}
