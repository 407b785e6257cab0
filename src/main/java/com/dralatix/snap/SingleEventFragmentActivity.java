package com.dralatix.snap;

import android.content.Intent;
import android.os.Bundle;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.core.conference.container.QPContainerComponent;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.utility.ActivityUtility;

/**
 * The event chooser of the single-event app: the configured event (setting singleEventAppId)
 * becomes the current event, with no list, and the screen returns RESULT_OK with
 * APPLICATION_START_EVENT_CHOSEN.
 */
public class SingleEventFragmentActivity extends QMActionBarFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen);
		bindContents();
	}

	@Override
	protected void styleViews() {
	}

	@Override
	protected void bindContents() {
		String appId = getString(R.string.singleEventAppId);
		try {
			((QPContainerComponent) qpComponent).setAsCurrentQuickEvent(
					QPMultiEventManagerImpl.getInstance().getMySnapEventDAO().add(appId, appId));
			setResult(RESULT_OK, new Intent().putExtra(QMBundleKeys.APPLICATION_START_EVENT_CHOSEN, true));
		} catch (Exception e) {
			ActivityUtility.showShortExceptionMessage(this, e);
		}
		finish();
	}
}
