/*
 * Wires up the "Container" component, which picks and switches between events. setup builds two
 * event DAOs and three network helpers, then lets Dagger inject the helpers. Most public methods
 * only forward to those objects, so they depend on setup having run first. getMainViewIntent picks
 * a multi-event or single-event start screen while the user has not yet chosen an event.
 * setAsCurrentQuickEvent tears down the previous event's databases and analytics session before
 * recording the new event id.
 */
package com.dralatix.core.conference.container;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dralatix.analytics.QuickAnalytics;
import com.dralatix.application.QMApplication;
import com.dralatix.conference.core.user.QPUserManagerCore;
import com.dralatix.conference.customcomponents.networkHelper.TermsAndConditionsNetworkHelper;
import com.dralatix.conference.customcomponents.networkHelper.TermsAndConditionsNetworkHelperImpl;
import com.dralatix.core.conference.container.service.ContainerNetworkHelper;
import com.dralatix.core.conference.container.service.ContainerNetworkHelperImpl;
import com.dralatix.core.conference.container.service.PushRegisterNetworkHelper;
import com.dralatix.core.conference.container.service.PushRegisterNetworkHelperImpl;
import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.data.dao.MySnapEventDAO;
import com.dralatix.core.data.dao.MySnapEventDAOImpl;
import com.dralatix.core.data.dao.SnapEventDAO;
import com.dralatix.core.data.dao.SnapEventDAOImpl;
import com.dralatix.core.data.model.QPMySnapEvent;
import com.dralatix.core.data.model.QPSnapEvent;
import com.dralatix.core.database.QPDatabaseManager;
import com.dralatix.core.database.QPDatabaseManagerImpl;
import com.dralatix.core.database.QPObject;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPLocaleManager;
import com.dralatix.quickstart.configuration.QPMultiEventManager;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.snap.SingleEventFragmentActivity;
import com.dralatix.snap.SnapMainFragmentActivity;
import com.dralatix.utility.NotificationUtility;

import dagger.ObjectGraph;

import java.util.ArrayList;

public class QPContainerComponent extends QPComponent {

    /**
     * This is the key under which the component can be found by name, in the same way other
     * components are fetched through getQPComponentsByName.
     */
    public static String getComponentName() {
        return "Container";
    }

    /**
     * Every field below stays null until setup runs. A network or DAO method called before then
     * throws a NullPointerException.
     */
    private ContainerNetworkHelper mContainerNetworkHelper;
    private TermsAndConditionsNetworkHelper mTermsAndConditionsNetworkHelper;
    private QPMultiEventManager mMultiEventManager;
    private SnapEventDAO mSnapEventDAO;
    private MySnapEventDAO mMySnapEventDAO;
    private PushRegisterNetworkHelper mPushRegisterNetworkHelper;

    public QPContainerComponent(Context context, QPQuickEvent qpQuickEvent,
            ObjectGraph appObjectGraph) {
        super(context, qpQuickEvent, appObjectGraph);
    }

    @Override
    public void setup(Context context) {
        // This is the process-wide multi-event manager, the same instance that
        // getMultiEventManager returns.
        mMultiEventManager = QPMultiEventManagerImpl.getInstance();
        // Both DAOs read through the current quick event's context and locale manager. The
        // container helper and the terms helper share one SnapEventDAO instance.
        mSnapEventDAO = new SnapEventDAOImpl(getQPQuickEvent().getQPContext(),
                getQPQuickEvent().getQPEventLocaleManager());
        mMySnapEventDAO = new MySnapEventDAOImpl(getQPQuickEvent().getQPContext(),
                getQPQuickEvent().getQPEventLocaleManager());
        mContainerNetworkHelper =
                new ContainerNetworkHelperImpl(getQPQuickEvent(), mSnapEventDAO);
        mTermsAndConditionsNetworkHelper = new TermsAndConditionsNetworkHelperImpl(getQPQuickEvent(), mSnapEventDAO);
        mPushRegisterNetworkHelper = new PushRegisterNetworkHelperImpl(mMultiEventManager);
        // Dagger fills each helper's injected members from the application graph. This runs only
        // after construction, so the helpers rely on it happening before first use.
        getAppObjectGraph().inject(mContainerNetworkHelper);
        getAppObjectGraph().inject(mTermsAndConditionsNetworkHelper);
        getAppObjectGraph().inject(mPushRegisterNetworkHelper);
    }

    @Override
    public void tearDown() {
    }

    @Override
    public void refresh() {
    }

    @Override
    public void refresh(QMCallback callback) {
    }

    /**
     * This component has no detail or search screen, so these hooks return null.
     */
    @Override
    public Intent getDetailIntent(Context context, QPObject qpObject) {
        return null;
    }

