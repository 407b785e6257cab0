/*
 * Deprecated component that only supplies terms-and-conditions text. It offers no screens: every
 * fragment and intent getter returns null, and refresh and tearDown do nothing. setup builds an
 * event DAO and the network helper, then has the Dagger object graph inject the helper.
 * getTermsAndConditions passes its callback straight to that helper.
 */
package com.dralatix.conference.customcomponents;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dralatix.conference.customcomponents.networkHelper.TermsAndConditionsNetworkHelper;
import com.dralatix.conference.customcomponents.networkHelper.TermsAndConditionsNetworkHelperImpl;
import com.dralatix.core.data.dao.SnapEventDAO;
import com.dralatix.core.data.dao.SnapEventDAOImpl;
import com.dralatix.core.database.QPObject;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import dagger.ObjectGraph;

@Deprecated
public class QPTermsAndConditionsComponent extends QPComponent {

    private TermsAndConditionsNetworkHelper mTermsAndConditionsNetworkHelper;
    private SnapEventDAO mSnapEventDAO;

    public QPTermsAndConditionsComponent(Context context, QPQuickEvent qpQuickEvent, ObjectGraph appObjectGraph) {
        super(context, qpQuickEvent, appObjectGraph);

    }

    @Override
    public QMFragment getDetailFragment(Context context, QPObject qpObject) {
        return null;
    }

    @Override
    public Intent getDetailIntent(Context context, QPObject qpObject) {
        return null;
    }

    @Override
    public QMFragment getMainFragment(Bundle bundle) {
        return null;
    }

    @Override
    public Intent getMainViewIntent(Context context) {
        return null;
    }

    @Override
    public Intent getSearchIntent(Context context) {
        return null;
    }

    /**
     * The helper is assigned only in setup, so setup must have run before this is called.
     */
    public void getTermsAndConditions(QMCallback<String> callback) {
        mTermsAndConditionsNetworkHelper.getTermsAndConditions(callback);
    }

    @Override
    public void refresh() {

    }

    @Override
    public void refresh(QMCallback qmCallback) {

    }

    @Override
    public void setup(Context context) {

        // The DAO is built from the event's context and locale manager, and the helper receives it
        // together with the event.
        mSnapEventDAO = new SnapEventDAOImpl(getQPQuickEvent().getQPContext(), getQPQuickEvent().getQPEventLocaleManager());
        mTermsAndConditionsNetworkHelper = new TermsAndConditionsNetworkHelperImpl(getQPQuickEvent(),mSnapEventDAO);
        // Injection runs after the helper is constructed and fills its injectable members from the
        // app graph.
        getAppObjectGraph().inject(mTermsAndConditionsNetworkHelper);

    }

    @Override
    public void tearDown() {

    }
}
