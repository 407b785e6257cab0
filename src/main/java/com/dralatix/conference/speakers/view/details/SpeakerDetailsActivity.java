/*
 * Shows one speaker's details and the events linked to that speaker. onCreate reads the long "ID"
 * extra, loads the speaker through SpeakerDAO, and adds the speaker_info_details layout as a
 * non-selectable header of the list. It then runs setupActivity to find views and components,
 * styleViews, and bindContents, which fills the text views, the bio WebView and the photo, and
 * builds the events list. setSpeakerEventsList queries the speaker's events into mCursor and
 * installs an adapter; onResume rebuilds it each time the screen returns. The options menu offers
 * a tweet action shown only when the speaker has a Twitter handle, and tapping an event opens the
 * events component's detail screen with that row id.
 */
package com.dralatix.conference.speakers.view.details;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.dralatix.conference.events.QPEventsComponent;
import com.dralatix.conference.events.adapter.EventRowCursorAdapter;
import com.dralatix.conference.events.dao.EventDAO;
import com.dralatix.conference.speakers.QPSpeakersComponent;
import com.dralatix.conference.speakers.dao.SpeakerDAO;
import com.dralatix.conference.speakers.model.QPSpeaker;
import com.dralatix.conference.twitter.QPTwitterComponent;
import com.dralatix.conference.venues.QPVenuesComponent;
import com.dralatix.conference.venues.dao.VenueDAO;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmactivity.details.QMDetailsActivity;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;
import com.dralatix.utility.picasso.QPic;

public class SpeakerDetailsActivity extends QMDetailsActivity {

	private static final String TAG = SpeakerDetailsActivity.class.getName();
    /**
     * Assigned in setupActivity and used only by the tweet menu action.
     */
    private QPTwitterComponent twitterComponent;
    /**
     * Assigned by initializeDAOs, which onCreate calls before loading the speaker.
     */
    private SpeakerDAO speakerDAO;
    private QPSpeakersComponent speakersComponent;

    // ===================================================
    // Protected Members
    // ===================================================

    protected TextView mEventsBarTextView;
    protected ListView mEventsListView;
    protected SlidingDrawer drawer;
    protected TextView mNameTextView;
    protected TextView mTitleTextView;
    protected TextView mCompanyTextView;
    protected TextView mEmailTextView;
    protected WebView mDescriptionWebView;
    protected ImageView mProfileImageView;
    /**
     * Event rows for the list; replaced on every setSpeakerEventsList call and closed in
     * onDestroy.
     */
    protected Cursor mCursor;

    // Details
    private QPSpeaker mDetailObject;

    /**
     * Looked up in setupActivity; setSpeakerEventsList uses it for the adapter's DAO and the
     * header title, so setupActivity must run before the list is built.
     */
    private QPEventsComponent mQPEventsComponent;

    // ===================================================
    // Override
    // ===================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.list_view);

        // Must come before speakerDAO.init because it is what assigns speakerDAO.
        initializeDAOs();
        // The launching intent must carry a long "ID" extra; Bundle.getLong returns 0 when the key
        // is absent.
        long id = getIntent().getExtras().getLong("ID");
        mDetailObject = speakerDAO.init(id);

        // SET UP HEADER VIEW FOR LISTVIEW
        ListView lv = (ListView) findViewById(R.id.listView);
        
        // Inflated with no parent so it can be attached to the list as a header instead of the
        // window.
        View headerTop = getLayoutInflater().inflate(R.layout.speaker_info_details, null);
        headerTop.setBackgroundColor(Color.TRANSPARENT);
        headerTop.setClickable(false);
        // Passing false for isSelectable keeps the header from acting as a clickable list item.
        // ListView also searches its header views in findViewById, which lets setupActivity find
        // the speaker views inside this header, so this must run before setupActivity.
        lv.addHeaderView(headerTop, null, false);
        
        // Setup Activity
        setupActivity();

        // Setup Styles
        styleViews();

