/*
 * Provides the event list row adapter. It passes autoRequery as false and allowListItemClick as
 * true to ParentRowCursorAdapter, and inherits binding, styling and search filtering from it
 * unchanged. The first constructor passes a null track id, which then reaches the title search
 * query.
 */
package com.dralatix.conference.events.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import com.dralatix.conference.events.dao.EventDAO;
import com.dralatix.conference.venues.dao.VenueDAO;
import com.dralatix.qmstylesheet.QPStyleSheet;

public class EventRowCursorAdapter extends ParentRowCursorAdapter {

    public EventRowCursorAdapter(Context context, QPStyleSheet styleSheet, EventDAO eventDAO, VenueDAO venueDAO, Cursor c, int layoutResourceId) {
        super(context, styleSheet, eventDAO, venueDAO, null, c, layoutResourceId, false, true);
    }

    public EventRowCursorAdapter(Context context, QPStyleSheet styleSheet, EventDAO eventDAO, VenueDAO venueDAO, String trackId, Cursor c, int layoutResourceId) {
        super(context, styleSheet, eventDAO, venueDAO, trackId, c, layoutResourceId, false, true);
    }    

    /**
     * Delegates unchanged to the parent's row binding.
     */
    @Override
    protected void bindContents(View view, Context context, Cursor cursor) {
		super.bindContents(view, context, cursor);
    }

	@Override
	protected void styleContents() {
		super.styleContents();
	}
}
