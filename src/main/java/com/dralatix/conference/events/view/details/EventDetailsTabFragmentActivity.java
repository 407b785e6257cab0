/*
 * Shows one conference event in a detail screen with a description pane, a row of tabs (info,
 * speakers, surveys, documents) and action-bar items for the user's schedule, notes, session Q&A,
 * the device calendar and a tweet. onCreate runs setupActivity, styleViews and then bindContents,
 * in that order. setupActivity loads the event from the "ID" extra and finds the sibling
 * components. bindContents builds the tabs and hides those whose backing query returns no rows.
 * Menu items and dialogs share the integer dialog ids, which also serve as request codes for the
 * login screen, so that onActivityResult can resume the action that needed a login.
 */
package com.dralatix.conference.events.view.details;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.documents.QPDocumentsComponent;
import com.dralatix.conference.documents.dao.DocumentDAO;
import com.dralatix.conference.events.QPEventsComponent;
import com.dralatix.conference.events.dao.EventDAO;
import com.dralatix.conference.events.model.QPEvent;
import com.dralatix.conference.exhibitorcollateral.QPExhibitorCollateralComponent;
import com.dralatix.conference.exhibitorcollateral.dao.ExhibitorDocumentDAOImpl;
import com.dralatix.conference.mynotes.QPMyNotesComponent;
import com.dralatix.conference.myschedule.QPMyScheduleComponent;
import com.dralatix.conference.myschedule.model.QPMySchedule;
import com.dralatix.conference.quickmeetings.QPQuickMeetingsComponent;
import com.dralatix.conference.sessionqa.QPSessionQAComponent;
import com.dralatix.conference.speakers.QPSpeakersComponent;
import com.dralatix.conference.speakers.dao.SpeakerDAO;
import com.dralatix.conference.surveys.QPSurveysComponent;
import com.dralatix.conference.surveys.dao.SurveySessionDAO;
import com.dralatix.conference.twitter.QPTwitterComponent;
import com.dralatix.core.networking.NetworkManagerException;
import com.dralatix.core.tools.log.QL;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmactivity.QMWebFragment;
import com.dralatix.qmactivity.details.QMDetailsActivity;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.localization.L;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.DateTimeExtensions;
import com.dralatix.utility.QPWebViewBundleBuilder;
import com.dralatix.utility.QPWebViewBundleBuilderImpl;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

public class EventDetailsTabFragmentActivity extends QMDetailsActivity {


    /**
     * Each id names both a managed dialog in onCreateDialog and, for the three login alerts, the
     * request code passed to launchLogOn. Any new id must not clash with ids handled by the
     * superclass's onCreateDialog.
     */
    protected static final int DIALOG_ADD_TO_MY_SCHEDULE = 233;
    protected static final int DIALOG_REMOVE_FROM_MY_SCHEDULE = 234;
    protected static final int DIALOG_LOGIN_ALERT_SCHEDULE = 235;
    protected static final int DIALOG_LOGIN_ALERT_MY_NOTE = 239;
    protected static final int DIALOG_LOGIN_ALERT_Q_AND_A = 240;

    /**
     * Loaded in setupActivity from the intent's "ID" extra. bindContents, hideTabs, the tab
     * listener and every menu action read it without a null check.
     */
    protected QPEvent mDetailObject;
    private EventDetailsInfoFragment mInfoFragment;
    /**
     * The radio button that currently marquee-scrolls its title. It is kept so its ellipsizing can
     * be reset to END when another tab is picked.
     */
    private RadioButton mSelected;
    private RadioGroup mFilterOptionsRadioGroup;

    /**
     * The position of each tab in this list equals the id that setTabs gives its radio button, and
     * the check listener uses the checked id directly as an index into this list. Reordering the
     * list therefore reorders both the buttons and the fragment mapping together.
     */
    private ArrayList<QPEventsComponent.EVENT_DETAILS_TAB> listOfEventDetailsTabs;

    private QMWebFragment mDescriptionFragment;
    private QPWebViewBundleBuilder mWebViewBundleBuilder;
    private QPEventsComponent qpEventsComponent;
    private QPMyScheduleComponent qpMyScheduleComponent;
    private QPMyNotesComponent qpMyNotesComponent;
    private QPSessionQAComponent qpSessionQAComponent;
    private QPTwitterComponent qpTwitterComponent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first, because setupActivity reads qpQuickEvent, qpComponent and
        // styleSheet, which the superclass provides.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.event_details_tab_fragment);

        // The order matters: bindContents needs mDetailObject and mFilterOptionsRadioGroup, and
        // both are assigned in setupActivity.
        setupActivity();

        styleViews();

