/*
 * Shows a session's questions from the server and lets the attendee post a new one. onCreate loads
 * the session row from the intent's "ID" and then binds the views, which wires the ask button and
 * fetches the current list. Both requests go through one RPC helper that sends the user's token
 * and the session's event id. Each reply replaces the whole list shown in the adapter, on the UI
 * thread.
 */
package com.dralatix.conference.sessionqa;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.conference.events.model.QPEvent;
import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.networking.NetworkCompletionCallback;
import com.dralatix.core.networking.NetworkContext;
import com.dralatix.core.networking.NetworkManagerException;
import com.dralatix.core.networking.NetworkManagerInterface;
import com.dralatix.core.networking.retrofit.QPJsonRequestBody;
import com.dralatix.application.QMApplication;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A session's questions, as the server keeps them, and a box to ask one: RPC getSessionQuestions
 * [token, eventId] and askSessionQuestion [token, eventId, question], each answered with
 * {"questions": [{"question": ...}]}.
 */
public class SessionQAActivity extends QMActionBarFragmentActivity {

	/**
	 * Loaded once in onCreate; its event id goes into every request.
	 */
	private QPEvent session;
	/**
	 * Backing list shared with the adapter; replies clear and refill it in place, so the adapter
	 * always shows this same list object.
	 */
	private final List<String> questions = new ArrayList<>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.session_qa);
		// Without "ID" in the intent, the row id falls back to 0.
		session = new QPEvent(new QPDBContext(qpQuickEvent.getAppId(), qpQuickEvent.getQPEventLocaleManager().getSelectedLocale()),
				getIntent().getLongExtra("ID", 0));
		setupActivity();
		styleViews();
		bindContents();
	}

	@Override
	protected void styleViews() {
		TextUtility.setTextStylePrimary((TextView) findViewById(R.id.title), styleSheet);
	}

	@Override
	protected void bindContents() {
		TextUtility.setText((TextView) findViewById(R.id.title), session.getTitle());
		adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, questions);
		((ListView) findViewById(R.id.listView)).setAdapter(adapter);
		findViewById(R.id.askButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				EditText question = (EditText) findViewById(R.id.question);
				// An empty box sends nothing; the box is cleared as soon as the request starts,
				// before any reply comes back.
				if (question.getText().length() > 0) {
					call("askSessionQuestion", question.getText().toString());
					question.setText("");
				}
			}
		});
		// Initial load; passing null for the question leaves the params at [token, eventId].
		call("getSessionQuestions", null);
	}

	private void call(String method, String question) {
		QPJsonRequestBody body = new QPJsonRequestBody();
		body.method = method;
		body.id = "80";
		body.params = new ArrayList<>();
		body.params.add(qpQuickEvent.getQPUserManager().getUserAuthenticationToken());
		body.params.add(session.getEventId());
		// Only askSessionQuestion passes a question, so its params become [token, eventId,
		// question].
		if (question != null) {
			body.params.add(question);
		}
		NetworkContext context = new NetworkContext();
		context.setAppId(qpQuickEvent.getAppId());
		setLoadingProgressBarVisible(true);
		// The RPC URL is chosen by the method name.
		QMApplication.getAppObjectGraph().get(NetworkManagerInterface.class).callRPCMethodName(qpQuickEvent.getRPCUrl(method), context, body, null,
				new NetworkCompletionCallback() {
					@Override
					public void done(final String result, final NetworkManagerException e) {
						// The progress bar is hidden on both success and failure.
						setLoadingProgressBarVisible(false);
						// List and adapter changes are posted to the UI thread, whichever thread
						// the callback runs on.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (e != null) {
									ActivityUtility.showShortExceptionMessage(SessionQAActivity.this, e);
									return;
								}
								try {
									JSONArray list = new JSONObject(result).getJSONArray("questions");
									// The array is read before the clear, so a reply without
									// "questions" leaves the shown list as it was.
									questions.clear();
									for (int i = 0; i < list.length(); i++) {
										questions.add(list.getJSONObject(i).getString("question"));
									}
									// The adapter already holds the refilled list, so a change
									// notice is enough to redraw it.
									adapter.notifyDataSetChanged();
								} catch (Exception ex) {
									ActivityUtility.showShortExceptionMessage(SessionQAActivity.this, ex);
								}
							}
						});
					}
				});
	}
}
