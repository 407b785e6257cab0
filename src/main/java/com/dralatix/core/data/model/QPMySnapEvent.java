package com.dralatix.core.data.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPObject;

/**
 * An event the user chose (SnapDB.MySnapEvents); isSetupComplete once its data is ready.
 */
public class QPMySnapEvent extends QPObject {

	public QPMySnapEvent(QPDBContext dbContext, Cursor cursor) {
		super(dbContext, cursor);
	}

	@Override
	public String getTableName() {
		return "MySnapEvents";
	}

	@Override
	public String getDbName() {
		return "SnapDB";
	}

	public String getAppId() {
		return getDataMapper().getString("appId");
	}
}
