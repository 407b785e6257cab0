/*
 * Binds event rows from a cursor into the event row layout: the title, a time range that can be
 * prefixed with the date, a location colour-coded by venue, and the visibility of the schedule
 * indicator. runQueryOnBackgroundThread serves search filtering by choosing a DAO query from the
 * search type. The view fields are reassigned on each bind, so styleContents styles the views of
 * the most recently bound row.
 */
package com.dralatix.conference.events.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.events.dao.EventDAO;
import com.dralatix.conference.events.model.QPEvent;
import com.dralatix.conference.venues.dao.VenueDAO;
import com.dralatix.conference.venues.model.QPVenue;
import com.dralatix.conference.whatsonnow.QPWhatsOnNowComponent;
import com.dralatix.core.tools.log.QL;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.utility.ColorUtility;
import com.dralatix.utility.DateTimeExtensions;
import com.dralatix.utility.TextUtility;

public class ParentRowCursorAdapter extends QMCursorAdapter {

    /**
     * These fields point at the views of whichever row was bound last, not at a fixed row.
     */
    protected TextView mTitleTextView, mTimeTextView, mLocationTextView, mTrackTextView;
    protected ImageView mMyScheduleIndImageView;
    /**
     * Both flags are off by default; mShowShortDay has effect only while mShowDate is on.
     */
    private boolean mShowDate = false;
    private boolean mShowShortDay = false;

    protected EventDAO mEventDAO;
    protected VenueDAO mVenueDAO;
    protected String mTrackId;

    public ParentRowCursorAdapter(Context context, QPStyleSheet styleSheet, EventDAO eventDAO, VenueDAO venueDAO, String trackId, Cursor c, int layoutResourceId, boolean autoRequery, boolean allowListItemClick) {
        super(context, styleSheet, c, layoutResourceId, autoRequery, allowListItemClick);
        this.mEventDAO = eventDAO;
        this.mVenueDAO = venueDAO;
        this.mTrackId = trackId;
    }
    
    public void setShowDate(boolean pValue){
        mShowDate = pValue;
    }
    
    public void setShowShortDay(boolean pValue){
        mShowShortDay = pValue;
    }

