/*
 * Provides the exhibitor row adapter used by the list screen, with binding and filtering left
 * entirely to the parent. The two constructors without a demoGround argument pass false as the
 * demo-grounds flag for the parent's filter queries. The other two forward the flag as given. The
 * map-DAO and map-ID variants match the parent's choice between default-map and fixed-map landmark
 * searches.
 */
package com.dralatix.conference.exhibitors.adapter;

import android.content.Context;
import android.database.Cursor;

import com.dralatix.conference.exhibitors.dao.ExhibitorDAO;
import com.dralatix.conference.interactivemaps.dao.QPMapDAO;
import com.dralatix.qmstylesheet.QPStyleSheet;

public class ExhibitorRowCursorAdapter extends ExhibitorParentRowCursorAdapter{


	public ExhibitorRowCursorAdapter(Context context, ExhibitorDAO exhibitorDAO,
                                     QPMapDAO mapDAO, QPStyleSheet style, Cursor c, int layout, int viewType, boolean hideWhenItemClick) {
		super(context, exhibitorDAO, mapDAO, style, c, layout, viewType, hideWhenItemClick,false);
	}

    public ExhibitorRowCursorAdapter(Context context, ExhibitorDAO exhibitorDAO,
                                     String mapId, QPStyleSheet style, Cursor c, int layout, int viewType, boolean hideWhenItemClick) {
        super(context, exhibitorDAO, mapId, style, c, layout, viewType, hideWhenItemClick,false);
    }

    public ExhibitorRowCursorAdapter(Context context, ExhibitorDAO exhibitorDAO,
                                     QPMapDAO mapDAO, QPStyleSheet style, Cursor c, int layout, int viewType, boolean hideWhenItemClick, boolean demoGround) {
        super(context, exhibitorDAO, mapDAO, style, c, layout, viewType, hideWhenItemClick,demoGround);
    }

    public ExhibitorRowCursorAdapter(Context context, ExhibitorDAO exhibitorDAO,
                                     String mapId, QPStyleSheet style, Cursor c, int layout, int viewType, boolean hideWhenItemClick, boolean demoGround) {
        super(context, exhibitorDAO, mapId, style, c, layout, viewType, hideWhenItemClick,demoGround);
    }


    /**
     * Delegates unchanged to the parent, so a filter query provider or the search type still
     * decides which query runs.
     */
    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {

        return super.runQueryOnBackgroundThread(constraint);

    }


}
