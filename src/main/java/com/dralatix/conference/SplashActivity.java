package com.dralatix.conference;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.dralatix.multi.oracle.openworld16.R;

/**
 * The app's splash: shows the splash screen for a moment, then returns RESULT_OK.
 */
public class SplashActivity extends Activity {

	public static final String RETURN_RESULT = "splashReturnsResult";
	private static final long SHOW_MILLIS = 1500;

	/** The extras that start the splash; with returnResult, it ends with RESULT_OK. */
	public static Bundle getIntentBundle(boolean returnResult) {
		Bundle bundle = new Bundle();
		bundle.putBoolean(RETURN_RESULT, returnResult);
		return bundle;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (getIntent().getBooleanExtra(RETURN_RESULT, false)) {
					setResult(RESULT_OK);
				}
				finish();
			}
		}, SHOW_MILLIS);
	}
}
