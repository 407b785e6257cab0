/*
 * Hooks the surveys feature into the app. onPostSetup creates a network helper and fills it
 * through the Dagger object graph, and getMyOracleSurveys forwards to it. The main and detail
 * views both open QMWebActivity with the component id and app id as extras. Both fragment
 * factories build an OracleSurveysFragment from the same two string arguments. Search returns
 * null, and the setup, teardown and refresh hooks do nothing.
 */
package com.dralatix.conference.oraclesurveys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dralatix.conference.oraclesurveys.service.OracleSurveysNetworkHelper;
import com.dralatix.conference.oraclesurveys.service.OracleSurveysNetworkHelperImpl;
import com.dralatix.conference.oraclesurveys.view.OracleSurveysFragment;
import com.dralatix.core.database.QPObject;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.qmactivity.QMWebActivity;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import dagger.ObjectGraph;

public class QPOracleSurveysComponent extends QPComponent{
    
	/**
	 * Package-private; null until onPostSetup assigns it, so getMyOracleSurveys needs setup first.
	 */
	OracleSurveysNetworkHelper mNetworkHelper;

	public QPOracleSurveysComponent(Context context, QPQuickEvent snapEvent, ObjectGraph appObjectGraph) {
		super(context, snapEvent, appObjectGraph);
	}
	
	public static String getComponentName() { return "Oracle Surveys"; }

    @Override
    public void setup(Context context) { }
    
    @Override
	public void onPostSetup(Context context) {
		super.onPostSetup(context);
		mNetworkHelper = new OracleSurveysNetworkHelperImpl(getQPQuickEvent(), context);
		// Injecting before any call fills the helper's injected members that getMyOracleSurveys
		// relies on.
		getAppObjectGraph().inject(mNetworkHelper);
	}
    
    @Override
	public void tearDown() { }
    
    @Override
	public void refresh() { }
    
	@Override
	public void refresh(QMCallback callback) { }
	
	
	// DETAIL
	@Override
	public Intent getDetailIntent(Context context, QPObject qpObject) {
		// qpObject is not read, so this intent carries the same activity and extras as
		// getMainViewIntent.
		Intent intent = new Intent(context, QMWebActivity.class);
		intent.putExtra("component_id", getComponentId());
		intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
		return intent;
	}
	
	@Override
	public QMFragment getDetailFragment(Context context, QPObject qpObject) {
		// The fragment receives the same two identifiers, this time as Bundle arguments.
		Bundle args = new Bundle(); 
		args.putString("component_id", getComponentId());
		args.putString("snapEventAppId", getQPQuickEvent().getAppId());
		return OracleSurveysFragment.newInstance(args);
	}
    
	@Override
	public Intent getMainViewIntent(Context context) {
		Intent mainViewIntent = new Intent(context, QMWebActivity.class);
		mainViewIntent.putExtra("component_id", getComponentId());
		mainViewIntent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
		return mainViewIntent;
	}

	@Override
	public QMFragment getMainFragment(Bundle args) {
		// A null bundle is replaced. A supplied bundle is changed in place, and any existing
		// component_id or snapEventAppId values in it are overwritten.
		if(args == null){
			args = new Bundle(); 
		}
		args.putString("component_id", getComponentId());
		args.putString("snapEventAppId", getQPQuickEvent().getAppId());
        return OracleSurveysFragment.newInstance(args);
	}

	@Override
	public Intent getSearchIntent(Context context) {
		return null;
	}
	
	/**
	 * The surveys result reaches the caller as a String through qmCallback.
	 */
	public void getMyOracleSurveys(QMCallback<String> qmCallback){
		mNetworkHelper.getMyOracleSurveys(qmCallback);
	}
}
