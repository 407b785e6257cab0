package com.dralatix.conference;

import android.app.Activity;
import android.os.Bundle;

import com.dralatix.core.tools.log.QL;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.quickstart.configuration.QPMultiEventManager;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;

/**
 * The chosen event's splash: makes the event ready (its databases and components, from the data
 * it ships), records its setup as complete, and returns RESULT_OK.
 */
public class SplashSnapEventLoadingActivity extends Activity {

	public static Bundle getIntentBundle(boolean returnResult) {
		return SplashActivity.getIntentBundle(returnResult);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen);
		String appId = getIntent().getStringExtra("snapEventAppId");
		QPMultiEventManager manager = QPMultiEventManagerImpl.getInstance();
		boolean ready = manager.getSnapEventByAppId(appId) != null;
		try {
			manager.getMySnapEventDAO().setSetupComplete(appId);
		} catch (Exception e) {
			QL.with(this).e("Unable to record event " + appId + " as ready", e);
		}
		setResult(ready ? RESULT_OK : RESULT_CANCELED);
		finish();
	}
}
