/*
 * Fills a details list section with the surveys linked to one event: the event is loaded from the
 * "ID" argument, its objectId selects the survey links, and each row is opened by the surveys
 * component.
 */
package com.dralatix.conference.events.view.details;

import android.os.Bundle;

import com.dralatix.conference.events.QPEventsComponent;
import com.dralatix.conference.surveys.QPSurveysComponent;
import com.dralatix.conference.surveys.dao.SurveySessionDAO;
import com.dralatix.conference.surveys.model.QPSurveySession;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmactivity.details.QMDetailsListPartialFragment;
import com.dralatix.quickstart.localization.L;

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
	protected void bindContents() {
		super.bindContents();
		bindSectionHeader(L.componentSurveysTitle, getString(R.string.LABEL_SURVEYS));
		// getLong gives 0 when "ID" is absent; the argument bundle itself must be set.
		mDetailObject = ((QPEventsComponent) getQPComponentByName(QPEventsComponent.getComponentName())).getEventDAO().init(getArguments().getLong("ID"));
		SurveySessionDAO surveys = ((QPSurveysComponent) getQPComponentByName(QPSurveysComponent.getComponentName())).getSurveySessionDAO();
		// The cursor stays in mCursor for the base class, and rows are added in the order the DAO
		// returns them.
		mCursor = surveys.getSurveyEventLinksByEventId(mDetailObject.getObjectId());
		while (mCursor.moveToNext()) {
			QPSurveySession survey = surveys.init(mCursor);
			addRow(survey.getTitle(), survey, QPSurveysComponent.getComponentName());
		}
	}
}
