/*
 * Declares the exhibitor data-access contract on top of QPBaseDAO. Listing and filter queries
 * return Cursors, and forDemoGrounds chooses between demo-category exhibitors and all others. The
 * landmark filters come in two forms, one taking a resolved QPMap and one taking a raw map id
 * string.
 */
package com.dralatix.conference.exhibitors.dao;

import android.database.Cursor;

import com.dralatix.conference.exhibitors.model.QPExhibitor;
import com.dralatix.conference.interactivemaps.dao.LandmarkFilterableDAO;
import com.dralatix.conference.interactivemaps.model.QPMap;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.core.data.QPObjectTypeNameProvider;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public abstract class ExhibitorDAO extends QPBaseDAO<QPExhibitor> implements QPObjectTypeNameProvider, LandmarkFilterableDAO{

	public ExhibitorDAO(QPContext context, QPLocaleAccessor localeAccessor) {
		super(context, localeAccessor);
	}

    @Override
    public String getObjectTypeName() {
        // The implementation also matches this value against Landmarks.tableReference, so changing
        // it changes which landmark rows its joined queries find.
        return "Exhibitor";
    }

    /**
     * This should return the same query as getListing data but
     * filtered the opposite direction, showing participating demo grounds.
     */
    public abstract Cursor getOracleListingData();
	public abstract Cursor getExhibitorsListSortedByCompany();
	/**
	 * column names the Exhibitors column that is searched with a substring like match on
	 * constraint.
	 */
	public abstract Cursor getExhibitorsFilter(String column, String constraint, boolean forDemoGrounds);
    public abstract Cursor getUniversalExhibitorsFilter(String constraint, boolean forDemoGrounds);
	public abstract Cursor getExhibitorsWithLandmarkFilterByName(String constraint, QPMap map, boolean forDemoGrounds);
    public abstract Cursor getExhibitorsWithLandmarkFilterByName(String constraint, String mapId);
	public abstract Cursor getExhibitorsWithLandmarkFilterByBoothNumber(String constraint, QPMap map, boolean forDemoGrounds);
    public abstract Cursor getExhibitorsWithLandmarkFilterByBoothNumber(String constraint, String mapId);
}
