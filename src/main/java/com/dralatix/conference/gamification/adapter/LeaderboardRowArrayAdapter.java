/*
 * Fills each leaderboard list row from a QPLeaderboardAttendee: rank on the left, name on top and
 * score beside it, then gives the name the style sheet's secondary text style and the score its
 * primary one. The row layout is passed in, so it must contain the three text views looked up
 * here.
 */
package com.dralatix.conference.gamification.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dralatix.adapter.QMArrayAdapter;
import com.dralatix.conference.gamification.model.QPLeaderboardAttendee;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;

/** A leaderboard row: rank, name and score. */
public class LeaderboardRowArrayAdapter extends QMArrayAdapter<QPLeaderboardAttendee> {

	public LeaderboardRowArrayAdapter(Context context, QPQuickEvent qpQuickEvent, int rowLayout, ArrayList<QPLeaderboardAttendee> attendees) {
		super(context, qpQuickEvent, rowLayout, attendees);
	}

	@Override
	protected void bindViews(View view, int position) {
		QPLeaderboardAttendee attendee = getItem(position);
		TextUtility.setText((TextView) view.findViewById(R.id.rowTextLeft), attendee.getRank());
		TextUtility.setText((TextView) view.findViewById(R.id.rowTextTop), attendee.getName());
		TextUtility.setText((TextView) view.findViewById(R.id.rowAttendeeScore), attendee.getScore());
		// Styling runs on every bind after the text is set, so recycled rows take the style
		// sheet's look again.
		TextUtility.setTextStyleSecondary((TextView) view.findViewById(R.id.rowTextTop), styleSheet);
		TextUtility.setTextStylePrimary((TextView) view.findViewById(R.id.rowAttendeeScore), styleSheet);
	}
}
