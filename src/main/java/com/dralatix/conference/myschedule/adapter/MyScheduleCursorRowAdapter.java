/*
 * Renders each My Schedule row from a cursor. bindContents reads the event at the current row,
 * fills the title, time and location views, and colours the location with its venue's colour.
 * styleContents then styles the title and time through the view fields that bindContents stores.
 * Rows are grouped under date headers: getHeaderId and getHeaderViewText each re-read the event at
 * a given position from the adapter's cursor. Event and venue lookups go through the two DAOs
 * passed to the constructor.
 */
package com.dralatix.conference.myschedule.adapter;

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
import com.dralatix.core.tools.log.QL;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.utility.ColorUtility;
import com.dralatix.utility.DateTimeExtensions;
import com.dralatix.utility.TextUtility;

public class MyScheduleCursorRowAdapter extends QMCursorAdapter {

	protected ImageView mMyScheduleIndImageView;

	/**
	 * These view fields are overwritten on every bind, so they always point at the row that was
	 * bound last.
	 */
	protected TextView mTitleTextView;
	protected TextView mTimeTextView;
	protected TextView mLocationTextView;

	protected EventDAO mEventDAO;
	protected VenueDAO mVenueDAO;
	
	public MyScheduleCursorRowAdapter(Context context, EventDAO eventDAO, VenueDAO venueDAO, QPStyleSheet styleSheet,
			Cursor c, int layout) {
		super(context, styleSheet, c, layout, false, true);
		mEventDAO = eventDAO;
		mVenueDAO = venueDAO;
	}

	@Override
	protected void bindContents(View view, Context context, Cursor cursor) {

		// Builds the event from the cursor's current row, not from a position.
		QPEvent event = mEventDAO.init(cursor);

		mTitleTextView = (TextView) view
				.findViewById(R.id.eventRowTitle);
		mTimeTextView = (TextView) view
				.findViewById(R.id.eventRowScheduledTime);
		mLocationTextView = (TextView) view
				.findViewById(R.id.eventRowLocation);
		mMyScheduleIndImageView = (ImageView) view
				.findViewById(R.id.eventMyScheduleInd);

		String eventTitle = event.getTitle();

		TextUtility.setText(mTitleTextView, eventTitle);

		String startTime = DateTimeExtensions.formatTime(event.getStartTime());
		String endTime = DateTimeExtensions.formatTime(event
				.getEndTime());

		TextUtility.setText(mTimeTextView, startTime + " - " + endTime);


		// A null venue selects the plain-text branch below, with no colour.
		QPVenue venue = mVenueDAO
				.findByEventId(event.getEventId());

		String location = event.getLocation();
		// A reused row view would otherwise keep the previous venue's highlight and padding.
		TextUtility.setTextBackgroundColor(mLocationTextView, Color.TRANSPARENT);
		TextUtility.setTextPadding(mLocationTextView, 0, 0, 0, 0);
		
		if (venue != null) {
			// With location "Room 1" and venue "Hall A" the text is "Room 1 - Hall A"; an empty or
			// null location shows only "Hall A".
			if (TextUtils.isEmpty(location)) {
				TextUtility.setText(mLocationTextView, venue.getName());
			} else {
				TextUtility.setText(mLocationTextView, location + " - " + venue.getName());
			}

			// The venue type holds the venue's colour string
			String color = venue.getVenueType();
			try {
				// The venue type string is parsed as a colour; a null or unreadable string throws
				// and falls to the catch block.
				int red = Color.parseColor(color);
				TextUtility.setTextBackgroundColor(mLocationTextView, red);
				// The text colour is chosen to contrast with the parsed background: white on a
				// dark colour, black otherwise.
				TextUtility.setTextColor(
						mLocationTextView,
						ColorUtility.isColorDark(red) ? Color.WHITE
								: Color.BLACK);
				TextUtility
						.setTextPadding(mLocationTextView, 4, 6, 4, 6);
			} catch (Exception e) {
				QL.with(this).e(e.getMessage());
				// On failure the row keeps the transparent background and zero padding set above,
				// and takes the default secondary text style.
				TextUtility.setTextStyle(mLocationTextView, styleSheet.getDefaultTextSize(), styleSheet.getSecondaryColor(), Typeface.NORMAL);
			}
			venue.invalidate();

		} else {
			TextUtility.setText(mLocationTextView, location);
			TextUtility.setTextStyle(mLocationTextView, styleSheet.getDefaultTextSize(), styleSheet.getSecondaryColor(), Typeface.NORMAL);
		}
		
		// The indicator image is hidden for every row this adapter binds.
		TextUtility.setViewVisibility(mMyScheduleIndImageView, View.GONE);

	}

	@Override
	protected void styleContents() {
		// The title uses the default text size plus two, in the primary colour.
		TextUtility.setTextStyle(mTitleTextView, styleSheet.getDefaultTextSize() + 2.0F, styleSheet.getPrimaryColor(), Typeface.BOLD);
		TextUtility.setTextStyle(mTimeTextView, styleSheet.getDefaultTextSize(), styleSheet.getSecondaryColor(), Typeface.BOLD);
	}

	@Override
	public long getHeaderId(int position) {
		// Reads the row at the given position rather than the cursor's current row.
		QPEvent event = mEventDAO.init(getCursor(), position);
		String date = event.getEventDate();
		// Rows with equal date strings get equal ids, so they share one header.
		return date.hashCode();
	}

	@Override
	protected String getHeaderViewText(int position) {
		QPEvent event = mEventDAO.init(getCursor(), position);
		return DateTimeExtensions.formatDateString(
				event.getEventDate(), "EEE, MMM d, yyyy");
	}

}
