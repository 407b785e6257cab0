/*
 * Registers the exhibitor feature with the event: it owns the exhibitor DAO, supplies the intents
 * and fragments for the list, detail and search screens, and serves as its own list-fragment
 * interface. setup creates the DAO. onPostSetup then takes the map DAO from the interactive maps
 * component and turns on demo-grounds mode when the component name matches, so both must run
 * before a list adapter or search intent is built. The demo-grounds flag chooses which listing
 * query fills the list and is passed to the search screen under the "category" key. Row clicks and
 * the search menu item open the detail and search activities.
 */
package com.dralatix.conference.exhibitors;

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
import com.dralatix.conference.documents.QPDocumentsComponent;
import com.dralatix.conference.exhibitors.adapter.ExhibitorRowCursorAdapter;
import com.dralatix.conference.exhibitors.dao.ExhibitorDAO;
import com.dralatix.conference.exhibitors.dao.ExhibitorDAOImpl;
import com.dralatix.conference.exhibitors.view.details.ExhibitorDetailsMappingFragmentActivity;
import com.dralatix.conference.exhibitors.view.search.ExhibitorSearchActivity;
import com.dralatix.conference.interactivemaps.QPInteractiveMapsComponent;
import com.dralatix.conference.interactivemaps.dao.QPMapDAO;
import com.dralatix.conference.myexhibitors.QPMyExhibitorsComponent;
import com.dralatix.conference.mynotes.QPMyNotesComponent;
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

public class QPExhibitorsComponent extends QPComponent implements QPListFragmentInterface<QMCursorAdapter, Cursor> {

    /**
     * Protected and replaceable through setExhibitorDAO, so callers can swap out the DAO that
     * setup creates.
     */
    protected ExhibitorDAO exhibitorDAO;
    /**
     * Stays null until onPostSetup runs, and is handed to every row adapter that getListAdapter
     * builds.
     */
    private QPMapDAO mapDAO;
    /**
     * Set only in onPostSetup. It switches getListData to the alternate listing query and is
     * forwarded to search.
     */
    private boolean mDemoGrounds = false;


    /**
     * Key under which this component is stored in the event's by-name component map.
     */
    public static String getComponentName() {
        return "Exhibitors";
    }


    public QPExhibitorsComponent(Context ctx, QPQuickEvent snapEvent, ObjectGraph appObjectGraph) {
        super(ctx, snapEvent, appObjectGraph);
    }


    @Override
    public void setup(Context context) {
        this.exhibitorDAO = new ExhibitorDAOImpl(getQPQuickEvent().getQPContext(), getQPQuickEvent().getQPEventLocaleManager());
    }

    @Override
    public void onPostSetup(Context context){
        super.onPostSetup(context);
        // Needs the interactive maps component to be in the by-name map, which is why it appears
        // in getDependentComponentNames.
        QPInteractiveMapsComponent mQPInteractiveMapComponent = (QPInteractiveMapsComponent) getQPQuickEvent().getQPComponentsByName().get(QPInteractiveMapsComponent.getComponentName());
        this.mapDAO = mQPInteractiveMapComponent.getMapDAO();

        // Exact, case-sensitive match: only the name "Exhibitor DEMOgrounds" enables demo-grounds
        // mode, and any other name leaves it false.
        if (this.getName().equals("Exhibitor DEMOgrounds")) {
            mDemoGrounds = true;
        }
    }

    @Override
    protected Set<String> getDependentComponentNames() {
        // A new set is built on each call, so changing the returned set does not affect this
        // component.
        Set<String> dependentComponents = new HashSet<>();
        dependentComponents.add(QPDocumentsComponent.getComponentName());
        dependentComponents.add(QPInteractiveMapsComponent.getComponentName());
        dependentComponents.add(QPMyExhibitorsComponent.getComponentName());
        dependentComponents.add(QPMyNotesComponent.getComponentName());
        return dependentComponents;
    }

    /**
     * Nothing is released here. Both refresh variants are empty too, so the callback passed to the
     * second one is never called.
     */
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
    public Intent getDetailIntent(Context context, QPObject item) {
        // The item argument is not used. Callers add the exhibitor row ID themselves, as
        // getOnListItemClickedIntent does.
        Intent intent = new Intent(context, ExhibitorDetailsMappingFragmentActivity.class);

        intent.putExtra("component_id", getComponentId());
        // The localizer is given the bundled LABEL_DETAILS resource string along with the key.
        intent.putExtra("activity_title", localer.getString(L.LABEL_DETAILS, context.getString(R.string.LABEL_DETAILS)));
        intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());

