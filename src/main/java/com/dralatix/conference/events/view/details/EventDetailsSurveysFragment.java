package com.dralatix.conference.events.view.details;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.events.QPEventsComponent;
import com.dralatix.conference.surveys.QPSurveysComponent;
import com.dralatix.conference.surveys.dao.SurveySessionDAO;
import com.dralatix.conference.surveys.model.QPSurveySession;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmactivity.details.QMDetailsListPartialFragment;
import com.dralatix.quickstart.localization.L;
import com.dralatix.utility.TextUtility;

/**
 * The event's surveys ("ID", the event's row id), each opening the survey.
 */
public class EventDetailsSurveysFragment extends QMDetailsListPartialFragment {

	public static EventDetailsSurveysFragment newInstance(Bundle args) {
		EventDetailsSurveysFragment fragment = new EventDetailsSurveysFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getFragmentLayout() {
		return R.layout.list_fragment_partial;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		bindContents();
		return mView;
	}

	@Override
	protected void bindContents() {
		super.bindContents();
		View header = mView.findViewById(R.id.headerSection);
		TextUtility.setLocalizedSectionHeaderView(header, L.componentSurveysTitle, getString(R.string.LABEL_SURVEYS),
				styleSheet.getSecondaryColor(), styleSheet.getDefaultTextSize() + 4, 2);
		if (!getArguments().getBoolean(QMBundleKeys.FRAGMENT_SHOW_SECTION_HEADER, true)) {
			TextUtility.setViewVisibility(header, View.GONE);
		}
		mDetailObject = ((QPEventsComponent) getQPComponentByName(QPEventsComponent.getComponentName())).getEventDAO().init(getArguments().getLong("ID"));
		SurveySessionDAO surveys = ((QPSurveysComponent) getQPComponentByName(QPSurveysComponent.getComponentName())).getSurveySessionDAO();
		ViewGroup rows = (ViewGroup) mView.findViewById(R.id.genericListLayout);
		mCursor = surveys.getSurveyEventLinksByEventId(mDetailObject.getObjectId());
		while (mCursor.moveToNext()) {
			QPSurveySession survey = surveys.init(mCursor);
			View row = View.inflate(mContext, R.layout.list_row, null);
			TextUtility.setText((TextView) row.findViewById(R.id.title), survey.getTitle());
			TextUtility.setTextStylePrimary((TextView) row.findViewById(R.id.title), styleSheet);
			row.setOnClickListener(getItemClickListener(survey, QPSurveysComponent.getComponentName()));
			rows.addView(row);
		}
	}
}
