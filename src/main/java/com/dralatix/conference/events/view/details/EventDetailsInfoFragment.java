/*
 * Shows the details of one event, loaded in onCreate from the long "ID" argument, as a title, a
 * date, a time range, a location and a track. onCreate must run before onCreateView, because
 * setupFragment and bindContents both read mDetailObject. The location text joins the event's own
 * location with a venue name, and its background is coloured from the venue type. The track row
 * comes from a separate DAO cursor. A join-in button appears only when that component exists and
 * is enabled for the event; tapping it opens the component's detail screen with IDs and an HTML
 * summary of the event.
 */
package com.dralatix.conference.events.view.details;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.events.QPEventsComponent;
import com.dralatix.conference.events.dao.EventDAO;
import com.dralatix.conference.events.model.QPEvent;
import com.dralatix.conference.joinin.QPJoinInComponent;
import com.dralatix.conference.twitter.QPTwitterComponent;
import com.dralatix.conference.venues.QPVenuesComponent;
import com.dralatix.conference.venues.dao.VenueDAO;
import com.dralatix.conference.venues.model.QPVenue;
import com.dralatix.core.tools.log.QL;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmactivity.details.QMDetailsFragment;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.localization.L;
import com.dralatix.utility.ColorUtility;
import com.dralatix.utility.DateTimeExtensions;
import com.dralatix.utility.TextUtility;

public class EventDetailsInfoFragment extends QMDetailsFragment {
	
	/**
	 * These views are found in setupFragment and stay null until it runs, so bindContents and
	 * styleViews must come after it.
	 */
	protected TextView mTitleTextView, mDateTextView,
	mDateLabelTextView,
	mTimeTextView,mTimeLabelTextView,mLocationLabelTextView,
	mLocationTextView, mTrackTextView;
	protected Button mJoinInButton;
	/**
	 * Set in onCreate and read later by setupFragment, bindContents, the click listener and the
	 * HTML builder.
	 */
	protected QPEvent mDetailObject;
	
	/**
	 * Cast from the inherited qpComponent; if that is null, initializeDAOs leaves mEventDAO null.
	 */
	private QPEventsComponent qpEventsComponent;
	private EventDAO mEventDAO;
    private QPTwitterComponent qpTwitterComponent;
	
