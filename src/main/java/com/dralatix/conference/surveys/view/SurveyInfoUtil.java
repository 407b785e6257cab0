package com.dralatix.conference.surveys.view;

import com.dralatix.conference.polls.dao.CompletedPollDAO;
import com.dralatix.conference.surveys.dao.SurveyDAO;
import com.dralatix.conference.surveys.model.QPSurvey;
import com.dralatix.conference.surveys.model.QPSurveySession;

import java.util.ArrayList;

public class SurveyInfoUtil {

	/**
	 * Pairs each session with its survey, leaving out those whose survey is missing; a session is
	 * completed when either record (either may be null) holds it.
	 */
	public static ArrayList<SurveyInfo> getSurveyInfo(ArrayList<QPSurveySession> sessions, SurveyDAO surveyDAO,
			CompletedPollDAO completedSurveys, CompletedPollDAO completedPolls) {
		ArrayList<SurveyInfo> infos = new ArrayList<>();
		for (QPSurveySession session : sessions) {
			QPSurvey survey = surveyDAO.init(session.getSurveyId());
			if (survey.exists()) {
				boolean completed = (completedSurveys != null && completedSurveys.isCompleted(session.getSurveySessionId()))
						|| (completedPolls != null && completedPolls.isCompleted(session.getSurveySessionId()));
				infos.add(new SurveyInfo(session, survey, completed));
			}
		}
		return infos;
	}
}
