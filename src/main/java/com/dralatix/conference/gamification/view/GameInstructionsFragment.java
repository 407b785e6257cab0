/*
 * Builds a scrolling list of game instructions from stored rows and shows a button that opens the
 * leaderboard. onAttach takes the host activity as both the observer subject and the button
 * listener. onCreate pulls the instruction and date DAOs from the gamification component and
 * registers a message handler under the fragment's key. onCreateView then finds the layouts and
 * runs bindContents, which walks the instruction cursor and appends a row and a divider for each
 * instruction it keeps. Each kept row gets its game start and end dates filled in. The cursor
 * stays open in a field until onDestroyView closes it.
 */
package com.dralatix.conference.gamification.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.common.QMButtonListener;
import com.dralatix.conference.gamification.QPGamificationComponent;
import com.dralatix.conference.gamification.dao.GameDateDAO;
import com.dralatix.conference.gamification.dao.GameInstructionDAO;
import com.dralatix.conference.gamification.model.QPGameDate;
import com.dralatix.conference.gamification.model.QPGameInstruction;
import com.dralatix.conference.gamification.service.GamificationNetworkHelper;
import com.dralatix.core.pattern.observer.ObservableSubject;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.localization.L;
import com.dralatix.utility.BitmapDrawableUtility;
import com.dralatix.utility.DateTimeExtensions;
import com.dralatix.utility.TextUtility;

public class GameInstructionsFragment extends QMFragment {

    public static final String TAG = GameInstructionsFragment.class.getSimpleName();
    /**
     * Key used to register with the observer subject; nothing shown sets it before onCreate, so
     * registration uses the fallback "else".
     */
    private String tag;
    private GameDateDAO mGameDateDAO;
    private GameInstructionDAO mGameInstructionDAO;
    /**
     * Opened in bindContents and left open while the rows exist; closed in onDestroyView.
     */
    private Cursor mCursor;
    private ViewGroup mBackgroundLayout;
    private ViewGroup mInstructionsListLayout;
    private Button mLeaderboardButton;
    private ObservableSubject mObservable;
    private QMButtonListener mButtonListener;

