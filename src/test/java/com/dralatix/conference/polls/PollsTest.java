/*
 * Tests that answering a survey sends a submitPoll call to the StubServer and then marks the
 * survey answered. One test reaches a session's survey from its surveys tab while logged out and
 * goes through the log-on prompt; the other answers a poll from the polls list while logged in.
 * submitted opens a survey, picks an answer to its first question and taps Submit; sent waits for
 * that screen to finish and returns the last call the server recorded. Each test starts the server
 * itself, and tearDown stops it.
 */
package com.dralatix.conference.polls;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.dralatix.application.QMApplication;
import com.dralatix.conference.events.QPEventsComponent;
import com.dralatix.conference.events.view.details.EventDetailsMappingTabFragmentActivity;
import com.dralatix.conference.logon.LogonActivity;
import com.dralatix.conference.surveys.view.details.SurveyDetailsActivity;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmactivity.QPFragmentActivity;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.testing.Attendee;
import com.dralatix.testing.Events;
import com.dralatix.testing.Screens;
import com.dralatix.testing.Server;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PollsTest {

	private StubServer server;

	@After
	public void tearDown() {
		server.stop();
	}

	/** Opens the survey, chooses the answer at the index to its first question and submits. */
	private static SurveyDetailsActivity submitted(Intent intent, int choice) {
		SurveyDetailsActivity survey = Screens.open(SurveyDetailsActivity.class, intent);
		// The child at index 1 of the surveyQuestions container is taken as the first question's
		// RadioGroup, so this depends on the layout's child order.
		RadioGroup answers = (RadioGroup) ((ViewGroup) survey.findViewById(R.id.surveyQuestions)).getChildAt(1);
		// Selection is by the chosen child's view id; for example, choice 1 in the poll test picks
		// the second answer by sortOrder, a2 ("Closing").
		answers.check(answers.getChildAt(choice).getId());
		survey.findViewById(R.id.surveySubmit).performClick();
		return survey;
	}

	/** The call the server received once the survey was sent. */
	private JSONObject sent(SurveyDetailsActivity survey) throws Exception {
		// The survey screen finishing marks the end of the submit, so only after it is the last
		// recorded call the submission.
		Server.await(survey::isFinishing);
		// Only the newest entry of server.calls is read, so any call recorded after the submit
		// would shift what is checked here.
		JSONObject call = server.calls.get(server.calls.size() - 1);
		assertEquals("submitPoll", call.getString("method"));
		return call;
	}

	@Test
	public void aSessionsSurveyIsAnsweredFromItsSurveysTabAsAPollIsAfterALogOn() throws Exception {
		server = Server.start();
		QPQuickEvent event = QPMultiEventManagerImpl.getInstance().getSnapEventByAppId("ow16");
		QPEventsComponent events = (QPEventsComponent) event.getQPComponentsByName().get(QPEventsComponent.getComponentName());
		// The ID extra carries the database row id that the event DAO's init returns for the key
		// "e2", not the key itself.
		EventDetailsMappingTabFragmentActivity session = Screens.open(EventDetailsMappingTabFragmentActivity.class,
				events.getDetailIntent(QMApplication.context, null).putExtra("ID", events.getEventDAO().init("e2").getId()));
		((RadioGroup) session.findViewById(R.id.eventTabsRadioGroup)).check(2);
		// Idling the main looper lets the tab switch attach its fragment before its list is read.
		ShadowLooper.idleMainLooper();
		((ViewGroup) session.findViewById(R.id.content).findViewById(R.id.genericListLayout)).getChildAt(0).performClick();
		// This intent is kept so that the same survey can be reopened at the end to check its
		// Submit button.
		Intent intent = shadowOf(session).getNextStartedActivity();
		SurveyDetailsActivity survey = submitted(intent, 0);
		// logged out, Submit asks for the log-on and sends the answers after it
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the dialog's click run, which starts the log-on screen for a result.
		ShadowLooper.idleMainLooper();
		Intent logOn = shadowOf(survey).getNextStartedActivityForResult().intent;
		assertEquals(LogonActivity.class.getName(), logOn.getComponent().getClassName());
		// The helper logs in directly; delivering RESULT_OK next acts as the log-on screen
		// returning, and that is what sends the answers held back by Submit.
		Attendee.logIn("ow16", "ada.stone@example.com", "welcome1");
		shadowOf(survey).receiveResult(logOn, Activity.RESULT_OK, null);
		JSONObject call = sent(survey);
		// In the submitted params, index 1 is the survey session id and index 2 holds one array of
		// answer ids per question, so [["sa1"]] is answer sa1 to the only question.
		assertEquals("ss1", call.getJSONArray("params").getString(1));
		assertEquals("[[\"sa1\"]]", call.getJSONArray("params").getJSONArray(2).toString());
		// answered, it can't be sent again
		assertFalse(Screens.open(SurveyDetailsActivity.class, intent).findViewById(R.id.surveySubmit).isEnabled());
	}

	@Test
	public void aPollIsAnsweredAtTheServerAndThenListedAsAnswered() throws Exception {
		server = Server.start();
		QPQuickEvent event = Attendee.logIn("ow16", "ada.stone@example.com", "welcome1");
		// These rows chain survey session p1 to survey sv2, its question q1 and two answers
		// ordered by sortOrder; p1 is flagged isPoll.
		Events.insert("ow16", "ConferenceDB", "SurveySessions", "surveySessionId", "p1", "surveyId", "sv2", "title", "Favourite keynote?", "isPoll", 1);
		Events.insert("ow16", "ConferenceDB", "Surveys", "surveyId", "sv2", "title", "Keynote poll");
		Events.insert("ow16", "ConferenceDB", "SurveyQuestions", "surveyQuestionId", "q1", "title", "Which keynote did you like most?");
		Events.insert("ow16", "ConferenceDB", "SurveyQuestionsSurveys", "surveyId", "sv2", "surveyQuestionId", "q1");
		Events.insert("ow16", "ConferenceDB", "SurveyAnswers", "surveyAnswerId", "a1", "surveyQuestionId", "q1", "title", "Opening", "sortOrder", 1);
		Events.insert("ow16", "ConferenceDB", "SurveyAnswers", "surveyAnswerId", "a2", "surveyQuestionId", "q1", "title", "Closing", "sortOrder", 2);
		QPPollsComponent polls = (QPPollsComponent) event.getQPComponentsByName().get(QPPollsComponent.getComponentName());

		QPFragmentActivity list = Screens.open(QPFragmentActivity.class, polls.getMainViewIntent(QMApplication.context));
		ListView rows = (ListView) list.findViewById(R.id.listView);
		assertEquals(List.of("Favourite keynote?"), Screens.column(rows, R.id.title));
		// Before it is answered the poll's subtitle is empty; after the submit it reads
		// "Answered".
		assertEquals(List.of(""), Screens.column(rows, R.id.subtitle));
		shadowOf(rows).performItemClick(0);
		Intent intent = shadowOf(list).getNextStartedActivity();
		// Choice 1 picks the second answer by sortOrder, a2, which the next check finds in params.
		JSONObject call = sent(submitted(intent, 1));
		assertEquals("p1", call.getJSONArray("params").getString(1));
		assertEquals("[[\"a2\"]]", call.getJSONArray("params").getJSONArray(2).toString());
		// Completion is recorded locally in the completed-polls DAO under the survey session id
		// p1.
		assertTrue(polls.getCompletedPollsDAO().isCompleted("p1"));
		// The list is opened again and the looper idled so that its rows are rebuilt with the new
		// completion state.
		list = Screens.open(QPFragmentActivity.class, polls.getMainViewIntent(QMApplication.context));
		ShadowLooper.idleMainLooper();
		assertEquals(List.of("Answered"), Screens.column((ListView) list.findViewById(R.id.listView), R.id.subtitle));
		assertFalse(Screens.open(SurveyDetailsActivity.class, intent).findViewById(R.id.surveySubmit).isEnabled());
	}
}
