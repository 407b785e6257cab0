/*
 * Shows a web page whose content is the string passed in the "lumiEventDetailInfo" extra, with
 * JavaScript turned on.
 */
package com.dralatix.conference.joinin;

import com.dralatix.qmactivity.QMFragment;
import com.dralatix.qmactivity.QMWebActivity;
import com.dralatix.qmactivity.QMWebFragment;
import com.dralatix.utility.QPWebViewBundleBuilderImpl;

/**
 * Joining a session: its summary ("lumiEventDetailInfo").
 */
public class JoinInActivity extends QMWebActivity {

	/**
	 * Builds the fragment from the current intent each time it is asked, passing the extra's
	 * content through as given.
	 */
	@Override
	protected QMFragment getContentFragment() {
		return QMWebFragment.newInstance(new QPWebViewBundleBuilderImpl().enableJavaScript(true)
				.content(getIntent().getStringExtra("lumiEventDetailInfo")).build());
	}
}