	public static EventDetailsInfoFragment newInstance(Bundle bundle){
		EventDetailsInfoFragment frag = new EventDetailsInfoFragment();
		frag.setArguments(bundle);
		return frag;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A Bundle returns 0 for a missing long key, so the event is looked up with id 0 when "ID"
		// was never put.
		long _id = getArguments().getLong("ID");
		qpEventsComponent = (QPEventsComponent) qpComponent;

        qpTwitterComponent =
                (QPTwitterComponent) qpQuickEvent.getQPComponentsByName().get(QPTwitterComponent
                        .getComponentName());
		// The DAO must be fetched first, because the next line reads mEventDAO.
		initializeDAOs();
		mDetailObject = mEventDAO.init(_id);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);		
		// Order matters: the views must be found before bindContents fills them, and styleViews
		// then restyles what was bound.
		setupFragment(mView);
		bindContents();
		styleViews();
		return mView;
	}
	
	@Override
	public void onResume() {		
		super.onResume();
        // Fetches the DAO again only if it is still missing, for example when qpEventsComponent
        // was null during onCreate.
        if(mEventDAO == null) {
            initializeDAOs();
        }
	}
	
	@Override
	protected void setupFragment(View view) {
		super.setupFragment(view);
		mTitleTextView = (TextView)view.findViewById(R.id.eventDetailsTitle);
		mDateTextView = (TextView)view.findViewById(R.id.eventDetailsDate);
		mDateLabelTextView = (TextView)view.findViewById(R.id.eventDetailsDateLabel);
		mTimeTextView = (TextView)view.findViewById(R.id.eventDetailsTime);
		mTimeLabelTextView = (TextView)view.findViewById(R.id.eventDetailsTimeLabel);
		mLocationLabelTextView = (TextView)view.findViewById(R.id.eventDetailsLocationLabel);
		mLocationTextView = (TextView)view.findViewById(R.id.eventDetailsLocation);
		mTrackTextView = (TextView)view.findViewById(R.id.eventDetailsTrack);
		mJoinInButton = (Button)view.findViewById(R.id.eventDetailJoinInButton);

        QPJoinInComponent joinInComp = (QPJoinInComponent)getQPQuickEvent().getQPComponentsByName().get(QPJoinInComponent.getComponentName());
        // The null check short-circuits, so isComponentEnabledForEvent is only called on a
        // registered component.
        if(joinInComp != null
                && joinInComp.isComponentEnabledForEvent(mDetailObject.getObjectId())) {
            mJoinInButton.setVisibility(View.VISIBLE);
            mJoinInButton.setOnClickListener(launchLumiWebActivityForEvent());
        } else {
            mJoinInButton.setVisibility(View.GONE);            
        }
	}

	@Override
	protected void styleViews() {
		// The title is bold in the primary colour, three units above the default size, e.g. 14
		// becomes 17.
		TextUtility.setTextStyle(mTitleTextView,styleSheet.getDefaultTextSize() + 3,styleSheet.getPrimaryColor(),Typeface.BOLD);
		TextUtility.setTextStyleSecondary(mTimeLabelTextView, styleSheet);
		TextUtility.setTextStyleSecondary(mTimeTextView, styleSheet);
		TextUtility.setTextStyleSecondary(mDateLabelTextView, styleSheet);
		TextUtility.setTextStyleSecondary(mDateTextView, styleSheet);
		TextUtility.setTextStyleSecondary(mLocationLabelTextView, styleSheet);
		if(mJoinInButton != null) {
			mJoinInButton.setTextColor(Color.WHITE);
			mJoinInButton.setTextSize(styleSheet.getDefaultTextSize());
		}
	}
	
	@Override
	protected void bindContents() {
		super.bindContents();
		TextUtility.setText(mTimeLabelTextView, L.getString(L.LABEL_TIME, "Time"));
		TextUtility.setText(mDateLabelTextView,L.getString(L.LABEL_DATE, "Date"));
		// If no localized label exists, the bundled string resource is used as the fallback.
		TextUtility.setText(mLocationLabelTextView, 
				L.getString(L.LABEL_LOCATION,
						getString(R.string.LABEL_LOCATION)));
		
		TextUtility.setText(mTitleTextView,mDetailObject.getTitle());
		// Short pattern with abbreviated weekday and month names; the HTML summary uses the
		// full-name pattern instead.
		TextUtility.setText(mDateTextView, DateTimeExtensions.formatDateString(mDetailObject.getEventDate(),"EEE, MMM d, yyyy"));

		TextUtility.setText(mTimeTextView, getEventTime());

		// The venues component may not be registered; then venueDAO and venue stay null and only
		// the event's own location is shown.
		QPVenuesComponent qpVenuesComponent = (QPVenuesComponent)qpEventsComponent.getQPQuickEvent().getQPComponentsByName().get(QPVenuesComponent.getComponentName());

		VenueDAO venueDAO = null;
		if(qpVenuesComponent != null){
			venueDAO = qpVenuesComponent.getVenueDAO();
		}
		QPVenue venue = venueDAO != null ? venueDAO.findByEventId(mDetailObject.getEventId()) : null;
		String location = mDetailObject.getLocation();
		TextUtility.setTextStyleSecondary(mLocationTextView, this.styleSheet);
		// Example: location "Room 3" with venue "Hall A" gives "Room 3 - Hall A"; an empty or null
		// location gives just "Hall A".
		if(venue != null){
			if (TextUtils.isEmpty(location)){
				TextUtility.setText(mLocationTextView, venue.getName());
			}else {
				TextUtility.setText(mLocationTextView, location+" - "+venue.getName());
			}
			// The venue type is read as a colour string; Color.parseColor throws on malformed
			// input, and the catch logs it and leaves the location without a background.
			String color = venue.getVenueType();
			try {
				int colorValue = Color.parseColor(color);
				TextUtility.setTextBackgroundColor(mLocationTextView, colorValue);
				// Black text on light backgrounds and white text on dark ones keeps the text
				// readable against the venue colour.
				TextUtility.setTextColor(mLocationTextView, !ColorUtility.isColorDark(colorValue) ? Color.BLACK: Color.WHITE);
				TextUtility.setTextPadding(mLocationTextView, 4, 6, 4, 6);
			} catch (Exception e) {
				QL.with(this).e( e.getMessage());
			}
			venue.invalidate();
		}else{
			TextUtility.setText(mLocationTextView, location);
		}

		// A non-empty cursor means the event has track info, and a QPEvent is built from it to
		// supply the track title and colour.
		Cursor dCursor = mEventDAO.getEventWithTrackInfo(mDetailObject.getObjectId());
		
		if(dCursor.getCount() > 0){
			mTrackTextView.setVisibility(View.VISIBLE);
			QPEvent mEventTrack = mEventDAO.init(dCursor);

			TextUtility.setText(mTrackTextView, mEventTrack.getTitle());
			String color = mEventTrack.getDataMapper().getString("color");
			// A colour that cannot be parsed is ignored, so the track title keeps its default
			// colours.
			try {
				int colorValue = Color.parseColor(color);
				TextUtility.setTextColor(mTrackTextView, Color.WHITE);
				TextUtility.setTextBackgroundColor(mTrackTextView, colorValue);
			} catch (Exception e) {}
			mEventTrack.invalidate();
		}else{
			mTrackTextView.setVisibility(View.GONE);
		}
		// Closed after both branches, once the track object has been built from it.
		dCursor.close();
	}
  
    /**
     * The component is looked up again at click time; setupFragment only attaches this listener
     * when that lookup returned a non-null component.
     */
    protected View.OnClickListener launchLumiWebActivityForEvent() {
        return new View.OnClickListener() {
                
            @Override
            public void onClick(View v) {

                QPComponent qpLumiComponent =
                qpQuickEvent.getQPComponentsByName().get(QPJoinInComponent.getComponentName());

                Intent intent = qpLumiComponent.getDetailIntent(mContext, null);
                
                Bundle bundle = new Bundle();
                bundle.putLong("ID", mDetailObject.getId());
                bundle.putString(QMBundleKeys.EVENT_ID, mDetailObject.getEventId());
                // Carries the HTML built by getEventDetailInfo for the target screen to display.
                bundle.putString("lumiEventDetailInfo", getEventDetailInfo());
                intent.putExtras(bundle);
                    
                startActivity(intent);

            }
        };
    }
    
    /**
     * Builds HTML: an h3 title, then a paragraph with the full date, the time range and the
     * location, then a paragraph with the localized session message. venueDAO is passed as null
     * when the venues component is absent.
     */
    private String getEventDetailInfo() {

        QPVenuesComponent qpVenuesComponent =
                        (QPVenuesComponent) qpQuickEvent.getQPComponentsByName().get(QPVenuesComponent
                                .getComponentName());

        VenueDAO venueDAO = null;
        if (qpVenuesComponent != null) {
            venueDAO = qpVenuesComponent.getVenueDAO();
        }
        
        String eventDetailInfo = "<h3>" + mDetailObject.getTitle() + "</h3>";
        eventDetailInfo += "<p>" +
                DateTimeExtensions.formatDateString(mDetailObject.getEventDate(), "EEEE, MMMM d, yyyy");
        eventDetailInfo += "<br/>" + getEventTime() + "<br/>";
        eventDetailInfo += mEventDAO.getEventLocationWithVenue(mDetailObject, venueDAO) + "</p>";
        
        // Uses the localized message when one exists, otherwise the app string resource.
        eventDetailInfo += "<br/><br/><p>" + L.getString(L.LABEL_LUMI_SESSION_MESSAGE, mContext.getString(R.string.LUMI_SESSION_MESSAGE)) + "</p>";
        
        return eventDetailInfo;
    }

    /**
     * Joins the formatted start and end times, e.g. "9:00 AM" and "10:00 AM" become "9:00 AM -
     * 10:00 AM".
     */
    private String getEventTime(){
		String startTimeString = DateTimeExtensions.formatTime(mDetailObject.getStartTime());
		String endTimeString = DateTimeExtensions.formatTime(mDetailObject.getEndTime());
		return startTimeString + " - " +endTimeString;
	}

	@Override
	protected int getFragmentLayout() {
		return R.layout.event_details_info_fragment;
	}
	
	/**
	 * Leaves mEventDAO unchanged (null at first) when the events component is missing.
	 */
	private void initializeDAOs() {		
		if(qpEventsComponent != null)
			mEventDAO = qpEventsComponent.getEventDAO();
	}
	
}