        // Set Views
        bindContents();
    }
    
    @Override
    protected void onResume() {
        // Re-queries the speaker's events whenever the activity returns to the foreground,
        // replacing the cursor and the adapter.
        super.onResume();
        
        // Populate Contents
        setSpeakerEventsList(R.layout.events_row);
    }

    @Override
    protected void setupActivity() {
    
        super.setupActivity();

        // Get All the Views
        mNameTextView = (TextView) findViewById(R.id.speakerDetailsName);
        mTitleTextView = (TextView) findViewById(R.id.speakerDetailsTitle);
        mCompanyTextView = (TextView) findViewById(R.id.speakerDetailsCompany);
        mEmailTextView = (TextView) findViewById(R.id.speakerDetailsEmail);
        mDescriptionWebView = (WebView) findViewById(R.id.descriptionWebView);
        mProfileImageView = (ImageView) findViewById(R.id.speakerDetailsImage);

        // Same list that received the speaker header in onCreate.
        mEventsListView = (ListView) findViewById(R.id.listView);
        mEventsBarTextView = (TextView) findViewById(R.id.headerTextView);

        // Components are fetched by their registered name from the event's component map.
        mQPEventsComponent = (QPEventsComponent) qpComponent.getQPQuickEvent()
                .getQPComponentsByName()
                .get(QPEventsComponent.getComponentName());
        
        twitterComponent = (QPTwitterComponent) qpComponent.getQPQuickEvent()
                .getQPComponentsByName()
                .get(QPTwitterComponent.getComponentName());

    }

    @Override
    protected void styleViews() {

        // Set Text Color
        mNameTextView.setTextColor(styleSheet.getPrimaryColor());
        mTitleTextView.setTextColor(styleSheet.getSecondaryColor());
        mCompanyTextView.setTextColor(styleSheet.getSecondaryColor());
        mEmailTextView.setTextColor(styleSheet.getSecondaryColor());
        // The name is drawn two size units above the default; the other three fields use the
        // default size.
        TextUtility.setTextSize(mNameTextView, styleSheet.getDefaultTextSize()+2);
        TextUtility.setTextSize(mTitleTextView, styleSheet.getDefaultTextSize());
        TextUtility.setTextSize(mCompanyTextView, styleSheet.getDefaultTextSize());
        TextUtility.setTextSize(mEmailTextView, styleSheet.getDefaultTextSize());

        // Name is bold, the rest normal
        mNameTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mTitleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mCompanyTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mEmailTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        
        // Web view background to transparent (important)
        mDescriptionWebView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void bindContents() {
        
        // Built the same way as QPSpeaker.getDisplayName.
        TextUtility.setText(mNameTextView, mDetailObject.getFirstName() + " " + mDetailObject.getLastName());
        TextUtility.setText(mTitleTextView, mDetailObject.getTitle());
        TextUtility.setText(mCompanyTextView, mDetailObject.getCompany());
        TextUtility.setText(mEmailTextView, mDetailObject.getEmail());
        
        // Description
        String speakerBio = mDetailObject.getDescription();
        // Checked before the style prefix is added, because after prepending, the string is never
        // empty. For example, a null description becomes the style block plus "null", but hasBio
        // is false, so the default text is loaded instead.
        boolean hasBio = !TextUtils.isEmpty(speakerBio);
    	// The CSS block colours body text with the stylesheet's tertiary colour, rendered as a hex
    	// string.
    	speakerBio = String.format("<style type=\"text/css\">body {color:%s;}</style>", styleSheet.toHexString(styleSheet.getTertiaryColor()))+speakerBio;
        
        // Only the bio branch carries the colour style; the default no-bio string is loaded
        // without it.
        if (hasBio) {

            // Load the description web view
            mDescriptionWebView.loadDataWithBaseURL("www.fake.com", speakerBio,
            "text/html", "utf-8", "www.fake.com");

        } else {

            // Set default text
            mDescriptionWebView.loadDataWithBaseURL("www.fake.com", getResources()
                    .getString(R.string.speakerDetails_NoBio), "text/html", "utf-8",
                    "www.fake.com");

        }
        
    	// Falls back from large to medium to small: with an empty large URL and a medium URL
    	// "m.png", "m.png" is loaded. If all three are empty, the small value is passed on as it
    	// is.
    	String imageUrl = mDetailObject.getLargeImageUrl();
        if (TextUtils.isEmpty(imageUrl)){
        	imageUrl = mDetailObject.getMediumImageUrl();
        }
    	if (TextUtils.isEmpty(imageUrl)){
        	imageUrl = mDetailObject.getSmallImageUrl();
        }
        // The image_speaker_default drawable is set as the placeholder for the profile view.
        QPic.with(this)
			.loadWithoutMemCache(imageUrl)
			.placeholder(R.drawable.image_speaker_default)
			.into(mProfileImageView);
        

        // Set list
        setSpeakerEventsList(R.layout.events_row);

        // Applies the same colours, sizes and typefaces again after the contents are set.
        styleViews();
    }

    /**
     * Queries the speaker's events, shows or hides the events header depending on the count, and
     * attaches a new adapter and click listener to the list.
     */
    protected void setSpeakerEventsList(int rowLayoutId) {
        
    	// A fresh lookup of the events component: its DAO runs the query, while the adapter below
    	// receives the DAO from mQPEventsComponent.
    	QPEventsComponent qpEventsComponent = (QPEventsComponent) getQPQuickEvent().getQPComponentsByName().get(QPEventsComponent.getComponentName());
        EventDAO eventDAO = qpEventsComponent.getEventDAO();
        // Events are matched by the speaker's object id, not by the numeric ID extra used to load
        // the speaker.
        mCursor = eventDAO.getEventsListBySpeakerId(mDetailObject
                .getObjectId());
        manageCursor(mCursor,TAG);

        // Style Sheet
        QPStyleSheet css = getQPQuickEvent().getStyleSheet();

        QPVenuesComponent qpVenuesComponent = (QPVenuesComponent) getQPQuickEvent().getQPComponentsByName().get(QPVenuesComponent.getComponentName());
        // Stays null when no venues component is registered, and the adapter then receives null
        // for venues.
        VenueDAO venueDAO = null; 
        if(qpVenuesComponent!=null) {
        	venueDAO = qpVenuesComponent.getVenueDAO();
        }
        
        EventRowCursorAdapter cAdapter = new EventRowCursorAdapter(this, css,
                mQPEventsComponent.getEventDAO(), venueDAO, mCursor, rowLayoutId);

        // Show the events header only when there are events
        if (mCursor.getCount() > 0) {

            TextUtility.setTextVisibility(mEventsBarTextView, View.VISIBLE);
            TextUtility.setText(mEventsBarTextView, mQPEventsComponent.getTitle());
            TextUtility.setTextColor(mEventsBarTextView, css.getRowHeaderTextColor());
            TextUtility.setTextBackgroundColor(mEventsBarTextView, css.getRowHeaderBackgroundColor());
            if (drawer != null)
                drawer.setVisibility(View.VISIBLE);
        } else {

            if (drawer != null)
                drawer.setVisibility(View.GONE);
            TextUtility.setTextVisibility(mEventsBarTextView, View.GONE);

        }

        // For example, three matching events give the message "3 events found".
        ActivityUtility.showDebugMessage(this, mCursor.getCount() + " events found");        

        // Set adapter
        cAdapter.setShowDate(true);
        cAdapter.setShowShortDay(true);
        mEventsListView.setAdapter(cAdapter);
        // A click opens the tapped event's detail screen.
        mEventsListView.setOnItemClickListener(onListClick);

        // Cursor is manage by the page activity
        super.manageCursor(mCursor, "prtSpkrDtl");
    }

    @Override
    public String[] getAnalyticsParams() {
        
        // The speaker's object id is the single analytics parameter.
        return new String[]{ mDetailObject.getObjectId() };
        
    }

    @Override
    public void onDestroy() {
        // Closes the event cursor before the superclass teardown runs.
        mCursor.close();
        super.onDestroy();
    }

    @Override
    public void refresh() {
    }
    
    
    // ===================================================
    // OPTIONS MENU
    // ===================================================
    
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_speaker_details, menu);

        updateOptionsMenuTitle(menu);
        
        MenuItem twitterMenuItem = menu.findItem(R.id.twitterReplyBtn);
        if(twitterMenuItem!=null){
        	// For a handle "jdoe" the title becomes "Tweet @jdoe"; whether the item is shown is
        	// decided later in onPrepareOptionsMenu.
        	twitterMenuItem.setTitle("Tweet @" + mDetailObject.getTwitterHandler());
        }
 
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Each time the menu is prepared, every item's visibility is set again from
        // getMenuItemIsVisible.
        for (int i = 0; i < menu.size(); i++){
            MenuItem item = menu.getItem(i);
            item.setVisible(getMenuItemIsVisible(item.getItemId()));
        }

        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            
        case R.id.twitterReplyBtn:
            // For handle "jdoe" the dialog starts with "@jdoe "; the trailing space separates the
            // mention from the text that follows.
            String tag = "@"+mDetailObject.getTwitterHandler()+" ";
			twitterComponent.showPostDialog(this, tag);
            return true;
            
        default:
            return super.onOptionsItemSelected(item);
            
        }
    }

    @Override
	protected boolean getMenuItemIsVisible(int menuItemId) {
		boolean status = true;
		
		switch (menuItemId) {
	    case R.id.twitterReplyBtn:
	        // The tweet item is shown only when the speaker has a non-empty handle; all other
	        // items are left to the superclass.
	        status = !TextUtility.isEmpty(mDetailObject.getTwitterHandler());
	        break;
	    default:
	    	status = super.getMenuItemIsVisible(menuItemId);
	    	break;
	    }
		
		return status;
	}
    
    private void initializeDAOs() {
        // Resolved by component name from the event's component map; the speaker DAO comes from
        // this component.
        speakersComponent = 
            (QPSpeakersComponent) qpQuickEvent
                .getQPComponentsByName().get(QPSpeakersComponent.getComponentName());
        speakerDAO = speakersComponent.getSpeakerDAO();
    }
    

    // ===================================================
    // For Listeners
    // ===================================================

    // On Event List Item Click
    protected AdapterView.OnItemClickListener onListClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Get events component
            QPComponent mComponent = qpQuickEvent.getQPComponentsByName()
                    .get(QPEventsComponent.getComponentName());

            // When no events component is registered, the click does nothing.
            if (mComponent != null) {
                
                // Get the intent
                Intent intent = mComponent.getDetailIntent(SpeakerDetailsActivity.this, null);
                // Uses the adapter row id, not the list position, so the header row above the
                // events does not shift which event opens; "ID" is the same key this activity
                // reads in onCreate.
                intent.putExtra("ID", id);
                startActivity(intent);
                
            }

        }
    };

}
