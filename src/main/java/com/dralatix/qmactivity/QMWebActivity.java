package com.dralatix.qmactivity;

import android.os.Bundle;

/**
 * A web screen: the component's main fragment, or, with no component, a web fragment on the
 * intent's URL or content.
 */
public class QMWebActivity extends QPFragmentActivity {

	@Override
	protected QMFragment getContentFragment() {
		QMFragment fragment = super.getContentFragment();
		return fragment != null ? fragment : QMWebFragment.newInstance(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
	}
}