    @Override
    public QMFragment getDetailFragment(Context context, QPObject qpObject) {
        return null;
    }

    @Override
    public Intent getMainViewIntent(Context context) {
        // The intent stays null when the user has already chosen an event, so callers must cope
        // with a null result.
        Intent intent = null;
        Bundle extras = new Bundle();
        extras.putString("snapEventAppId", getQPQuickEvent().getAppId());
        extras.putString("component_id", getComponentId());

        // When the container is enabled and no event is chosen, this returns the multi-event
        // screen. When the container is disabled and no event is chosen, it returns the
        // single-event screen. Note that the two branches read "has chosen event" from different
        // user managers: the quick event's own manager here, and the shared core manager below.
        if (mMultiEventManager.isSnapAppContainerEnabled() && !getQPQuickEvent().getQPUserManager().getUserHasChosenEvent()) {
            intent = new Intent(context, SnapMainFragmentActivity.class);
            intent.putExtras(extras);
        } else if (!mMultiEventManager.isSnapAppContainerEnabled() && !QPUserManagerCore.sharedUserManager().getUserHasChosenEvent()) {
            intent = new Intent(context, SingleEventFragmentActivity.class);
            intent.putExtras(extras);
        }
        return intent;
    }

    @Override
    public QMFragment getMainFragment(Bundle bundle) {
        return null;
    }

    @Override
    public Intent getSearchIntent(Context context) {
        return null;
    }

    // ================================================
    // Container Specifics
    // ================================================

    public void getEvents(QMCallback<ArrayList<QPSnapEvent>> callback, String... appIds) {
        mContainerNetworkHelper.getEvents(callback, appIds);
    }

    public void getEventSynopsis(QMCallback<QPSnapEvent> callback, String key){
        mContainerNetworkHelper.getEventSynopsis(callback, key);
    }

    public void getEventInfo(QMCallback<QPSnapEvent> callback, String url){
        mContainerNetworkHelper.getEventInfo(callback, url);
    }

    public void verifyEventPassword(QMCallback<Boolean> callback, String appId, String password) {
        mContainerNetworkHelper.verifyEventPassword(callback, appId, password);
    }

    public SnapEventDAO getSnapEventDAO() {
        return mSnapEventDAO;
    }

    public MySnapEventDAO getMySnapEventDAO() {
        return mMySnapEventDAO;
    }

    /**
     * The steps run in this order: clear notifications, close the previous event's databases, stop
     * analytics, set the splash flag, then record the new id. Passing null runs the teardown steps
     * without selecting a new event.
     */
    public void setAsCurrentQuickEvent(QPMySnapEvent mySnapEvent) {
        NotificationUtility.reset(QMApplication.context);
        // With an empty or null previous id, the database close and the snap event reset are
        // skipped.
        String previousQuickEventAppId = getMultiEventManager().getCurrentQuickEventId();
        if (!TextUtils.isEmpty(previousQuickEventAppId)) {
            // The previous event's selected locale is needed because a QPDBContext is keyed by
            // both app id and locale. That pair decides which database set gets closed.
            QPLocaleManager eventLocaleManager = getMultiEventManager().getQPEventLocaleManager(previousQuickEventAppId);
            String previousQuickEventLocaleSelected = eventLocaleManager.getSelectedLocale();
            QPDBContext dbContext = new QPDBContext(previousQuickEventAppId, previousQuickEventLocaleSelected);

            getQPDatabaseManager().closeDBsForContext(dbContext);
            getMultiEventManager().resetCurrentSnapEvent();
        }
        // Stop the current analytics session, if any
        stopAnalyticsSession();

        // Flag to show the snap splash
        getMultiEventManager().getQPSharedPreferenceUtility().putBooleanSharedPreferences(
                null, "shouldShowSnapSplash", true);

        if (mySnapEvent != null) {
            getMultiEventManager().setCurrentQuickEventId(mySnapEvent.getAppId());
        }
    }

    /**
     * Package-private accessors look up the singletons on each call rather than using the
     * mMultiEventManager field.
     */
    QPMultiEventManager getMultiEventManager() {
        return QPMultiEventManagerImpl.getInstance();
    }

    QPDatabaseManager getQPDatabaseManager() {
        return QPDatabaseManagerImpl.getInstance(QMApplication.context);
    }

    /**
     * This always reports true, and it stops the session by passing an empty string.
     */
    boolean stopAnalyticsSession() {
        QuickAnalytics.stopSession("");
        return true;
    }

    public PushRegisterNetworkHelper getPushRegisterNetworkHelper() {
        return mPushRegisterNetworkHelper;
    }

    public void getTermsAndConditions(QMCallback<String> callback) {
        mTermsAndConditionsNetworkHelper.getTermsAndConditions(callback);
    }
}
