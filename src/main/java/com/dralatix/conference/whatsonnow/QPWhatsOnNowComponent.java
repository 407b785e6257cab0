/*
 * Provides a "WhatsOnNow" list of events from the event DAO's what's-on-now query, and reuses the
 * events component for detail and search screens. setup must run before the list is loaded,
 * because it creates the event DAO that getListData and getListAdapter use. The main fragment is a
 * generic list fragment. This class implements the list interface and returns itself from
 * getListFragmentInterface, supplying the cursor, adapter, row layout, empty-list texts,
 * background and options menu. Venue data is optional: the adapter gets a venue DAO only when a
 * venues component is registered.
 */
package com.dralatix.conference.whatsonnow;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.events.QPEventsComponent;
import com.dralatix.conference.events.adapter.EventRowCursorAdapter;
import com.dralatix.conference.events.dao.EventDAO;
import com.dralatix.conference.events.dao.EventDAOImpl;
import com.dralatix.conference.venues.QPVenuesComponent;
import com.dralatix.conference.venues.dao.VenueDAO;
import com.dralatix.conference.whatsonnow.view.search.WhatsOnSearchActivity;
import com.dralatix.core.database.QPObject;
import com.dralatix.core.loader.helper.CursorLoaderHelperImpl;
import com.dralatix.core.loader.helper.LoaderAdapterHelper;
import com.dralatix.core.tools.log.QL;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.qmactivity.QPFragmentActivity;
import com.dralatix.qmactivity.QPListFragment;
import com.dralatix.qmactivity.QPListFragmentInterface;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.quickstart.localization.L;

import dagger.ObjectGraph;

import java.util.HashSet;
import java.util.Set;

public class QPWhatsOnNowComponent extends QPComponent implements QPListFragmentInterface <QMCursorAdapter, Cursor> {
    /**
     * This value is public, static and mutable, so one value is shared by every instance. It is
     * passed unchanged to the DAO's what's-on-now query.
     */
    public static int plusTimeInterval = 120;
    /**
     * Null until setup or setEventDAO assigns it.
     */
    private EventDAO mEventDAO;
    public QPWhatsOnNowComponent(Context context, QPQuickEvent qpSnapEvent, ObjectGraph appObjectGraph) {
        super(context, qpSnapEvent, appObjectGraph);
    }

    public static String getComponentName(){
        return "WhatsOnNow";
    }

    @Override
    public void setup(Context context) {
        // Built from the quick event's context and locale manager; setEventDAO can replace it
        // afterwards.
        mEventDAO = new EventDAOImpl(getQPQuickEvent().getQPContext(), getQPQuickEvent().getQPEventLocaleManager());
    }

    @Override
    public void onPostSetup(Context context) {
        super.onPostSetup(context);
    }
    
