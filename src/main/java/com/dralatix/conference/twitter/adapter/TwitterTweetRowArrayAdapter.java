/*
 * Fills each row of a tweet list from a twitter4j Status. The author's name goes on the left and
 * the creation date on the right. The tweet text goes below, with its links made clickable, and
 * the author's profile picture is loaded by URL. The base adapter drives bindViews once per row,
 * reading items from the inherited list. The sticky-header methods report no header view and one
 * shared header id for every row.
 */
package com.dralatix.conference.twitter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.adapter.QMArrayAdapter;
import com.dralatix.core.view.listview.sticky.StickyListHeadersAdapter;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.utility.DateTimeExtensions;
import com.dralatix.utility.TextUtility;
import com.dralatix.utility.TextViewWithLinkEnabled;
import com.dralatix.utility.picasso.QPic;

import java.util.ArrayList;

import twitter4j.Status;

public class TwitterTweetRowArrayAdapter extends QMArrayAdapter implements StickyListHeadersAdapter {

    public TwitterTweetRowArrayAdapter(Context context, QPQuickEvent mEvent, int rowResourceId, ArrayList sortedFilteredList) {
        super(context, mEvent, rowResourceId, sortedFilteredList);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // rows have no sticky headers
        return null;
    }

    @Override
    public long getHeaderId(int position) {
        // all rows share a single header id
        return 0;
    }

    @Override
    protected void bindViews(View view, int position) {
        // Each list item is cast to Status, so the list given to the constructor must hold only
        // Status objects. A null item sets nothing, so a recycled row keeps whatever its views
        // showed before.
        Status tweet = (Status)qList.get(position);
        if(tweet != null){
            TextView left =(TextView)view.findViewById(R.id.lefttext);
            TextView right =(TextView)view.findViewById(R.id.righttext);
            TextViewWithLinkEnabled bt = (TextViewWithLinkEnabled)view.findViewById(R.id.bottomtext);
            ImageView profileImageView = (ImageView)view.findViewById(R.id.userImageView);

            left.setTextColor(styleSheet.getTwitterRowLeftColor());
            right.setTextColor(styleSheet.getTwitterRowRightColor());
            bt.setTextColor(styleSheet.getTwitterRowBottomColor());

            String authorName = tweet.getUser().getName();
            String imageUrl =tweet.getUser().getBiggerProfileImageURL();

            left.setText(authorName);
            String tweetTime = DateTimeExtensions.formatTime(tweet.getCreatedAt(), "MMM-dd");
            right.setText(tweetTime);
            bt.setText(tweet.getText());
            // Linkifying runs twice on the same view. This pass makes http and https URLs
            // clickable as they are written, with an empty scheme prefix.
            TextUtility.linkifyTextView(bt, "((https?):(//)+[\\w\\d:#@%/;$()~_?\\+\\-=\\\\.&]*)","", null, null);
            TextUtility.linkifyTextView(bt, "(bit.ly/[\\w\\d:#@%/;$()~_?\\+\\-=\\\\.&]*)","http://", null, null);

            // The URL is stored as the view's tag before the load starts, tying the recycled
            // ImageView to the image it was last asked to show. The placeholder drawable is shown
            // until the image arrives.
            profileImageView.setTag(imageUrl);
            QPic.with(mContext)
                    .load(imageUrl)
                    .placeholder(R.drawable.image_photo_placeholder)
                    .into(profileImageView);
        }
    }
}
