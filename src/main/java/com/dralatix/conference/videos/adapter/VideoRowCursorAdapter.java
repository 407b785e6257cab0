/*
 * Binds each cursor row of video data into a list row view. The DAO builds a video object from the
 * cursor, and its title, formatted duration and image fill three child views. styleContents then
 * applies the primary and secondary text styles from the style sheet to the title and duration
 * views. The view fields are overwritten on every bind, so styling acts on the row bound most
 * recently.
 */
package com.dralatix.conference.videos.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.videos.dao.VideoDAO;
import com.dralatix.conference.videos.model.QPVideo;
import com.dralatix.core.view.listview.sticky.StickyListHeadersAdapter;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.utility.DateTimeExtensions;
import com.dralatix.utility.TextUtility;
import com.dralatix.utility.picasso.QPic;

public class VideoRowCursorAdapter extends QMCursorAdapter implements StickyListHeadersAdapter {

    protected TextView qVideoNameTextView;
    protected TextView qDurationTextView;
    protected ImageView qVideoIV;
    private VideoDAO mVideoDAO;

    public VideoRowCursorAdapter(Context context, VideoDAO videoDAO, QPStyleSheet styleSheet,  Cursor c,  int layout) {
        super(context, styleSheet, c, layout, true);
        mVideoDAO = videoDAO;
    }

    @Override
    protected void bindContents(View view, Context context, Cursor cursor) {
        // The DAO builds the video from the cursor passed in for this row.
        final QPVideo video = mVideoDAO.init(cursor);
        qVideoNameTextView = (TextView) view.findViewById(R.id.videoTitle);
        qDurationTextView = (TextView) view.findViewById(R.id.videoSubtitle);
        qVideoIV = (ImageView) view.findViewById(R.id.videoImage);

        TextUtility.setText(qVideoNameTextView, video.getTitle());
        int duration = video.getDuration();
        // A zero duration shows a single space rather than a formatted time, so the subtitle is
        // blank but still set.
        if(duration == 0) {
            TextUtility.setText(qDurationTextView, " ");
        } else {
            TextUtility.setText(qDurationTextView, DateTimeExtensions.getTimeString(duration));
        }
        
        String imageUrl = video.getImageUrl();
        
        // The placeholder image shows in the image view until the image at the URL finishes
        // loading.
        QPic
        .with(context)
        .load(imageUrl)
        .placeholder(R.drawable.image_video_default)
        .into(qVideoIV);
    }

    @Override
    protected void styleContents() {
        // Styles the views stored by the last bindContents call, so it must run after bindContents
        // for the same row.
        TextUtility.setTextStylePrimary(qVideoNameTextView, styleSheet);
        TextUtility.setTextStyleSecondary(qDurationTextView, styleSheet);
    }

}
