/*
 * Shows a pull-to-refresh leaderboard with a heading row and the user's own points and rank. The
 * host activity supplies the data: onStart and each pull call onRetrieveData on its
 * QMLeaderboardListener. Results come back as an observer message with code 3, carrying the
 * attendee list in obj and the user's score and rank in the message's data Bundle.
 * handleObserverMessage refills the adapter, ends the refresh spinner and records the refresh time
 * shown in the pull header. The fragment is registered on the event bus from onAttach to onDetach,
 * so network availability events turn pulling on or off.
 */
package com.dralatix.conference.gamification.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dralatix.common.QMLeaderboardListener;
import com.dralatix.conference.attendees.QPAttendeesComponent;
import com.dralatix.conference.gamification.adapter.LeaderboardRowArrayAdapter;
import com.dralatix.conference.gamification.model.QPLeaderboardAttendee;
import com.dralatix.core.pattern.observer.ObservableSubject;
import com.dralatix.core.tools.bus.QPEventBus;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmactivity.QMListFragment;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.localization.L;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.BitmapDrawableUtility;
import com.dralatix.utility.DateTimeExtensions;
import com.dralatix.utility.TextUtility;
import com.dralatix.webservice.event.QPNetworkAvailabilityEvent;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class GameLeaderboardFragment extends QMListFragment {

    public static final String TAG = GameLeaderboardFragment.class.getSimpleName();

    /**
     * Message code the host sends once leaderboard data has been fetched; only this code is
     * handled in handleObserverMessage.
     */
    public static final int MSG_OBSERVER_GAME_SUBMIT_SUCCESS = 3;

    private QMLeaderboardListener mLeaderboardListener;
    private LeaderboardRowArrayAdapter mAdapter;
    private TextView mAttendeeScoreText;
    private ViewGroup mHeadingLayout;
    private TextView mHeadingAttendeeText;
    private TextView mHeadingScoreText;
    private PullToRefreshListView mPullRefreshListView;
    /**
     * Passed as the rows to every adapter created in bindListViewContents, and cleared in
     * updateAdapter before new data is added.
     */
    private ArrayList<QPLeaderboardAttendee> leaderboardList = new ArrayList<QPLeaderboardAttendee>();
    private TextView mLeftImage;
    /**
     * Time of the last completed refresh in whole seconds (for example 12,345,678 ms becomes
     * 12,345); it stays 0 until the first result arrives.
     */
    private long mLastPullToRefreshDisplayTime = 0;

    public static GameLeaderboardFragment newInstance() {
        return new GameLeaderboardFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host activity must implement ObservableSubject and QMLeaderboardListener; the bus
        // registration here is undone in onDetach.
        mObservable = (ObservableSubject) activity;
        mLeaderboardListener = (QMLeaderboardListener) activity;
        QPEventBus.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        QPEventBus.getInstance().unregister(this);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stores the layout id in the inherited mLayout field before onCreateView runs.
        mLayout = getFragmentLayout();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.game_leaderboard_details;
    }

    @Override
    public int getRowLayout() {
        return R.layout.leaderboard_row;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = super.onCreateView(inflater, container, savedInstanceState);
        styleViews();
        // A new adapter over the same list is built here and again in onStart, and each time the
        // refresh listeners are set anew.
        bindListViewContents(getRowLayout());
        return mView;
    }

    @Override
    protected void setupBaseListFragment() {
        mLeftImage = (TextView) mView.findViewById(R.id.rowTextLeft);
        mAttendeeScoreText = (TextView) mView.findViewById(R.id.rowAttendeeScore);
        mHeadingLayout = (ViewGroup) mView.findViewById(R.id.gameHeadingRelativeLayout);
        mHeadingAttendeeText = (TextView) mView.findViewById(R.id.gameHeadingAttendeesText);
        mHeadingScoreText = (TextView) mView.findViewById(R.id.gameHeadingScoreText);

        mPullRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.listView);
        mPullRefreshListView.setShowIndicator(false);
        // mListView is set to the ListView inside the pull-to-refresh widget, not the wrapper
        // itself.
        mListView = mPullRefreshListView.getRefreshableView();

        ILoadingLayout loadingLayout = mPullRefreshListView.getLoadingLayoutProxy();
        // The loading-layout proxy may be null; the labels and the last-updated callback are set
        // only when it exists.
        if (loadingLayout != null) {
            loadingLayout.setLastUpdatedLabelCallback(new ILoadingLayout.LastUpdatedLabelCallback() {
                @Override
                public CharSequence getLastUpdatedLabel() {
                    // The label is computed each time it is asked for, from the stored seconds
                    // value.
                    return DateTimeExtensions.showDelayedTimeFromDateTimeForActivityFeed(mLastPullToRefreshDisplayTime, "MMM d");
                }
            });
            loadingLayout.setPullLabel(L.getString(L.LABEL_PULL_REFRESH, mContext.getResources().getString(R.string.pull_to_refresh_pull_label)));
            loadingLayout.setRefreshingLabel(L.getString(L.ALERT_LOADING_MESSAGE, mContext.getResources().getString(R.string.pull_to_refresh_refreshing_label)));
            loadingLayout.setReleaseLabel(L.getString(L.LABEL_RELEASE_REFRESH, mContext.getResources().getString(R.string.pull_to_refresh_release_label)));
        }

        // If the device is offline at setup, pulling is disabled until a network event reports
        // availability again.
        if (!ActivityUtility.isOnline(mContext)) {
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        bindListViewContents(getRowLayout());
        bindContents();

        // Starts a fetch every time the fragment starts; the list stays empty until the code-3
        // message arrives.
        mLeaderboardListener.onRetrieveData();
    }

    @Override
    protected void bindListViewContents(int layout) {
        mAdapter = new LeaderboardRowArrayAdapter(mContext, qpQuickEvent, layout, leaderboardList);
        mPullRefreshListView.setAdapter(mAdapter);

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull asks the host for the same fetch as onStart; the spinner keeps running
                // until handleObserverMessage or a network event completes it.
                mLeaderboardListener.onRetrieveData();
            }

        });

        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
            }
        });
    }

    @Override
    protected void bindContents() {
        super.bindContents();

        // The heading uses the attendees component's title when that component is configured, and
        // otherwise the localized attendees label.
        QPComponent comp = qpQuickEvent.getQPComponentsByName().get(QPAttendeesComponent.getComponentName());

        if (comp != null) {
            TextUtility.setText(mHeadingAttendeeText, comp.getTitle());
        } else {
            TextUtility.setText(mHeadingAttendeeText, L.getString(L.LABEL_ATTENDEES, getString(R.string.LABEL_ATTENDEES)));
        }

        TextUtility.setText(mHeadingScoreText, L.getString(L.LABEL_SCORE, getString(R.string.LABEL_SCORE)));
    }

    @Override
    protected void styleViews() {
        //Styling the background color for the row that has the user with their ranking

        Drawable background = mContext.getResources().getDrawable(R.drawable.image_bg_rank);
        // mutate gives this view its own drawable state, so the tint does not change other
        // drawables loaded from the same resource.
        BitmapDrawableUtility.styleDrawable(background.mutate(), styleSheet.getPrimaryColor());
        mLeftImage.setBackgroundDrawable(background);

        TextUtility.setTextStyle(mAttendeeScoreText, styleSheet.getDefaultTextSize() + 1, styleSheet.getPrimaryColor(), Typeface.NORMAL);
        TextUtility.setTextStyle(mLeftImage, styleSheet.getDefaultTextSize(), styleSheet.getHeaderTitleColor(), Typeface.NORMAL);

        // Alpha 204 of 255 is 80% opacity; a primary colour 0xFF3366CC becomes 0xCC3366CC for the
        // heading background.
        int headingBackgroundColor = Color.argb(204, Color.red(styleSheet.getPrimaryColor()), Color.green(styleSheet.getPrimaryColor()), Color.blue(styleSheet.getPrimaryColor()));
        mHeadingLayout.setBackgroundColor(headingBackgroundColor);
        TextUtility.setTextStyle(mHeadingAttendeeText, styleSheet.getHeaderTitleSize() - 1, styleSheet.getHeaderTitleColor(), Typeface.BOLD);
        TextUtility.setTextStyle(mHeadingScoreText, styleSheet.getHeaderTitleSize() - 1, styleSheet.getHeaderTitleColor(), Typeface.BOLD);
    }

    @Override
    protected boolean handleObserverMessage(Message msg) {
        boolean handled = false;

        switch (msg.what) {

            case MSG_OBSERVER_GAME_SUBMIT_SUCCESS:
                // msg.obj must be an ArrayList of QPLeaderboardAttendee; getData returns an empty
                // Bundle when none was set, so missing score and rank keys read as null.
                updateAdapter((ArrayList<QPLeaderboardAttendee>) msg.obj, msg.getData());

                // Ends the refresh spinner for both pull-started fetches and the fetch from
                // onStart.
                mPullRefreshListView.onRefreshComplete();
                setPullToRefreshLoadingLayoutLastRefreshTime();

                handled = true;
                break;
            default:
                break;
        }

        return handled;
    }

    private void updateAdapter(ArrayList<QPLeaderboardAttendee> attendeesList, Bundle bundle) {
        mAdapter.clear();
        // The adapter and its list are both cleared before the new attendees are added, so rows
        // from an earlier fetch never remain.
        leaderboardList.clear();

        String myScore = bundle.getString("gameMyScore");
        String myRank = bundle.getString("gameMyRank");

        for (QPLeaderboardAttendee attendee : attendeesList) {
            mAdapter.add(attendee);
        }

        // getString needs the fragment to be attached, so the score and rank text is updated only
        // while it is added; the adapter rows are refilled either way.
        if (this.isAdded()) {
            if (TextUtils.isEmpty(myScore)) {
                // An empty or missing score shows as the points label followed by a space and "0".
                myScore = "0";
            }

            TextUtility.setText(mAttendeeScoreText, L.getString(L.LABEL_GAME_TOTAL_POINTS,
                    getString(R.string.LABEL_GAME_TOTAL_POINTS)) + " " + myScore);

            // An empty rank leaves whatever rank text was shown before.
            if (!TextUtils.isEmpty(myRank)) {
                TextUtility.setText(mLeftImage, myRank);
            }
        }

        // The adapter is notified once, after all rows have been added.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        // Returning null supplies no row click listener.
        return null;
    }

    private void setPullToRefreshLoadingLayoutLastRefreshTime() {
        mLastPullToRefreshDisplayTime = System.currentTimeMillis() / 1000;
    }

    @Subscribe
    public void onNetworkAvailabilityEvent(final QPNetworkAvailabilityEvent event) {
        // Bus events can arrive on the thread that posted them, so the widget changes are moved
        // onto the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Online allows pulling from the top, and offline disables pulling; both branches
                // end any running refresh so the spinner does not stay on screen.
                if (event.bAvailable) {
                    mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    mPullRefreshListView.onRefreshComplete();
                } else {
                    mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                    mPullRefreshListView.onRefreshComplete();
                }
            }
        });
    }

}
