/*
 * Shows one sponsor as a web page built from its row. It loads the sponsor through the sponsors
 * component's DAO using the intent's "ID", sets the activity title to the sponsor's name, and
 * hands the assembled HTML to a web fragment.
 */
package com.dralatix.conference.sponsors.view;

import com.dralatix.conference.sponsors.QPSponsorsComponent;
import com.dralatix.conference.sponsors.model.QPSponsor;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.qmactivity.QMWebActivity;
import com.dralatix.qmactivity.QMWebFragment;
import com.dralatix.utility.QPWebViewBundleBuilderImpl;

import android.text.Html;
import android.text.TextUtils;

/**
 * One sponsor ("ID", its row id): its name, level, web site and description.
 */
public class SponsorDetailsActivity extends QMWebActivity {

	@Override
	protected QMFragment getContentFragment() {
		QPSponsor sponsor = ((QPSponsorsComponent) qpComponent).getSponsorDAO().init(getIntent().getLongExtra("ID", 0));
		setActivityTitle(sponsor.getName());
		// Name and level are escaped; the level paragraph is left out when the level is empty, and
		// the link and description when they are null.
		String page = "<h2>" + Html.escapeHtml(sponsor.getName()) + "</h2>"
				+ (TextUtils.isEmpty(sponsor.getLevel()) ? "" : "<p>" + Html.escapeHtml(sponsor.getLevel()) + "</p>")
				+ (sponsor.getUrl() == null ? "" : "<p><a href=\"" + sponsor.getUrl() + "\">" + Html.escapeHtml(sponsor.getUrl()) + "</a></p>")
				+ (sponsor.getDescription() == null ? "" : sponsor.getDescription());
		return QMWebFragment.newInstance(new QPWebViewBundleBuilderImpl().content(page).build());
	}
}