    @Override
    public Set<String> getDependentComponentNames() {
        Set<String> dependentComponents = new HashSet<>();
        // Detail and search both delegate to the events component, hence the dependency.
        dependentComponents.add(QPEventsComponent.getComponentName());
        return dependentComponents;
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

    @Override
    public Intent getDetailIntent(Context context,
            QPObject qpObject) {
        // The events component is looked up by name in the quick event's registry, and its detail
        // intent is returned as is.
        final QPEventsComponent eventsComp =
                (QPEventsComponent) getQPQuickEvent().getQPComponentsByName().get(QPEventsComponent.getComponentName());
        return eventsComp.getDetailIntent(context, qpObject);
    }

    @Override
    public QMFragment getDetailFragment(Context context, QPObject qpObject) {
        // Detail as a fragment is not supported; callers get null and a warning is logged.
        QL.with(this).w("Detail fragment for Event is currently unsupported. Please use getDetailIntent() instead");
        return null;
    }

    @Override
    public Intent getMainViewIntent(Context context) {
        // Carries the same component id and app id extras that the main fragment receives as
        // arguments.
        Intent intent = new Intent(context, QPFragmentActivity.class);
        intent.putExtra("component_id", getComponentId());
        intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
        return intent;
    }

    @Override
    public QMFragment getMainFragment(Bundle intentExtras) {
        // A null bundle is replaced; otherwise the caller's bundle gains the two extras in place.
        if (intentExtras == null){
            intentExtras = new Bundle();
        }
        intentExtras.putString("component_id", getComponentId());
        intentExtras.putString("snapEventAppId", getQPQuickEvent().getAppId());
        // A generic list fragment with the extras as its arguments.
        QMFragment frag = new QPListFragment<>();
        frag.setArguments(intentExtras);
        return frag;
    }

    @Override
    public Intent getSearchIntent(Context context) {
        final QPEventsComponent eventsComp =
                (QPEventsComponent) getQPQuickEvent().getQPComponentsByName().get(QPEventsComponent.getComponentName());
        // Search is handed to the events component found by name, as detail is.
        return eventsComp.getSearchIntent(context);
    }

    @Override
    public LoaderAdapterHelper<QMCursorAdapter, Cursor> getLoaderHelper() {
        return new CursorLoaderHelperImpl();
    }

    @Override
    public Cursor getListData(Context ctx) {
        // Requires setup or setEventDAO to have run first. The interval read here is the current
        // static value, so a change made through any instance applies to the next load.
        return mEventDAO.getEventsWhatsOnNow(plusTimeInterval);
    }
    @Override
    public QMCursorAdapter getListAdapter(Context ctx, Cursor data) {
        final QPStyleSheet styleSheet = getQPQuickEvent().getStyleSheet();
        // Venues are optional. When no venues component is registered the lookup gives null, and
        // the adapter receives a null venue DAO.
        final QPVenuesComponent qpVenuesComponent = (QPVenuesComponent)getQPQuickEvent().getQPComponentsByName().get(QPVenuesComponent.getComponentName());
        VenueDAO venueDAO = null;
        if (qpVenuesComponent != null) {
            venueDAO = qpVenuesComponent.getVenueDAO();
        }
        // Rows use the events row layout from getListRowLayout and the same DAO that produced the
        // cursor.
        return new EventRowCursorAdapter(ctx, styleSheet, mEventDAO, venueDAO, data, getListRowLayout());
    }

    @Override
    public Intent getOnListItemClickedIntent(Context ctx, int position, long id, Cursor data) {
        // The detail intent comes from the events component, and the clicked row id is added under
        // the key "ID".
        final Intent intent = getDetailIntent(ctx, null);
        Bundle bundle = new Bundle();
        bundle.putLong("ID", id);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Builds the same intent as getOnListItemClickedIntent, but starts the activity from the given
     * context instead of returning it.
     */
    public void onItemClickAction(Context ctx, long id) {
        final Intent intent = getDetailIntent(ctx, null);
        Bundle bundle = new Bundle();
        bundle.putLong("ID", id);
        intent.putExtras(bundle);
        ctx.startActivity(intent);
    }

    @Override
    public int getListRowLayout() {
        return R.layout.events_row;
    }

    @Override
    public String getListHeaderMessage(Context ctx) {
        // Both empty-list texts are looked up through localer by label key, with a bundled string
        // resource as the second argument; the header message uses the emptySubtext resource.
        return localer.getString(L.LABEL_EMPTY_WHATS_ON_MESSAGE, ctx.getString(R.string.WhatsOn_emptySubtext));
    }

    @Override
    public String getListTitle(Context ctx) {
        // The title uses the emptyMessage resource.
        return localer.getString(L.LABEL_EMPTY_WHATS_ON_TITLE, ctx.getString(R.string.WhatsOn_emptyMessage));
    }

    @Override
    public boolean providesOptionsMenu() {
        // Declares an options menu, which getOnCreateOptionsMenu builds and
        // getOnOptionsItemSelected handles.
        return true;
    }
    @Override
    public QPListFragmentInterface getListFragmentInterface() {
        return this;
    }

    @Override
    public int getListBackgroundResource() {
        return R.drawable.bg_whats_on_now;
    }

    @Override
    public boolean getRegisterForContextMenu() {
        // No context menu is registered, so the context-menu methods below do nothing and report
        // no item handled.
        return false;
    }

    @Override
    public boolean getOnContextItemSelected(Context ctx, MenuItem item, Cursor data) {
        return false;
    }

    @Override
    public void getOnCreateContextMenu(Context ctx, ContextMenu menu,
            View v, ContextMenu.ContextMenuInfo menuInfo, Cursor data) {
    }

    @Override
    public void getOnCreateOptionsMenu(Menu menu, MenuInflater inflater,
            Cursor data) {
        inflater.inflate(R.menu.list_standard_menu, menu);
    }

    @Override
    public boolean getOnOptionsItemSelected(Context ctx, MenuItem item,
            Cursor data) {
        boolean result = false;
        // Only the search item is handled: it opens the What's On search activity with this
        // component's id and the app id, then returns true. Any other item returns false, leaving
        // it to other handlers.
        switch (item.getItemId()) {
            case R.id.search: {
                Intent intent = new Intent(ctx, WhatsOnSearchActivity.class);
                intent.putExtra("component_id", getComponentId());
                intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
                ctx.startActivity(intent);
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Replaces the DAO that setup created, so the next list load and adapter use this one.
     */
    public void setEventDAO(EventDAO mQuickEventDAO) {
        this.mEventDAO = mQuickEventDAO;
    }
}
