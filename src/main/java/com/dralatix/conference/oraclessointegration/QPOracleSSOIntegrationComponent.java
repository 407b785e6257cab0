/*
 * Provides the single sign-on logon entry point. onPostSetup builds a network helper and fills it
 * through the app's Dagger object graph. getSSOUrl and logOn only forward to that helper, so they
 * work only after onPostSetup has run. The main view intent opens the SSO login activity, titled
 * from the logon component. Detail, fragment and search views return null, and the setup, teardown
 * and refresh hooks do nothing.
 */
package com.dralatix.conference.oraclessointegration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dralatix.conference.customcomponents.LoginSSOCustomActivity;
import com.dralatix.conference.customcomponents.networkHelper.SSOLogonNetworkHelper;
import com.dralatix.conference.customcomponents.networkHelper.SSOLogonNetworkHelperImpl;
import com.dralatix.conference.logon.QPLogonComponent;
import com.dralatix.core.database.QPObject;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import dagger.ObjectGraph;

public class QPOracleSSOIntegrationComponent extends QPComponent {

	/**
	 * Null until onPostSetup creates it.
	 */
	private SSOLogonNetworkHelper mSSONetworkHelper;

	/**
	 * This is a fixed name string; getMainViewIntent looks up the logon component in
	 * getQPComponentsByName the same way.
	 */
	public static String getComponentName() {
		return "Oracle SSO Integration";
	}

	public QPOracleSSOIntegrationComponent(Context context,QPQuickEvent qpSnapEvent, ObjectGraph appObjectGraph) {
		super(context, qpSnapEvent, appObjectGraph);
	}

	@Override
	public void setup(Context context) {}
	
	@Override
	public void onPostSetup(Context context) {
		super.onPostSetup(context);
		mSSONetworkHelper = new SSOLogonNetworkHelperImpl(getQPQuickEvent(), context);
		// Injection runs right after construction, so the helper's injected members are filled in
		// before getSSOUrl or logOn use it.
		getAppObjectGraph().inject(mSSONetworkHelper);
	}

	@Override
	public void tearDown() {}
	
	@Override
	public void refresh() {}

	@Override
	public void refresh(QMCallback callback) {}

	@Override
	public Intent getDetailIntent(Context context, QPObject object) {
		return null;
	}

	@Override
	public QMFragment getDetailFragment(Context context, QPObject object) {
		return null;
	}

	@Override
	public Intent getMainViewIntent(Context context) {
		Intent intent = new Intent(context, LoginSSOCustomActivity.class);
		// The component id and app id extras identify this component and event to the opened
		// activity.
		intent.putExtra("component_id", getComponentId());
		intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
		QPComponent qpLogonComponent = getQPQuickEvent().getQPComponentsByName().get(QPLogonComponent.getComponentName());
		// When no logon component is configured, the title falls back to "Logon".
		intent.putExtra("activity_title", qpLogonComponent != null ? qpLogonComponent.getTitle() : "Logon");
		return intent;
	}

	@Override
	public QMFragment getMainFragment(Bundle args) {
		return null;
	}

	@Override
	public Intent getSearchIntent(Context context) {
		return null;
	}

	/**
	 * The URL arrives through qmCallback rather than as a return value.
	 */
	public void getSSOUrl(QMCallback<String> qmCallback) {
		mSSONetworkHelper.getSSOLogonUrl(qmCallback);
	}
	
	/**
	 * Passes the username to the helper; the Boolean outcome arrives through qmCallback.
	 */
	public void logOn(QMCallback<Boolean> qmCallback, String username) {
		mSSONetworkHelper.logOn(qmCallback, username);
	}
}