        bindContents();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_event_details, menu);

        // Titles are set once when the menu is inflated. Per-item visibility and the schedule icon
        // are recomputed in onPrepareOptionsMenu.
        updateOptionsMenuTitle(menu);

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The superclass result is kept and returned unchanged, so this override only adjusts the
        // items and never decides whether the menu is shown.
        boolean showActionBar =  super.onPrepareOptionsMenu(menu);

        for (int i = 0; i < menu.size(); i++) {

            MenuItem item = menu.getItem(i);

            int itemId = item.getItemId();
            // Each item's visibility goes through getMenuItemIsVisible, which handles this
            // screen's ids and defers any other id to the superclass.
            item.setVisible(getMenuItemIsVisible(itemId));

            // The schedule item switches between add and remove only when the event is editable
            // and a schedule-like component exists. Otherwise it keeps the icon and title from the
            // inflated menu.
            if (itemId == R.id.my_schedule && myScheduleButtonIsEnabled()) {

                QPComponent myScheduleComp = getQPQuickEvent().getQPComponentsByName().get(QPMyScheduleComponent.getComponentName());

                // Membership is looked up through the schedule DAO each time the menu is prepared,
                // so the icon reflects the stored state rather than a cached flag.
                if (eventIsInMySchedule()){
                    item.setIcon(R.drawable.button_remove);
                    item.setTitle(getQPQuickEvent().getLocaler().getString(L.BUTTON_REMOVE_SCHEDULE, getString(R.string.BUTTON_REMOVE_MYSCHEDULE), myScheduleComp.getTitle()));
                }else{
                    item.setIcon(R.drawable.button_add);
                    item.setTitle(getQPQuickEvent().getLocaler().getString(L.BUTTON_ADD_TO_MYSCHEDULE, getString(R.string.BUTTON_ADD_TO_MYSCHEDULE), myScheduleComp.getTitle()));
                }
            }
        }
        return showActionBar;
    }

    @Override
    protected void setupActivity(){
        super.setupActivity();

        HashMap<String,QPComponent> componentHashMap = qpQuickEvent.getQPComponentsByName();
        // This cast happens before the null check below. If qpComponent is null the field is null
        // for a moment, and it is then replaced from the component map.
        qpEventsComponent = (QPEventsComponent) qpComponent;
        qpMyScheduleComponent = (QPMyScheduleComponent) componentHashMap.get(QPMyScheduleComponent.getComponentName());
        qpMyNotesComponent = (QPMyNotesComponent) componentHashMap.get(QPMyNotesComponent.getComponentName());
        qpSessionQAComponent = (QPSessionQAComponent) componentHashMap.get(QPSessionQAComponent.getComponentName());
        qpTwitterComponent = (QPTwitterComponent) componentHashMap.get(QPTwitterComponent.getComponentName());
        mWebViewBundleBuilder = new QPWebViewBundleBuilderImpl();

        // A null qpComponent means the screen was opened without a component. The events component
        // is then found by name and its id is written into the intent as "component_id".
        if(qpComponent == null) {
            qpEventsComponent = (QPEventsComponent) componentHashMap.get(QPEventsComponent.getComponentName());
            getIntent().putExtra("component_id", qpEventsComponent.getComponentId());
        }

        Bundle bundle = this.getIntent().getExtras();

        if (bundle != null) {
            // Bundle.getLong returns 0 when "ID" is absent, so a missing id reaches eventDAO.init
            // as 0.
            long _id = bundle.getLong("ID");

            EventDAO eventDAO = qpEventsComponent.getEventDAO();

            mDetailObject = eventDAO.init(_id);
        }

        View bgView = findViewById(R.id.layout);
        // The root layout takes the stylesheet background colour, so areas not covered by
        // fragments match the theme.
        bgView.setBackgroundColor(styleSheet.getBackgroundColor());

        mFilterOptionsRadioGroup = (RadioGroup) findViewById(R.id.eventTabsRadioGroup);

    }

    @Override
    protected void styleViews(){}

    @Override
    protected void bindContents(){

        // Tabs are always built in this fixed order. hideTabs later removes the ones with no data.
        listOfEventDetailsTabs = new ArrayList<>();
        listOfEventDetailsTabs.add(QPEventsComponent.EVENT_DETAILS_TAB.info);
        listOfEventDetailsTabs.add(QPEventsComponent.EVENT_DETAILS_TAB.speakers);
        listOfEventDetailsTabs.add(QPEventsComponent.EVENT_DETAILS_TAB.surveys);
        listOfEventDetailsTabs.add(QPEventsComponent.EVENT_DETAILS_TAB.documents);
        // The listener is attached before the buttons are added. Adding unchecked buttons does not
        // fire it, so the initial content below stays in place until the user taps a tab.
        mFilterOptionsRadioGroup.setOnCheckedChangeListener(getRadioButtonOnCheckedChangeListener());
        setTabs();
        // hideTabs must follow setTabs because it hides radio group children by the same index as
        // the list.
        hideTabs();
        Bundle bundle = new Bundle();
        bundle.putLong("ID", mDetailObject.getId());
        mInfoFragment = EventDetailsInfoFragment.newInstance(bundle);
        String descriptionTitle = L.getString(L.LABEL_DESCRIPTION, getString(R.string.LABEL_DESCRIPTION));
        // The description pane is built the same way here and in the info tab branch of the
        // listener. Both go through styleContentIfText, so plain text is styled the same in either
        // place.
        String content = styleContentIfText(mDetailObject.getDescription());
        Bundle descriptionWebBundle = mWebViewBundleBuilder.launchInDefaultBrowser(false).loadFromWeb(false).enableZooming(false).enableJavaScript(true).titleActivity(descriptionTitle).url(null).content(content).build();
        mDescriptionFragment = QMWebFragment.newInstance(descriptionWebBundle);

        FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();
        // replace, so the fragments restored with a recreated activity do not stay beneath these
        fragTransaction.replace(R.id.eventInfoFragment, mInfoFragment, ActivityUtility.getObjectTag(mInfoFragment));
        fragTransaction.replace(R.id.content, mDescriptionFragment, ActivityUtility.getObjectTag(mDescriptionFragment));
        // The info fragment fills R.id.eventInfoFragment above the tabs. The description fills
        // R.id.content, which the tab listener later replaces.
        fragTransaction.commit();

    }

    private String styleContentIfText(String text) {
        // An empty description falls back to the localized "No details available" label, which is
        // then styled like any other plain text.
        String string = text.isEmpty() ? L.getString(L.LABEL_NO_DETAILS_AVAILABLE, "No details available") : text;

        // if the description contains html already then don't apply any styling
        boolean hasHtmlTags = Pattern.compile("<(\"[^\"]*\"|'[^']*'|[^'\">])*>").matcher(string).find();
        if (!hasHtmlTags) {
            // tertiary color without its alpha channel
            int color = styleSheet.getTertiaryColor() & 0x00ffffff;
            String hexColor = String.format("#%06X", color);
            // Only plain text is wrapped into an HTML document coloured with that hex value, so
            // the web fragment renders both kinds of content.
            string = TextUtility.getHTMLStringContentForWebView(string, hexColor);
        }

        return string;
    }

    private RadioGroup.OnCheckedChangeListener getRadioButtonOnCheckedChangeListener() {

        return new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Every child's selected state is cleared first, so the tab marked selected by
                // hideTabs or the previous tap does not stay highlighted.
                int tabCount = mFilterOptionsRadioGroup.getChildCount();

                for(int i = 0; i < tabCount; i++){
                    mFilterOptionsRadioGroup.getChildAt(i).setSelected(false);
                }

                // The previous tab returns to END truncation, and only the newly checked one
                // marquee-scrolls. A marquee in a single-line TextView only moves while the view
                // is selected, which is why setSelected(true) follows.
                if(mSelected != null)
                    mSelected.setEllipsize(TextUtils.TruncateAt.END);
                RadioButton selected = (RadioButton) findViewById(checkedId);
                mSelected = selected;
                selected.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                selected.setSelected(true);
                // checkedId is used as a list index. This works only because setTabs assigned ids
                // 0 to n-1 in list order.
                QPEventsComponent.EVENT_DETAILS_TAB aTab = listOfEventDetailsTabs.get(checkedId);
                Bundle bundle = new Bundle();
                bundle.putLong("ID", mDetailObject.getId());
                // The same bundle, holding the event id with the section header off, goes to the
                // speakers, documents and surveys fragments.
                bundle.putBoolean(QMBundleKeys.FRAGMENT_SHOW_SECTION_HEADER, false);
                Fragment newFragment = null;

                // The info tab does not reuse mDescriptionFragment. A new web fragment is built
                // from the current description each time it is chosen.
                if(QPEventsComponent.EVENT_DETAILS_TAB.info.equals(aTab)) {
                    String descriptionTitle = L.getString(L.LABEL_DESCRIPTION, getString(R.string.LABEL_DESCRIPTION));
                    String content = styleContentIfText(mDetailObject.getDescription());
                    Bundle descriptionWebBundle = mWebViewBundleBuilder.launchInDefaultBrowser(false).loadFromWeb(false).enableZooming(false).enableJavaScript(true).titleActivity(descriptionTitle).url(null).content(content).build();
                    newFragment = QMWebFragment.newInstance(descriptionWebBundle);
                }else if(QPEventsComponent.EVENT_DETAILS_TAB.speakers.equals(aTab)){
                    newFragment = EventDetailsSpeakersFragment.newInstance(bundle);
                }else if(QPEventsComponent.EVENT_DETAILS_TAB.documents.equals(aTab)){
                    newFragment = EventDetailsDocumentsFragment.newInstance(bundle);
                }else if(QPEventsComponent.EVENT_DETAILS_TAB.surveys.equals(aTab)){
                    newFragment = EventDetailsSurveysFragment.newInstance(bundle);
                }

                // newFragment stays null only for a tab value not matched above. In that case the
                // current content is left as it is.
                if(newFragment!=null){
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.content, newFragment).commit();
                }
            }
        };
    }

    protected void setTabs() {

        for (int i = 0; i < listOfEventDetailsTabs.size(); i++) {
            QPEventsComponent.EVENT_DETAILS_TAB aTab = listOfEventDetailsTabs.get(i);
            RadioButton aRadButton = new RadioButton(this);

            // A width of 0 with weight 1.0 splits the group's width equally. With four visible
            // tabs, each takes a quarter.
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
            aRadButton.setLayoutParams(params);
            aRadButton.setGravity(Gravity.CENTER);
            TextUtility.setTextSize(aRadButton, styleSheet.getDefaultTextSize());
            // A transparent button drawable hides the radio circle, so the button looks like a
            // text tab with the tab_indicator background.
            aRadButton.setButtonDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
            aRadButton.setText(L.getString(aTab.getTitleStringKey(), getString(aTab.getTitleDefaultResId())).trim());

            aRadButton.setEllipsize(TextUtils.TruncateAt.END);
            aRadButton.setSingleLine();

            // Ids start at 0, so the check listener can turn a checked id straight back into a
            // list position.
            aRadButton.setId(i);

            //set tab background
            aRadButton.setBackgroundResource(R.drawable.tab_indicator);

            mFilterOptionsRadioGroup.addView(aRadButton);
        }
    }

    protected void hideTabs() {
        String eventId = mDetailObject.getEventId();
        // The counter starts at the total number of tabs and drops by one for each tab hidden
        // below. It then decides whether the tab row is shown at all.
        int numOfTabsRemaining = listOfEventDetailsTabs.size();
        int i;

        for (i = 0; i < listOfEventDetailsTabs.size(); i++) {
            QPEventsComponent.EVENT_DETAILS_TAB aTab = listOfEventDetailsTabs.get(i);
            try{
                // The event DAO is fetched for every tab. It supplies the fallback listing cursor
                // when no tab-specific query applies.
                EventDAO dao = ((QPEventsComponent)getQPComponentByName(QPEventsComponent.getComponentName())).getEventDAO();

                Cursor mCursor = null;

                // The tab's DAO class name is matched against each lowercased component name. A
                // tab whose class name contains none of them, such as the info tab, gets no
                // specific query.
                String daoClass = aTab.getDaoObjectClass().getName();
                if(daoClass.contains(QPSpeakersComponent.getComponentName().toLowerCase())){
                    QPComponent speakersComponent = getQPComponentByName(QPSpeakersComponent.getComponentName());
                    if(speakersComponent != null){
                        SpeakerDAO speakerdao = ((QPSpeakersComponent)speakersComponent).getSpeakerDAO();
                        mCursor = speakerdao.getSpeakersByEventId(eventId);
                    }
                }else if(daoClass.contains(QPSurveysComponent.getComponentName().toLowerCase())){
                    QPComponent surveysComponent = getQPComponentByName(QPSurveysComponent.getComponentName());
                    if(surveysComponent != null){
                        SurveySessionDAO surveySessionDAO = ((QPSurveysComponent) surveysComponent).getSurveySessionDAO();
                        mCursor = surveySessionDAO.getSurveyEventLinksByEventId(eventId);
                    }
                }else if(daoClass.contains(QPDocumentsComponent.getComponentName().toLowerCase())){
                    // Documents are filtered by the logged-in attendee as well as the event, so
                    // the documents tab can differ between users.
                    String attendeeId = getQPQuickEvent().getQPUserManager().getUserAttendeeId();
                    QPDocumentsComponent documentsComponent = (QPDocumentsComponent) getQPComponentByName(QPDocumentsComponent.getComponentName());
                    if(documentsComponent != null){
                        // When exhibitor collateral is available, the documents query goes through
                        // that component's DAO. Its unlock-all setting is applied before querying.
                        if(documentsComponent.exhibitorCollateralComponentIsAvailable()){
                            documentsComponent = (QPExhibitorCollateralComponent) getQPComponentByName(QPExhibitorCollateralComponent.getComponentName());
                            ((ExhibitorDocumentDAOImpl)documentsComponent.getDocumentDAO()).setUnlockAll(((QPExhibitorCollateralComponent)documentsComponent).shouldUnlockAll());
                        }
                        DocumentDAO documentDAO = documentsComponent.getDocumentDAO();
                        mCursor = documentDAO.getDocumentsByEventId(attendeeId, eventId);

                    }

                }

                // A null cursor, either because there is no specific query or because the
                // component is missing, falls back to the full event listing. A tab then stays
                // visible as long as any event exists.
                if(mCursor == null){
                    mCursor = dao.getListingData();
                }

                if (mCursor == null || mCursor.getCount() == 0) {
                    // A tab is hidden by its index in the group, which equals its list position
                    // because setTabs added one button per list entry in order.
                    mFilterOptionsRadioGroup.getChildAt(i).setVisibility(View.GONE);
                    numOfTabsRemaining--;

                }

                mCursor.close();
            }catch(Exception e1){
                e1.printStackTrace();
            }

        }

        // The row is shown only when two or more tabs remain. For example, if speakers and
        // documents are empty, 4 - 2 = 2 and the row stays. With one tab left there is nothing to
        // switch, so the row is hidden.
        if (numOfTabsRemaining > 1) {
            TextUtility.setViewVisibility(mFilterOptionsRadioGroup, View.VISIBLE);
            for(i = 0; i < mFilterOptionsRadioGroup.getChildCount(); i++){
                if(mFilterOptionsRadioGroup.getChildAt(i).getVisibility() == View.VISIBLE) {
                    // The first visible tab is marked with setSelected, not setChecked, so it is
                    // highlighted without firing the check listener. The description loaded in
                    // bindContents stays as the content.
                    mFilterOptionsRadioGroup.getChildAt(i).setSelected(true);
                    break;
                }
            }
        } else {
            TextUtility.setViewVisibility(mFilterOptionsRadioGroup, View.GONE);
        }
    }
    protected boolean eventIsInMySchedule(){
        boolean eventIsInMySchedule = false;
        try {
            // The schedule entry is looked up by the event id and the current attendee id. A
            // non-empty schedule object id means the event is in the user's schedule.
            QPMySchedule mMySchedule = qpMyScheduleComponent.getMyScheduleDAO().init(mDetailObject.getEventId(), qpQuickEvent.getQPUserManager().getUserAttendeeId());
            String eventId = mMySchedule.getMyScheduleObjectId();
            // The loaded entry is invalidated right after its id is read. Only the string is kept.
            mMySchedule.invalidate();
            if (!TextUtils.isEmpty(eventId)) {
                eventIsInMySchedule = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return eventIsInMySchedule;
    }

    private void addRemoveMyScheduleOnClickAction() {
        // isLoginRequiredForMySchedule shows the login dialog itself when it returns true, so this
        // method only has to handle the logged-in or no-login-needed case.
        if (!isLoginRequiredForMySchedule()) {
            if (eventIsInMySchedule())
                this.showDialog(DIALOG_REMOVE_FROM_MY_SCHEDULE);
            else
                this.showDialog(DIALOG_ADD_TO_MY_SCHEDULE);
        }
    }

    protected boolean isLoginRequiredForMySchedule() {
        // True only when the schedule component requires login and no user is logged in. The
        // dialog's positive button leads to launchLogOn with this dialog id.
        if (qpMyScheduleComponent.isLoginRequired() && !this.qpQuickEvent.getQPUserManager().getUserLoggedIn()) {
            showDialog(DIALOG_LOGIN_ALERT_SCHEDULE);
            return true;
        } else {
            return false;
        }
    }

    /**
     *
     * @return - an OnClickListener that will add this event to the phone calendar
     */
    protected View.OnClickListener getAddToCalendarOnlyOnClickListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToCalendarOnly();
            }
        };
    }

    private void addToCalendarOnly(){
        // Start and end times are each combined with the event date using the pattern "H:mm:ss".
        // The description passed to the calendar is empty.
        ActivityUtility.createCalendarEventOnDevice(this, mDetailObject.getTitle(), "",
                DateTimeExtensions.convertToUnixTimestamp(mDetailObject.getStartTime(), mDetailObject.getEventDate(), "H:mm:ss"),
                DateTimeExtensions.convertToUnixTimestamp(mDetailObject.getEndTime(), mDetailObject.getEventDate(), "H:mm:ss"),
                mDetailObject.getLocation());
        // Calendar adds are reported under the events component name with the action
        // "add:tertiary".
        reportAnalyticsWithName(QPEventsComponent.getComponentName(),"add:tertiary", getAnalyticsParams());
    }

    @Override
    protected Dialog onCreateDialog(int id) {

        // Managed dialogs built here are created once per id and then reused by showDialog, so the
        // component titles below are fixed when each dialog is first shown.
        QPQuickMeetingsComponent qpQuickMeetingsComponent =
                (QPQuickMeetingsComponent) qpQuickEvent.getQPComponentsByName().get(QPQuickMeetingsComponent.getComponentName());
        String myScheduleCompTitle;
        // The schedule title uses the first non-default component, either schedule or quick
        // meetings. If neither qualifies, the schedule component's name is used instead.
        if (qpMyScheduleComponent != null && !qpMyScheduleComponent.isDefault())
            myScheduleCompTitle = qpMyScheduleComponent.getTitle();
        else if (qpQuickMeetingsComponent != null && !qpQuickMeetingsComponent.isDefault())
            myScheduleCompTitle = qpQuickMeetingsComponent.getTitle();
        else
            myScheduleCompTitle = QPMyScheduleComponent.getComponentName();

        String myNotesCompTitle;
        if (qpMyNotesComponent != null)
            myNotesCompTitle = qpMyNotesComponent.getTitle();
        else
            myNotesCompTitle = QPMyNotesComponent.getComponentName();

        String sessionQACompTitle;
        if (qpSessionQAComponent != null)
            sessionQACompTitle = qpSessionQAComponent.getTitle();
        else
            sessionQACompTitle = QPSessionQAComponent.getComponentName();

        switch (id) {

            case DIALOG_ADD_TO_MY_SCHEDULE:
                return new AlertDialog.Builder(this)
                        .setTitle(L.format(L.getString(L.BUTTON_ADD_TO_MYSCHEDULE,getString(R.string.BUTTON_ADD_TO_MYSCHEDULE)), myScheduleCompTitle))
                        .setMessage(L.format(L.getString(L.ALERT_MY_SCHEDULE_ADD_MESSAGE, getString(R.string.MySchedule_addToMyScheduleMessage)), myScheduleCompTitle))
                        .setCancelable(false)
                        .setNegativeButton(L.getString(L.ALERT_NO, getString(R.string.No)), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.cancel();
                            }
                        })
                        .setPositiveButton(L.getString(L.ALERT_YES, getString(R.string.Yes)), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface _dialog, final int id) {
                                // Both the add and remove dialogs call the same method, which
                                // checks membership again instead of relying on which dialog was
                                // opened.
                                addRemoveToMySchedule();
                            }
                        }).create();

            case DIALOG_REMOVE_FROM_MY_SCHEDULE:
                return new AlertDialog.Builder(this)
                        .setTitle(L.format(L.getString(L.BUTTON_REMOVE_SCHEDULE, getString(R.string.BUTTON_REMOVE_MYSCHEDULE)), myScheduleCompTitle))
                        .setMessage(L.format(L.getString(L.ALERT_MY_SCHEDULE_REMOVE_MESSAGE, getString(R.string.MySchedule_RemoveFromMyScheduleMessage)), myScheduleCompTitle))
                        .setCancelable(false)
                        .setNegativeButton(L.getString(L.ALERT_NO, getString(R.string.No)), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.cancel();
                            }
                        })
                        .setPositiveButton(L.getString(L.ALERT_YES, getString(R.string.Yes)), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface _dialog, final int id) {
                                addRemoveToMySchedule();
                            }
                        }).create();

            case DIALOG_LOGIN_ALERT_SCHEDULE:
                return new AlertDialog.Builder(this)
                        .setTitle(L.getString(L.LABEL_LOGIN_REQUIRED, getString(R.string.LABEL_LOGIN_REQUIRED)))
                        .setMessage(L.format(L.getString(L.ALERT_LOGIN_REQUIRED_MESSAGE, getString(R.string.ALERT_LOGIN_REQUIRED_MESSAGE)), myScheduleCompTitle))
                        .setCancelable(false)
                        .setPositiveButton(L.getString(L.ALERT_YES, getString(R.string.Yes)), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface _dialog, final int id) {
                                // The dialog id doubles as the request code, so onActivityResult
                                // knows to resume the schedule action after a successful login.
                                launchLogOn(DIALOG_LOGIN_ALERT_SCHEDULE);
                            }
                        })
                        .setNegativeButton(L.getString(L.ALERT_NO, getString(R.string.No)), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface dialog, final int id) {
                                // do nothing...
                            }
                        }).create();

            case DIALOG_LOGIN_ALERT_MY_NOTE:
                return new AlertDialog.Builder(this)
                        .setTitle(L.getString(L.LABEL_LOGIN_REQUIRED, getString(R.string.LABEL_LOGIN_REQUIRED)))
                        .setMessage(L.format(L.getString(L.ALERT_LOGIN_REQUIRED_MESSAGE, getString(R.string.ALERT_LOGIN_REQUIRED_MESSAGE)), myNotesCompTitle))
                        .setCancelable(false)
                        .setPositiveButton(L.getString(L.ALERT_YES, getString(R.string.Yes)), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface _dialog, final int id) {
                                launchLogOn(DIALOG_LOGIN_ALERT_MY_NOTE);
                            }
                        })
                        .setNegativeButton("Later", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface dialog, final int id) {
                                // do nothing...
                            }
                        }).create();

            case DIALOG_LOGIN_ALERT_Q_AND_A:
                return new AlertDialog.Builder(this)
                        .setTitle(L.getString(L.LABEL_LOGIN_REQUIRED, getString(R.string.LABEL_LOGIN_REQUIRED)))
                        .setMessage(L.format(L.getString(L.ALERT_LOGIN_REQUIRED_MESSAGE, getString(R.string.ALERT_LOGIN_REQUIRED_MESSAGE)), sessionQACompTitle))
                        .setCancelable(false)
                        .setPositiveButton(L.getString(L.ALERT_YES, getString(R.string.Yes)), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface _dialog, final int id) {
                                launchLogOn(DIALOG_LOGIN_ALERT_Q_AND_A);
                            }
                        })
                        .setNegativeButton(L.getString(L.ALERT_NO, getString(R.string.No)), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface dialog, final int id) {
                                // do nothing...
                            }
                        }).create();

            default:
                return super.onCreateDialog(id);

        }
    }

    /**
     * This is reached from the confirm dialogs and after a login result. It removes the event when
     * it is scheduled and adds it otherwise. Both network paths show the progress bar, and their
     * callbacks hide it again.
     */
    private void addRemoveToMySchedule() {
        if(eventIsInMySchedule()){
            // The entry to delete is loaded by the event's object id and the attendee id. The
            // delete callback invalidates this same object.
            QPMySchedule qMySchedule = qpMyScheduleComponent.getMyScheduleDAO().init(mDetailObject.getObjectId(), qpQuickEvent.getQPUserManager().getUserAttendeeId());
            // Entries the component reports as not deletable are left alone, and a read-only toast
            // is shown instead of a request.
            if(qpMyScheduleComponent.isAllowedToDeleteMySchedule(qMySchedule)) {
                setLoadingProgressBarVisible(true);
                qpMyScheduleComponent.deleteFromMySchedule(qMySchedule, getRemoveFromMyScheduleCallback(qMySchedule));
            }else{
                ActivityUtility.showSmartToastMessage(this, L.getString(L.ALERT_MY_SCHEDULE_IS_READ_ONLY_MESSAGE, getString(R.string.ALERT_MY_SCHEDULE_IS_READ_ONLY_MESSAGE)));
            }
        } else {
            setLoadingProgressBarVisible(true);
            qpMyScheduleComponent.addToMySchedule(mDetailObject,getAddToMyScheduleCallback());
        }

    }


    protected QMCallback<Boolean> getRemoveFromMyScheduleCallback(final QPMySchedule qMySchedule) {
        return new QMCallback<Boolean>(){

            @Override
            public void done(Boolean aBoolean, Exception e) {

                // The entry is invalidated on success and on failure alike, since it was loaded
                // only for this delete.
                qMySchedule.invalidate();

                EventDetailsTabFragmentActivity.this.setLoadingProgressBarVisible(false);

                if (e != null) {

                    QL.with(this).e("Failed to remove from MySchedule");

                    // The error toast is posted with runOnUiThread, so it works even when done is
                    // called off the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ActivityUtility.showShortToastMessage(EventDetailsTabFragmentActivity.this, L.getString(L.ALERT_CONNECTION_ERROR_MESSAGE, EventDetailsTabFragmentActivity.this.getString(R.string.ALERT_CONNECTION_ERROR_MESSAGE)));

                        }
                    });
                }

            }
        };
    }

    protected QMCallback<Boolean> getAddToMyScheduleCallback() {
        return new QMCallback<Boolean>() {

            @Override
            public void done(Boolean aBoolean, final Exception e) {

                EventDetailsTabFragmentActivity.this.setLoadingProgressBarVisible(false);

                if(e != null){

                    QL.with(this).e("Failed to add to MySchedule" );

                    runOnUiThread(new Runnable() {

                        public void run() {
                            String msg;
                            // The error is cast to NetworkManagerException to extract a server
                            // message. A null message, or one judged to be a network error, is
                            // replaced with the generic connection-error text.
                            NetworkManagerException exception = (NetworkManagerException) e;
                            msg = ActivityUtility.getExceptionMessage(EventDetailsTabFragmentActivity.this, exception);
                            if (msg == null || ActivityUtility.isNetworkException(e)) {
                                msg = L.getString(L.ALERT_CONNECTION_ERROR_MESSAGE, EventDetailsTabFragmentActivity.this.getString(R.string.ALERT_CONNECTION_ERROR_MESSAGE));
                            }
                            ActivityUtility.showShortToastMessage(EventDetailsTabFragmentActivity.this,msg);
                        }
                    });
                }
            }
        };
    }

    protected void launchMyNotesForEvent() {
        QPComponent qpMyNotesComponent = qpQuickEvent.getQPComponentsByName().get(QPMyNotesComponent.getComponentName());
        // Unlike the schedule path, this reads the notes component straight from the map. When
        // login is required and no user is logged in, the login dialog is shown and the note is
        // opened later from onActivityResult.
        if (qpMyNotesComponent.isLoginRequired() && !qpQuickEvent.getQPUserManager().getUserLoggedIn()) {
            showDialog(DIALOG_LOGIN_ALERT_MY_NOTE);
        } else {
            Intent intent = qpMyNotesComponent.getMainViewIntent(this);
            Bundle bundle = new Bundle();
            bundle.putLong("ID", mDetailObject.getId());
            bundle.putString("activity_title", mDetailObject.getTitle());
            // The notes screen gets the event id, a title for its activity and the EVENT_TYPE
            // source, so the note is tied to this event.
            bundle.putString("myNotesObjectType", QPMyNotesComponent.FROM_TYPE.EVENT_TYPE.name());
            intent.putExtras(bundle);
            startActivity(intent);
            this.reportAnalytics("add:secondary", getAnalyticsParams());
        }
    }

    protected void launchSessionQAForEvent() {
        QPSessionQAComponent sessionQAComponent = (QPSessionQAComponent) qpQuickEvent.getQPComponentsByName().get(QPSessionQAComponent.getComponentName());
        if (sessionQAComponent.isLoginRequired() && !qpQuickEvent.getQPUserManager().getUserLoggedIn()) {
            showDialog(DIALOG_LOGIN_ALERT_Q_AND_A);
        } else {
            // The Q&A detail intent is built without an object and then given the event id through
            // the "ID" extra.
            Intent detailIntent = sessionQAComponent.getDetailIntent(this, null);
            Bundle bundle = new Bundle();
            bundle.putLong("ID", mDetailObject.getId());
            detailIntent.putExtras(bundle);
            this.startActivity(detailIntent);
            this.reportAnalytics("add:tertiary", getAnalyticsParams());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.my_notes:
                launchMyNotesForEvent();
                break;
            case R.id.my_schedule:
                addRemoveMyScheduleOnClickAction();
                break;
            case R.id.calendar:
                addToCalendarOnly();
                break;
            case R.id.session_qa:
                launchSessionQAForEvent();
                break;
            case R.id.twitterReplyBtn:
                String message = qpQuickEvent.getLiteralDAO().getLiteralStringByKey("sessionTwitterMessage");
                // The stored literal is filled by plain text substitution. For example, "Ask {0}
                // about {1}" with tag "#ow" and title "Keynote" becomes "Ask #ow about Keynote".
                qpTwitterComponent.showPostDialog(this, message.replace("{0}", qpTwitterComponent.getTweetTag()).replace("{1}", mDetailObject.getTitle()));
                break;
            default:
                // Ids not handled here go to the superclass, whose result is returned. Every id
                // handled here reports true.
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    protected boolean getMenuItemIsVisible(int menuId){
        boolean menuItemIsVisible = true;
        switch (menuId) {
            case R.id.my_notes:
                QPMyNotesComponent myNotesComponent = (QPMyNotesComponent) qpQuickEvent.getQPComponentsByName().get(QPMyNotesComponent.getComponentName());
                // Notes appear only when the component exists and is visible.
                menuItemIsVisible = myNotesComponent != null && myNotesComponent.isVisible();
                break;
            case R.id.my_schedule:
                // The schedule item is shown when the schedule component is visible. Otherwise it
                // is shown only if a visible quick meetings component exists.
                if (qpMyScheduleComponent != null && qpMyScheduleComponent.isVisible()) {
                    menuItemIsVisible = true;
                } else {
                    // Fallback to check if QPQuickMeetings exists.
                    QPQuickMeetingsComponent meetingsComponent =
                            (QPQuickMeetingsComponent) qpQuickEvent.getQPComponentsByName().get(QPQuickMeetingsComponent.getComponentName());
                    menuItemIsVisible = meetingsComponent != null && meetingsComponent.isVisible();
                }
                break;
            case R.id.session_qa:
                QPSessionQAComponent sessionQAComponent = (QPSessionQAComponent) qpQuickEvent.getQPComponentsByName().get(QPSessionQAComponent.getComponentName());
                // Q&A needs a configured, non-default component and an event that allows session
                // Q&A.
                menuItemIsVisible = sessionQAComponent != null && !sessionQAComponent.isDefault() && mDetailObject.getAllowSessionQA();
                break;
            case R.id.twitterReplyBtn:
                // The tweet item requires a non-empty tweet tag, because the posted message
                // substitutes it for {0}.
                menuItemIsVisible = qpTwitterComponent != null && !TextUtility.isEmpty(qpTwitterComponent.getTweetTag());
                break;
            default:
                menuItemIsVisible = super.getMenuItemIsVisible(menuId);
                break;
        }
        return menuItemIsVisible;
    }

    private boolean myScheduleButtonIsEnabled() {
        QPComponent myScheduleComp = getQPQuickEvent().getQPComponentsByName().get(QPMyScheduleComponent.getComponentName());
        QPComponent quickMeetingComp = getQPQuickEvent().getQPComponentsByName().get(QPQuickMeetingsComponent.getComponentName());
        QPMyScheduleComponent qpMyScheduleComponent = (QPMyScheduleComponent)qpQuickEvent.getQPComponentsByName().get(QPMyScheduleComponent.getComponentName());

        // Any one of the schedule or quick meetings components counts as available.
        boolean myScheduleComponentAvailable = quickMeetingComp != null || myScheduleComp != null || qpMyScheduleComponent != null;
        boolean isEditable = qpEventsComponent.isEventEditableForMySchedule(mDetailObject.getObjectId());

        // This is equivalent to isEditable && myScheduleComponentAvailable. For example, an
        // editable event with only quick meetings present gives true, while a non-editable event
        // gives false regardless of the components.
        return !(!isEditable || !myScheduleComponentAvailable);
    }

    private void launchLogOn(int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(QMBundleKeys.APPLICATION_START_REQUEST_FOR_LOGIN, true);
        Intent logOnIntent = this.qpQuickEvent.getQPUserManager().getLogOnView();
        // The login intent's own "component_id" extra is copied into the bundle alongside the
        // login-request flag before both are attached to it.
        bundle.putString("component_id", logOnIntent.getStringExtra("component_id"));
        logOnIntent.putExtras(bundle);
        startActivityForResult(logOnIntent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent state) {
        super.onActivityResult(requestCode, resultCode, state);
        // Only a successful login resumes the action. A cancelled login does nothing, and each
        // request code maps back to the dialog that started it.
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                case DIALOG_LOGIN_ALERT_SCHEDULE:
                    addRemoveToMySchedule();
                    break;
                case DIALOG_LOGIN_ALERT_Q_AND_A:
                    launchSessionQAForEvent();
                    break;
                case DIALOG_LOGIN_ALERT_MY_NOTE:
                    launchMyNotesForEvent();
                    break;
            }
    }

    /**
     * Requests a determinate progress bar in the action bar.
     */
    @Override
    protected boolean shouldRequestActionBarDeterminateProgressBar() {
        return true;
    }

}
