package com.dralatix.conference.surveys;

import android.content.Context;
import android.content.Intent;

import com.dralatix.conference.polls.QPPollsComponent;
import com.dralatix.conference.surveys.dao.SurveySessionDAO;
import com.dralatix.conference.surveys.dao.SurveySessionDAOImpl;
import com.dralatix.core.database.QPObject;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import dagger.ObjectGraph;

/**
 * The surveys of the event's sessions.
 */
public class QPSurveysComponent extends QPComponent {

	private SurveySessionDAO surveySessionDAO;

	public static String getComponentName() {
		return "Surveys";
	}

	public QPSurveysComponent(Context context, QPQuickEvent qpQuickEvent, ObjectGraph appObjectGraph) {
		super(context, qpQuickEvent, appObjectGraph);
	}

	@Override
	public void setup(Context context) {
		surveySessionDAO = new SurveySessionDAOImpl(getQPQuickEvent().getQPContext(), getQPQuickEvent().getQPEventLocaleManager());
	}

	public SurveySessionDAO getSurveySessionDAO() {
		return surveySessionDAO;
	}

	/**
	 * A session's survey opens in the polls' survey detail screen and is answered as a poll is; the
	 * caller adds its row id as "ID".
	 */
	@Override
	public Intent getDetailIntent(Context context, QPObject object) {
		QPComponent polls = getQPQuickEvent().getQPComponentsByName().get(QPPollsComponent.getComponentName());
		return polls == null ? null : polls.getDetailIntent(context, object);
	}
}