        return intent;
    }


    @Override
    public QMFragment getDetailFragment(Context context, QPObject item) {
        // Always returns null after logging a warning, so detail screens have to be opened through
        // getDetailIntent.
        QL.with(this).w("Detail fragment for Exhibitor is currently unsupported. Please use getDetailIntent() instead");
        return null;
    }

    @Override
    public Intent getMainViewIntent(Context context) {
        Intent intent = new Intent(context, QPFragmentActivity.class);
        intent.putExtra("component_id", getComponentId());
        intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
        return intent;
    }

    @Override
    public QMFragment getMainFragment(Bundle bundle) {
        // A null bundle is replaced so the component and app IDs can always be added. A bundle
        // that is passed in is modified in place.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("component_id", getComponentId());
        bundle.putString("snapEventAppId", getQPQuickEvent().getAppId());

        QMFragment frag = new QPListFragment<>();
        frag.setArguments(bundle);
        return frag;
    }


    @Override
    public Intent getSearchIntent(Context context) {
        Intent intent = new Intent(context, ExhibitorSearchActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("component_id", getComponentId());
        bundle.putString("snapEventAppId", getQPQuickEvent().getAppId());
        // Demo-grounds mode is sent to the search screen under the key "category".
        bundle.putBoolean("category", mDemoGrounds);

        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        return intent;
    }


    public ExhibitorDAO getExhibitorDAO() {
        return this.exhibitorDAO;
    }


    public void setExhibitorDAO(ExhibitorDAO ex) {
        this.exhibitorDAO = ex;
    }

    public void mapExhibitorLandmark(Context context, QPObject object) {
    }


/* QPListFragmentInterface functions for Exhibitors */
    @Override
    public LoaderAdapterHelper<QMCursorAdapter, Cursor> getLoaderHelper() {
        // A new loader helper is created on each call.
        return new CursorLoaderHelperImpl();
    }

    @Override
    public Cursor getListData(Context ctx) {
        // Uses the getOracleListingData query in demo-grounds mode and the standard listing query
        // otherwise.
        return mDemoGrounds ? this.exhibitorDAO.getOracleListingData() : this.exhibitorDAO.getListingData();
    }

    /**
     * Opens the exhibitor details for the clicked row.
     */
    @Override
    public Intent getOnListItemClickedIntent(Context context, int position, long id, Cursor cursor) {
        // id is the row ID of the clicked cursor row. It is stored under "ID" next to the
        // component and app IDs set by getDetailIntent.
        Intent intent = getDetailIntent(context, null);
        Bundle b = new Bundle();
        b.putLong("ID", id);
        intent.putExtras(b);
        return intent;
    }

    @Override
    public int getListRowLayout() {
        return R.layout.exhibitor_row_with_logo;
    }

    @Override
    public String getListHeaderMessage(Context ctx) {
        return "";
    }

    @Override
    public String getListTitle(Context ctx) {
        // Builds the empty-list message from LABEL_EMPTY_EXHIBITORS, passing the bundled
        // Component_emptyMessage text and this component's title.
        return localer.getString(L.LABEL_EMPTY_EXHIBITORS,ctx.getResources().getString(R.string.Component_emptyMessage), getTitle());
    }

    @Override
    public int getListBackgroundResource() {
        return R.drawable.bg_exhibitors;
    }

    /**
     * Exhibitors provides an options menu.
     */
    @Override
    public boolean providesOptionsMenu() {
        return true;
    }


/* List Menu Functions for Exhibitors */

    /**
     * Exhibitors does not use context menus
     */
    @Override
    public boolean getRegisterForContextMenu() {
        return false;
    }

    /**
     * Exhibitors does not use context menus
     */
    @Override
    public boolean getOnContextItemSelected(Context ctx, MenuItem item, Cursor data) {
        return false;
    }

    /**
     * Exhibitors does not use context menus
     */
    @Override
    public void getOnCreateContextMenu(Context ctx, ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo, Cursor data) {

    }

    /**
     * Exhibitors always inflates the standard menu with search.
     */
    @Override
    public void getOnCreateOptionsMenu(Menu menu, MenuInflater inflater, Cursor c) {
        inflater.inflate(R.menu.list_standard_menu, menu);
    }

    /**
     * Opens the Exhibitors search when the search menu option is selected.
     */
    @Override
    public boolean getOnOptionsItemSelected(Context ctx, MenuItem menuItem, Cursor c) {
        boolean retValue = false;

        // Only the search item is handled. Any other item returns false, which leaves it to the
        // rest of the menu handling.
        switch (menuItem.getItemId()) {
            case R.id.search:
                Intent intent = getSearchIntent(ctx);
                ctx.startActivity(intent);
                retValue = true;
                break;
        }
        return retValue;
    }

    /**
     * Returns this component as the list fragment interface.
     */
    @Override
    public QPListFragmentInterface getListFragmentInterface() {
        return this;
    }

    @Override
    public QMCursorAdapter getListAdapter(Context ctx, Cursor data) {
        QPStyleSheet styleSheet = getQPQuickEvent().getStyleSheet();
        // View type 1 is SHOW_NAME_WITH_BOOTH_NUMBER, so each row shows the company and booth
        // number. The demo-grounds flag is not passed, so this adapter's filter queries get false.
        return new ExhibitorRowCursorAdapter(ctx, exhibitorDAO, mapDAO, styleSheet, data, getListRowLayout(), 1, true);
    }
}
