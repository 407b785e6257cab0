/*
 * Registers a component named "WebView" that shows content in a web activity or fragment and does
 * no loading of its own. Setup and teardown do nothing, and both refresh variants only log a
 * warning. Every intent and fragment it builds carries two extras: the component id and the quick
 * event's app id. It declares the documents, Facebook and HTML page view components as
 * dependencies.
 */
package com.dralatix.conference.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dralatix.conference.customcomponents.QMWebCustomFragment;
import com.dralatix.conference.documents.QPDocumentsComponent;
import com.dralatix.conference.facebook.QPFacebookComponent;
import com.dralatix.conference.htmlpageview.QPHTMLPageViewComponent;
import com.dralatix.core.database.QPObject;
import com.dralatix.core.tools.log.QL;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.qmactivity.QMWebActivity;
import com.dralatix.qmactivity.QMWebFragment;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import dagger.ObjectGraph;

import java.util.HashSet;
import java.util.Set;

public class QPWebViewComponent extends QPComponent {

    public QPWebViewComponent(Context context, QPQuickEvent qpSnapEvent, ObjectGraph appObjectGraph) {
        super(context, qpSnapEvent, appObjectGraph);
    }

    public static String getComponentName(){
        return "WebView";
    }

    @Override
    public void setup(Context context) {
    }

    @Override
    public void onPostSetup(Context context) {
        super.onPostSetup(context);
    }
    @Override
    protected Set<String> getDependentComponentNames() {
        // A new set is built on each call from the static names of the three components.
        Set<String> dependentComponents = new HashSet<String>();
        dependentComponents.add(QPDocumentsComponent.getComponentName());
        dependentComponents.add(QPFacebookComponent.getComponentName());
        dependentComponents.add(QPHTMLPageViewComponent.getComponentName());
        return dependentComponents;
    }

    @Override
    public void tearDown() {
    }

    @Override
    public void refresh() {
        // Refresh is not supported, so the call only logs a warning; the callback variant below
        // never invokes its callback.
        QL.with(this).w("refresh is currently unsupported for the WebView Component");
    }

    @Override
    public void refresh(QMCallback callback) {
        QL.with(this).w("refresh is currently unsupported for the WebView Component");
    }

    @Override
    public Intent getDetailIntent(Context context, QPObject qpObject) {

        // The qpObject argument is not used, so the detail intent matches the main view intent.
        final Intent intent = new Intent(context, QMWebActivity.class);
        intent.putExtra("component_id", getComponentId());
        intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
        return intent;
    }

    @Override
    public QMFragment getDetailFragment(Context context, QPObject qpObject) {
        // The detail fragment is a standard web fragment with the same two arguments, again
        // independent of qpObject.
        Bundle intentExtras = new Bundle();
        intentExtras.putString("component_id", getComponentId());
        intentExtras.putString("snapEventAppId", getQPQuickEvent().getAppId());
        return QMWebFragment.newInstance(intentExtras);
    }

    @Override
    public Intent getMainViewIntent(Context context) {
        final Intent intent = new Intent(context, QMWebActivity.class);
        intent.putExtra("component_id", getComponentId());
        intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
        return intent;
    }

    /**
     * Uses the custom web fragment rather than the standard one. A null bundle is replaced;
     * otherwise the caller's bundle is changed in place by the two extras.
     */
    public QMFragment getLoginFragment(Bundle intentExtras) {
        if (intentExtras == null){
            intentExtras = new Bundle();
        }
        intentExtras.putString("component_id", getComponentId());
        intentExtras.putString("snapEventAppId", getQPQuickEvent().getAppId());
        return QMWebCustomFragment.newInstance(intentExtras);
    }

    @Override
    public QMFragment getMainFragment(Bundle intentExtras) {
        // A null bundle is replaced; otherwise the caller's bundle gains the two extras in place.
        if (intentExtras == null){
            intentExtras = new Bundle();
        }
        intentExtras.putString("component_id", getComponentId());
        intentExtras.putString("snapEventAppId", getQPQuickEvent().getAppId());
        return QMWebFragment.newInstance(intentExtras);
    }

    @Override
    public Intent getSearchIntent(Context context) {
        // Returns null, so callers must check before starting the intent.
        QL.with(this).w("search is unsupported for the WebView Component");
        return null;
    }
}
