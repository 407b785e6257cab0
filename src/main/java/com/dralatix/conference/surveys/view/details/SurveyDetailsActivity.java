package com.dralatix.conference.surveys.view.details;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.dralatix.quickstart.localization.L;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;

/**
 * A poll ("ID", its survey session's row id): each question of its survey with its answers to choose
 * from, and submit, which sends the chosen answers and records the poll as answered; a poll that
 * needs a log-on asks for one first.
 */
public class SurveyDetailsActivity extends QMDetailsActivity {

	private static final int DIALOG_LOGIN_ALERT = 1;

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
				// a poll that needs a log-on asks for it first; onActivityResult sends it after one
				if (polls.isLoginRequired() && !qpQuickEvent.getQPUserManager().getUserLoggedIn()) {
					showDialog(DIALOG_LOGIN_ALERT);
					return;
				}
				submit.setEnabled(false);
				submit();
			}
		});
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id != DIALOG_LOGIN_ALERT) {
			return super.onCreateDialog(id);
		}
		return new AlertDialog.Builder(this)
				.setTitle(L.getString(L.LABEL_LOGIN_REQUIRED, getString(R.string.LABEL_LOGIN_REQUIRED)))
				.setMessage(L.format(L.getString(L.ALERT_LOGIN_REQUIRED_MESSAGE, getString(R.string.ALERT_LOGIN_REQUIRED_MESSAGE)), polls.getTitle()))
				.setCancelable(false)
				.setPositiveButton(L.getString(L.ALERT_YES, getString(R.string.Yes)), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivityForResult(qpQuickEvent.getQPUserManager().getLogOnView(), DIALOG_LOGIN_ALERT);
					}
				})
				.setNegativeButton(L.getString(L.ALERT_NO, getString(R.string.No)), null).create();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == DIALOG_LOGIN_ALERT && resultCode == RESULT_OK) {
			findViewById(R.id.surveySubmit).setEnabled(false);
			submit();
		}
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
