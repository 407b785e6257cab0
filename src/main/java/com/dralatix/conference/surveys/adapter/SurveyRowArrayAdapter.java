/*
 * Fills a survey row from a SurveyInfo. The title is the survey session's title, or the survey's
 * own title when that is empty. The subtitle is a completed label for answered surveys, or else
 * the title of the event the session points to.
 */
package com.dralatix.conference.surveys.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dralatix.adapter.QMArrayAdapter;
import com.dralatix.conference.events.dao.EventDAO;
import com.dralatix.conference.events.model.QPEvent;
import com.dralatix.conference.surveys.view.SurveyInfo;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;

/** A survey row: its title, and the session it is for, or that it was answered. */
public class SurveyRowArrayAdapter extends QMArrayAdapter<SurveyInfo> {

	private final EventDAO eventDAO;

	public SurveyRowArrayAdapter(Context context, QPQuickEvent qpQuickEvent, EventDAO eventDAO, int rowLayout, ArrayList<SurveyInfo> infos) {
		super(context, qpQuickEvent, rowLayout, infos);
		this.eventDAO = eventDAO;
	}

	@Override
	protected void bindViews(View view, int position) {
		SurveyInfo info = getItem(position);
		TextView title = (TextView) view.findViewById(R.id.title);
		TextView subtitle = (TextView) view.findViewById(R.id.subtitle);
		String sessionTitle = info.getSurveySession().getTitle();
		TextUtility.setText(title, TextUtility.isEmpty(sessionTitle) ? info.getSurvey().getTitle() : sessionTitle);
		// The event id is read straight from the session row's mapper; an empty id skips the
		// lookup.
		String eventId = info.getSurveySession().getDataMapper().getString("eventId");
		// An event is loaded by id each time a row is bound.
		QPEvent event = TextUtility.isEmpty(eventId) ? null : eventDAO.init(eventId);
		// Completion takes precedence over the event title; a missing event id, or an event that
		// does not exist, leaves the subtitle empty.
		TextUtility.setText(subtitle, info.isCompleted() ? mContext.getString(R.string.survey_completed)
				: event != null && event.exists() ? event.getTitle() : "");
		TextUtility.setTextStylePrimary(title, styleSheet);
		TextUtility.setTextStyleSecondary(subtitle, styleSheet);
	}
}
