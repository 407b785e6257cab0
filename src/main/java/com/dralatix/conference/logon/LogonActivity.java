/*
 * Lets the user log on with a user name and password. onCreate builds the network helper and
 * injects its dependencies before the views are found and the button is wired, so a tap always has
 * a ready helper. logOn rejects empty fields locally. Otherwise it shows the progress bar and
 * hands both strings to the helper. The helper's callback switches to the UI thread, reports
 * analytics, and either finishes with RESULT_OK or shows an alert. The alert tells a network
 * failure apart from refused credentials.
 */
package com.dralatix.conference.logon;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dralatix.application.QMApplication;
import com.dralatix.conference.customcomponents.networkHelper.LogonNetworkHelperImpl;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.localization.L;
import com.dralatix.utility.ActivityUtility;

/**
 * The built-in log-on: user name and password. A log-on the server accepts stores the attendee,
 * token and schedule and returns RESULT_OK; a refused one says so and the user may try again.
 */
public class LogonActivity extends QMActionBarFragmentActivity {

	private EditText username;
	private EditText password;
	/**
	 * Created and injected in onCreate; used only by logOn.
	 */
	private LogonNetworkHelperImpl networkHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logon);
		networkHelper = new LogonNetworkHelperImpl(qpQuickEvent, QMApplication.context);
		// Fills the helper's injected dependencies from the app graph before any log-on can use
		// it.
		QMApplication.getAppObjectGraph().inject(networkHelper);
		setupActivity();
		styleViews();
		bindContents();
	}

	@Override
	protected void setupActivity() {
		// The superclass setup runs first; the two fields are then looked up in the layout set in
		// onCreate.
		super.setupActivity();
		username = (EditText) findViewById(R.id.username);
		password = (EditText) findViewById(R.id.password);
	}

	@Override
	protected void styleViews() {
	}

	@Override
	protected void bindContents() {
		((Button) findViewById(R.id.logonButton)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				logOn();
			}
		});
	}

	private void logOn() {
		// Either field empty means an alert and no network call.
		if (TextUtils.isEmpty(username.getText()) || TextUtils.isEmpty(password.getText())) {
			showMessage(L.getString(L.ALERT_LOGIN_MISSING_FIELDS_MESSAGE, getString(R.string.ALERT_LOGIN_MISSING_FIELDS_MESSAGE)));
			return;
		}
		setLoadingProgressBarVisible(true);
		networkHelper.logOn(new QMCallback<Boolean>() {
			@Override
			public void done(final Boolean loggedIn, final Exception e) {
				setLoadingProgressBarVisible(false);
				// The callback's results are handled on the UI thread, because finishing the
				// screen and showing dialogs need it.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Boolean.TRUE.equals treats a null result the same as false, so it counts
						// as a failure.
						if (Boolean.TRUE.equals(loggedIn)) {
							reportAnalytics("success:primary", qpQuickEvent.getQPUserManager().getUserAttendeeId());
							// Hands the launching intent back as the result data.
							setResult(RESULT_OK, getIntent());
							finish();
						} else {
							reportAnalytics("failure:primary");
							// A network exception gives the connection-error text; any other
							// failure, including a null exception, gives the incorrect-login text.
							showMessage(ActivityUtility.isNetworkException(e)
									? L.getString(L.ALERT_CONNECTION_ERROR_MESSAGE, getString(R.string.ALERT_CONNECTION_ERROR_MESSAGE))
									: L.getString(L.ALERT_LOGIN_INCORRECT_MESSAGE, getString(R.string.ALERT_LOGIN_INCORRECT_MESSAGE)));
						}
					}
				});
			}
		}, username.getText().toString(), password.getText().toString());
	}

	/**
	 * Every alert from this screen uses the same "login failed" title and an OK button that only
	 * dismisses it.
	 */
	private void showMessage(String message) {
		new AlertDialog.Builder(this).setTitle(L.getString(L.ALERT_LOGIN_FAILED_TITLE, getString(R.string.ALERT_LOGIN_FAILED_TITLE)))
				.setMessage(message).setPositiveButton(L.getString(L.BUTTON_OK, getString(R.string.BUTTON_OK)), null).show();
	}
}