    @Override
    protected void bindContents(View view, Context context, Cursor cursor) {
        // Reads the event from the cursor's current row, so the cursor must already be positioned
        // on that row.
        QPEvent event = mEventDAO.init(cursor);
        this.mTitleTextView = (TextView)view.findViewById(R.id.eventRowTitle);
		this.mTimeTextView = (TextView)view.findViewById(R.id.eventRowScheduledTime);
		this.mLocationTextView = (TextView)view.findViewById(R.id.eventRowLocation); 
		this.mMyScheduleIndImageView = (ImageView)view.findViewById(R.id.eventMyScheduleInd);
                
		this.mTrackTextView = (TextView)view.findViewById(R.id.eventRowTrack);

		String title = event.getTitle();
		TextUtility.setText(mTitleTextView, title);
		
		String startTime = DateTimeExtensions.formatTime(event.getStartTime());
		String endTime = DateTimeExtensions.formatTime(event.getEndTime());
		// With the date shown, the time text is the date, a space, then "start - end". The date
		// pattern is "EEEE MMMM d", or "EEE, MMM d, yyyy" when short day is also on.
		if(mShowDate){
			String stringDate = DateTimeExtensions.formatDateString(event.getEventDate(), "EEEE MMMM d");
			if(mShowShortDay){
				stringDate = DateTimeExtensions.formatDateString(event.getEventDate(), "EEE, MMM d, yyyy");
			}
			TextUtility.setText(mTimeTextView, stringDate + " " + startTime + " - " + endTime);
		}
		else{		
			TextUtility.setText(mTimeTextView,startTime + " - " + endTime );
		}
		
        QPVenue venue = mVenueDAO.findByEventId(event.getEventId());
        String location = event.getLocation();
        // Padding, a transparent background and the secondary text style are reset on every bind,
        // so a row bound again doesn't keep an earlier venue's colour.
        TextUtility.setTextPadding(mLocationTextView, 4, 6, 4, 6);
        TextUtility.setTextBackgroundColor(mLocationTextView, view.getResources().getColor(R.color.transparent));
        TextUtility.setTextStyle(mLocationTextView, styleSheet.getDefaultTextSize(), styleSheet.getSecondaryColor(), Typeface.NORMAL);
        if(venue != null){            
            // An empty event location shows only the venue name; otherwise it shows "location -
            // venue name".
            if(TextUtils.isEmpty(location)){
                TextUtility.setText(mLocationTextView, venue.getName());
            }
            else{
                TextUtility.setText(mLocationTextView, location + " - " + venue.getName());
            }

            // The venue type holds the colour used to highlight the location
            String venueType = venue.getVenueType();

            // The venue type is parsed as a colour string. Color.parseColor throws for a value it
            // can't read, and the catch then logs it and keeps the transparent background and
            // secondary text colour. A colour it can read becomes the background, with white text
            // on a dark colour and black text on a light one.
            try{
                int colorInt = Color.parseColor(venueType);
                TextUtility.setTextBackgroundColor(mLocationTextView, colorInt);
                TextUtility.setTextColor(mLocationTextView, ColorUtility.isColorDark(colorInt) ? Color.WHITE : Color.BLACK);
            }
            catch(Exception ex){
                QL.with(this).e(ex.getMessage());
            }

            // The venue object is released after its name and colour have been read.
            venue.invalidate();
        }
        else{
            TextUtility.setText(mLocationTextView, location);
        }
        String eventId = event.getEventId();
        // INVISIBLE keeps the indicator's space in the layout, so rows line up whether or not the
        // event has an id.
        if(TextUtils.isEmpty(eventId)){
	        this.mMyScheduleIndImageView.setVisibility(View.INVISIBLE); 
        } else {
            this.mMyScheduleIndImageView.setVisibility(View.VISIBLE);
        }
        
    }

    @Override
    protected void styleContents() {	
    	
		// Reloads the style sheet from its getter before styling the title larger than the default
		// text size and the time in the secondary colour.
		styleSheet = this.getStyleSheet();
		TextUtility.setTextStyle(
				mTitleTextView, 
				styleSheet.getDefaultTextSize() + 2, 
				styleSheet.getPrimaryColor(), 
				Typeface.BOLD);
		
		TextUtility.setTextStyle(
				mTimeTextView, 
				styleSheet.getDefaultTextSize(), 
				styleSheet.getSecondaryColor(), 
				Typeface.BOLD);
    }

    /**
     * A filter query provider, when one is set, takes precedence, and in that case no row count is
     * sent. Otherwise search type 0 filters titles within mTrackId, 1 and 2 search what's on now
     * by title or by location using the What's On Now time interval, and any other value falls
     * back to the title filter. A null constraint throws on toString.
     */
    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        Cursor cursor;
        if (getFilterQueryProvider() != null) {
            cursor = getFilterQueryProvider().runQuery(constraint);
        } else {

            switch(this.getSearchType()) {
                case 0:
                    cursor = mEventDAO.getEventsListFilterByTitle(constraint.toString(), this.mTrackId);
                    break;
                case 1:
                    cursor = mEventDAO.getEventsWhatsOnNowByTitle(QPWhatsOnNowComponent.plusTimeInterval, constraint.toString());
                    break;
                case 2:
                	cursor = mEventDAO.getEventsWhatsOnNowByLocation(QPWhatsOnNowComponent.plusTimeInterval, constraint.toString());
                   break;
                default:
                    cursor = mEventDAO.getEventsListFilterByTitle(constraint.toString(), this.mTrackId);
            }
            
            // Reports how many rows the DAO query matched; this runs only on the DAO branch, not
            // when a filter query provider supplied the cursor.
            sendMessageHandle(cursor.getCount());
        }
        return cursor;

    }
}
