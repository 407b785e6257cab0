package com.dralatix.conference.surveys.view.details;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dralatix.conference.polls.QPPollsComponent;
import com.dralatix.conference.surveys.model.QPSurveySession;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmactivity.details.QMDetailsActivity;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;

/**
 * A poll ("ID", its survey session's row id): each question of its survey with its answers to choose
 * from, and submit, which sends the chosen answers and records the poll as answered.
 */
public class SurveyDetailsActivity extends QMDetailsActivity {

	private QPPollsComponent polls;
	private QPSurveySession session;
	private final ArrayList<RadioGroup> questions = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.survey_details);
		setupActivity();
		styleViews();
		bindContents();
	}

	@Override
	protected void setupActivity() {
		super.setupActivity();
		polls = (QPPollsComponent) qpComponent;
		session = polls.getSurveySessionDAO().init(getIntent().getLongExtra("ID", 0));
	}

	@Override
	protected void styleViews() {
		TextUtility.setTextStylePrimary((TextView) findViewById(R.id.title), styleSheet);
	}

	@Override
	protected void bindContents() {
		TextUtility.setText((TextView) findViewById(R.id.title), session.getTitle());
		ViewGroup container = (ViewGroup) findViewById(R.id.surveyQuestions);
		for (String questionId : polls.getSurveyQuestionsSurveyDAO().getQuestionIds(session.getSurveyId())) {
			String question = polls.getSurveyQuestionDAO().getQuestionTitle(questionId);
			if (question == null) {
				continue;
			}
			TextView text = new TextView(this);
			TextUtility.setText(text, question);
			TextUtility.setTextStyleSecondary(text, styleSheet);
			container.addView(text);
			RadioGroup answers = new RadioGroup(this);
			try (Cursor cursor = polls.getSurveyAnswerDAO().getAnswers(questionId)) {
				while (cursor.moveToNext()) {
					RadioButton answer = new RadioButton(this);
					answer.setText(cursor.getString(cursor.getColumnIndexOrThrow("title")));
					answer.setTag(cursor.getString(cursor.getColumnIndexOrThrow("surveyAnswerId")));
					answers.addView(answer);
				}
			}
			container.addView(answers);
			questions.add(answers);
		}
		final Button submit = (Button) findViewById(R.id.surveySubmit);
		submit.setEnabled(!polls.getCompletedPollsDAO().isCompleted(session.getSurveySessionId()));
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				submit.setEnabled(false);
				submit();
			}
		});
	}

	private void submit() {
		ArrayList<ArrayList<String>> responses = new ArrayList<>();
		for (RadioGroup answers : questions) {
			ArrayList<String> chosen = new ArrayList<>();
			View answer = answers.findViewById(answers.getCheckedRadioButtonId());
			if (answer != null) {
				chosen.add((String) answer.getTag());
			}
			responses.add(chosen);
		}
		setLoadingProgressBarVisible(true);
		polls.submitPoll(new QMCallback<Boolean>() {
			@Override
			public void done(final Boolean submitted, final Exception e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setLoadingProgressBarVisible(false);
						if (e != null) {
							ActivityUtility.showShortExceptionMessage(SurveyDetailsActivity.this, e);
							findViewById(R.id.surveySubmit).setEnabled(true);
							return;
						}
						polls.getCompletedPollsDAO().setCompleted(session.getSurveySessionId(), qpQuickEvent.getQPUserManager().getUserAttendeeId());
						ActivityUtility.showShortToastMessage(SurveyDetailsActivity.this, getString(R.string.survey_thanks));
						finish();
					}
				});
			}
		}, session.getSurveySessionId(), responses, null);
	}
}
