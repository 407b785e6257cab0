package com.dralatix.conference.logon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dralatix.core.database.QPObject;
import com.dralatix.core.tools.log.QL;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import dagger.ObjectGraph;

/**
 * The built-in log-on with user name and password.
 */
public class QPLogonComponent extends QPComponent {

	public static String getComponentName() {
		return "Logon";
	}

	public QPLogonComponent(Context context, QPQuickEvent qpQuickEvent, ObjectGraph appObjectGraph) {
		super(context, qpQuickEvent, appObjectGraph);
	}

	@Override
	public void setup(Context context) {}

	@Override
	public void tearDown() {}

	@Override
	public void refresh() {}

	@Override
	public void refresh(QMCallback callback) {}

	@Override
	public Intent getDetailIntent(Context context, QPObject object) {
		QL.with(this).w("Logon has no detail view");
		return null;
	}

	@Override
	public QMFragment getDetailFragment(Context context, QPObject object) {
		QL.with(this).w("Logon has no detail fragment");
		return null;
	}

	@Override
	public Intent getMainViewIntent(Context context) {
		QL.with(this).w("Logon has no log-on screen yet");
		return null;
	}

	@Override
	public QMFragment getMainFragment(Bundle args) {
		QL.with(this).w("Logon has no main fragment");
		return null;
	}

	@Override
	public Intent getSearchIntent(Context context) {
		QL.with(this).w("Logon has no search");
		return null;
	}
}