    public static GameInstructionsFragment newInstance() {
        return new GameInstructionsFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement both ObservableSubject and QMButtonListener, or these
        // casts throw ClassCastException at attach time.
        mObservable = (ObservableSubject) activity;
        mButtonListener = (QMButtonListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (TextUtils.isEmpty(tag)) {
            tag = "else";
        }

        // Both DAOs come from the gamification component, so that component has to be configured
        // under its name in the event's component map.
        QPGamificationComponent gameComp = (QPGamificationComponent) qpQuickEvent.getQPComponentsByName().get(
                QPGamificationComponent.getComponentName());
        mGameDateDAO = gameComp.getGameDateDAO();
        mGameInstructionDAO = gameComp.getGameInstructionDAO();

        // This relies on onAttach having already set mObservable, which the fragment lifecycle
        // guarantees before onCreate.
        mObservable.registerObserver(tag, getFragmentObserverHandler());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = super.onCreateView(inflater, container, savedInstanceState);
        // setupFragment has to run before bindContents, because bindContents adds rows to the
        // layouts it looks up and sets up the button it finds.
        setupFragment(mView);
        styleViews();
        bindContents();
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view that is destroyed without bindContents having opened a
        // cursor.
        if (mCursor != null) {
            mCursor.close();
        }
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.game_info_details;
    }

    @Override
    protected void setupFragment(View view) {
        super.setupFragment(view);
        mBackgroundLayout = (ViewGroup) view.findViewById(R.id.background);
        mInstructionsListLayout = (ViewGroup) view.findViewById(R.id.gameInstructionsListLayout);
        mLeaderboardButton = (Button) view.findViewById(R.id.gameLeaderboardButton);
    }

    @Override
    protected void bindContents() {
        super.bindContents();

        mCursor = mGameInstructionDAO.getGameInstructions();
        // On an empty result moveToFirst returns false and isAfterLast is already true, so no rows
        // are added and only the button is set up.
        mCursor.moveToFirst();

        //Populate layout with the rows from the DB
        while (!mCursor.isAfterLast()) {
            QPGameInstruction instruction = mGameInstructionDAO.init(mCursor);
            // The game instructions have an internal key associated with them
            String key = instruction.getGameInstructionKey();
            // If the key maps to a component, the instruction is only shown
            // when that component exists and is not hidden
            if (GamificationNetworkHelper.GAME_ACTIVITY_COMPONENT_NAME_MAP.containsKey(key)) {
                String componentName = GamificationNetworkHelper.GAME_ACTIVITY_COMPONENT_NAME_MAP.get(key);
                QPComponent comp = getQPQuickEvent().getQPComponentsByName().get(componentName);
                // Skip the instruction if the keyed component is missing
                // or is a default component that is not visible
                if (comp == null || (comp.isDefault() && !comp.isVisible())) {
                    // The cursor has to be advanced before continue, or the loop would read the
                    // same row again without end.
                    mCursor.moveToNext();
                    continue;
                }
            }
            // The background colour is set inside the loop, so it is applied only when at least
            // one instruction is shown.
            mBackgroundLayout.setBackgroundColor(styleSheet.getBackgroundColor());
            //Each row includes an image row text top and text bottom
            View rowView = View.inflate(mContext, R.layout.list_generic_row, null);
            TextView titleText = (TextView) rowView.findViewById(R.id.rowTextTop);
            TextView descText = (TextView) rowView.findViewById(R.id.rowTextBottom);
            ImageView iconImage = (ImageView) rowView.findViewById(R.id.rowImageLeft);
            String iconResource = instruction.getIcon();
            // getIdentifier returns 0 when no drawable has that name, and then the icon is hidden
            // instead of shown, tinted with the primary colour.
            int drawableImage = mContext.getResources().getIdentifier(iconResource, "drawable", mContext.getPackageName());
            if (drawableImage!= 0) {
                TextUtility.setViewVisibility(iconImage, View.VISIBLE);
                iconImage.setImageResource(drawableImage);
                BitmapDrawableUtility.styleImageView(iconImage, styleSheet.getPrimaryColor());
            } else {
                TextUtility.setViewVisibility(iconImage, View.GONE);
            }

            String title = instruction.getTitle();
            String desc = instruction.getContent();

            // The raw description is checked before placeholders are replaced; a description that
            // names the start-date placeholder is shown in bold primary colour, and other rows use
            // normal secondary colour. In both cases a default size of 14 gives a title of 15 and
            // a description of 13.
            if (!desc.contains("#gameStartDateTime#")) {
                TextUtility.setTextStyle(titleText, styleSheet.getDefaultTextSize() + 1,
                        styleSheet.getSecondaryColor(), Typeface.NORMAL);
                TextUtility.setTextStyle(descText, styleSheet.getDefaultTextSize() - 1,
                        styleSheet.getSecondaryColor(), Typeface.NORMAL);
            } else {
                TextUtility.setTextStyle(titleText, styleSheet.getDefaultTextSize() + 1,
                        styleSheet.getPrimaryColor(), Typeface.BOLD);
                TextUtility.setTextStyle(descText, styleSheet.getDefaultTextSize() - 1,
                        styleSheet.getPrimaryColor(), Typeface.BOLD);
            }

            // Replace placeholders in the title and description with the game dates
            QPGameDate date = mGameDateDAO.init(mGameDateDAO.getGameDates());

            // The game dates are read again for each row; when no date exists, the placeholders
            // stay in the text as written.
            if(date.exists()) {
                // Get formatted start and end time strings
                String gameStartTime = DateTimeExtensions.convertDateStringFormat(date.getGameStartTime(), "yyyy-MM-dd HH:mm:ss", "EEE, MMM d, h:mm a");
                String gameEndTime = DateTimeExtensions.convertDateStringFormat(date.getGameEndTime(), "yyyy-MM-dd HH:mm:ss", "EEE, MMM d, h:mm a");

                // Replace instances in the title
                title = title.replaceAll("#gameStartDateTime#", gameStartTime);
                // replaceAll takes a regex, but the #...# placeholders contain no metacharacters,
                // so they match literally and every occurrence is replaced.
                title = title.replaceAll("#gameEndDateTime#", gameEndTime);

                // Replace instances in the description
                desc = desc.replaceAll("#gameStartDateTime#", gameStartTime);
                desc = desc.replaceAll("#gameEndDateTime#", gameEndTime);
            }

            // Each date model read for a row is invalidated once its values have been used.
            date.invalidate();

            TextUtility.setText(titleText, title);
            TextUtility.setText(descText, desc);
            mInstructionsListLayout.addView(rowView);

            //Between each row add the line_divider line
            View lineView = View.inflate(mContext, R.layout.line_divider, null);
            // A divider follows every row, including the last one.
            mInstructionsListLayout.addView(lineView);
            mCursor.moveToNext();
        }

        mLeaderboardButton.setText(L.getString(L.LABEL_GAME_VIEW_LEADERBOARD, getString(R.string.LABEL_GAME_VIEW_LEADERBOARD)));
        mLeaderboardButton.setTextSize(styleSheet.getDefaultTextSize() + 1);

        mLeaderboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is handed to the host activity, which decides how to show the
                // leaderboard.
                mButtonListener.onButtonPressed();
            }
        });
    }

    @Override
    protected void styleViews() {
    }

    @SuppressLint("HandlerLeak")
    private Handler getFragmentObserverHandler() {
        // The Handler is created without a Looper argument, so it binds to the thread that calls
        // onCreate; every message falls to the default case and is passed to the base class.
        return new Handler() {

            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {

                    default:
                        break;
                }
                super.handleMessage(msg);

            }

        };
    }
}
