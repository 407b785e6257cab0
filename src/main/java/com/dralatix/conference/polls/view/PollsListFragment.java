package com.dralatix.conference.polls.view;

import com.dralatix.adapter.QMArrayAdapter;
import com.dralatix.conference.surveys.view.SurveyInfo;
import com.dralatix.qmactivity.QPListFragment;

import java.util.ArrayList;

/** The polls list; it reads the list again on return, so an answered poll shows as such. */
public class PollsListFragment extends QPListFragment<QMArrayAdapter<SurveyInfo>, ArrayList<SurveyInfo>> {

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}
}
