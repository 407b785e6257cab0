/*
 * Lists the speakers of one event as rows inflated into a plain container under a section header.
 * onCreate fetches the event and speaker DAOs and loads the event from the "ID" argument.
 * onCreateView finds the header and container and binds the header. onStart calls refresh, which
 * clears the container and rebuilds one clickable row per speaker from a DAO cursor.
 * hasContentToShow lets a host ask whether any speaker exists before showing the fragment.
 */
package com.dralatix.conference.events.view.details;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.events.QPEventsComponent;
import com.dralatix.conference.events.dao.EventDAO;
import com.dralatix.conference.speakers.QPSpeakersComponent;
import com.dralatix.conference.speakers.dao.SpeakerDAO;
import com.dralatix.conference.speakers.model.QPSpeaker;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmactivity.details.QMDetailsListPartialFragment;
import com.dralatix.quickstart.localization.L;
import com.dralatix.utility.TextUtility;
import com.dralatix.utility.picasso.QPic;

public class EventDetailsSpeakersFragment extends QMDetailsListPartialFragment {

	private View mSectionHeader;
	private ViewGroup mListViewPartial;
	/**
	 * Defaults to true; the FRAGMENT_SHOW_SECTION_HEADER argument can turn it off, which hides the
	 * header in bindContents.
	 */
	private boolean mShowSectionHeader = true;

	private SpeakerDAO mSpeakerDAO;
    private QPSpeakersComponent mSpeakersComponent;
    private EventDAO mEventDAO;

	public static EventDetailsSpeakersFragment newInstance(Bundle bundle) {
		EventDetailsSpeakersFragment frag = new EventDetailsSpeakersFragment();
		frag.setArguments(bundle);
		return frag;
	}

	@Override
	protected int getFragmentLayout() {
		return R.layout.list_fragment_partial;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The DAOs are fetched first, because loading the event on the next lines needs mEventDAO.
		initializeDAOs();

		long _id = getArguments().getLong("ID");
		mDetailObject = mEventDAO.init(_id);
		mShowSectionHeader = getArguments().getBoolean(
				QMBundleKeys.FRAGMENT_SHOW_SECTION_HEADER, true);
	}

	@Override
	public void onResume() {
		super.onResume();
        // Fetches both DAOs again if either is missing when the fragment resumes.
        if(mEventDAO == null || mSpeakerDAO == null) {
            initializeDAOs();
        }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		setupFragment(mView);
		bindContents();
		styleViews();
		return mView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Rebuilds the rows each time the fragment starts, so the list reflects current speaker
		// data after returning to it.
		refresh();
	}

	@Override
	protected void setupFragment(View view) {
		super.setupFragment(view);
		mSectionHeader = view.findViewById(R.id.headerSection);
		mListViewPartial = (ViewGroup) view.findViewById(R.id.genericListLayout);
	}

	@Override
	public void refresh() {
		super.refresh();
		// Clearing first keeps rows from being duplicated when refresh runs again.
		mListViewPartial.removeAllViews();
		populateSpeakers();
	}

	@Override
	protected void bindContents() {
		super.bindContents();
		// Header text is the localized speakers title with "Speakers" as the fallback, in the
		// secondary colour at four units above the default size.
		TextUtility.setLocalizedSectionHeaderView(mSectionHeader,
				L.componentSpeakersTitle, "Speakers",
				styleSheet.getSecondaryColor(),
				styleSheet.getDefaultTextSize() + 4.0F,
				2);
		if (!mShowSectionHeader) {
			TextUtility.setViewVisibility(mSectionHeader, View.GONE);
		}
	}

	protected void populateSpeakers() {
		// The cursor is kept in the inherited mCursor field rather than in a local.
		mCursor = mSpeakerDAO.getSpeakersByEventId(mDetailObject.getObjectId());
		for(int i = 0; i < mCursor.getCount(); i++){
			// Builds the speaker from row i of the cursor, one row per index from 0 to count - 1.
			QPSpeaker qSpeaker = mSpeakerDAO.init(mCursor, i);
			View rowView = View.inflate(mContext, R.layout.speakers_row, null);
			ImageView imageRow = (ImageView) rowView.findViewById(R.id.speakerRowImage);
			TextView nameRow = (TextView) rowView.findViewById(R.id.speakerRowName);
			TextView titleRow = (TextView) rowView.findViewById(R.id.speakerRowTitle);
			TextView companyRow = (TextView) rowView.findViewById(R.id.speakerRowCompany);
			TextUtility.setText(nameRow, qSpeaker.getDisplayName());
			TextUtility.setText(titleRow, qSpeaker.getTitle());
			TextUtility.setText(companyRow, qSpeaker.getCompany());
			TextUtility.setTextStylePrimary(nameRow, styleSheet);
			TextUtility.setTextStyleSecondary(titleRow, styleSheet);
			TextUtility.setTextStyleSecondary(companyRow, styleSheet);
			String imageUrl = qSpeaker.getSmallImageUrl();
			// The default speaker image shows while the small image loads, or when it cannot be
			// loaded.
			QPic.with(mContext).load(imageUrl).placeholder(R.drawable.image_speaker_default).into(imageRow);
			// The superclass supplies the click listener, given the speaker and the speakers
			// component name.
			rowView.setOnClickListener(getItemClickListener(qSpeaker, QPSpeakersComponent.getComponentName()));
			mListViewPartial.addView(rowView);
		}
	}

	@Override
	protected void styleViews() {
	}

	@Override
	public boolean hasContentToShow(Bundle bundle) {
		// Reloads the event from the arguments instead of relying on onCreate, but still needs
		// mEventDAO and mSpeakerDAO to be set already.
		long _id = getArguments().getLong("ID");
		mDetailObject = mEventDAO.init(_id);
		Cursor cursor = mSpeakerDAO.getSpeakersByEventId(mDetailObject.getObjectId());
		int count = cursor.getCount();
		// The cursor is used only for its count, so it is closed at once and the loaded event is
		// invalidated; true means at least one speaker.
		cursor.close();
		mDetailObject.invalidate();
		return count > 0;
	}
	
	private void initializeDAOs() {
        // Both components are looked up by name and their DAOs are read straight away, with no
        // null checks.
        QPEventsComponent eventsComponent = (QPEventsComponent) getQPComponentByName(QPEventsComponent.getComponentName());
        mEventDAO = eventsComponent.getEventDAO();
        mSpeakersComponent = (QPSpeakersComponent) getQPComponentByName(QPSpeakersComponent.getComponentName());
        mSpeakerDAO = mSpeakersComponent.getSpeakerDAO();
    }

}
