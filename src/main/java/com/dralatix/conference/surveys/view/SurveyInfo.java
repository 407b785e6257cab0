package com.dralatix.conference.surveys.view;

import com.dralatix.conference.surveys.model.QPSurvey;
import com.dralatix.conference.surveys.model.QPSurveySession;

/** A survey row: the session it runs in, its survey and whether it was answered. */
public class SurveyInfo {

	private final QPSurveySession surveySession;
	private final QPSurvey survey;
	private final boolean completed;

	public SurveyInfo(QPSurveySession surveySession, QPSurvey survey, boolean completed) {
		this.surveySession = surveySession;
		this.survey = survey;
		this.completed = completed;
	}

	public QPSurveySession getSurveySession() {
		return surveySession;
	}

	public QPSurvey getSurvey() {
		return survey;
	}

	public boolean isCompleted() {
		return completed;
	}
}
