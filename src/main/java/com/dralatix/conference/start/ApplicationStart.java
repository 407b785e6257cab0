/*
 * Runs the app's start-up as an ordered list of steps, each naming a public no-argument method of
 * this activity that is found by reflection and invoked on every resume, starting at the shared
 * static index CURRENT_STEP. A step method returns true when it launched a screen. A step marked
 * to wait for a result then ends the pass, and onActivityResult moves the index, records user
 * flags or asks for the activity to finish before the next resume continues. Each step's executed
 * state goes into the instance state under its method name, and init reads it back together with
 * the "step" index. The two static bundle helpers let other screens relaunch this activity
 * directly at the login step or the conference-main step.
 */
package com.dralatix.conference.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;

import com.dralatix.analytics.QuickAnalytics;
import com.dralatix.application.QMApplication;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.SplashActivity;
import com.dralatix.conference.SplashSnapEventLoadingActivity;
import com.dralatix.conference.core.user.QPUserManagerCore;
import com.dralatix.conference.customcomponents.TermsAndConditionsActivity;
import com.dralatix.conference.likeminded.QPLikeMindedComponent;
import com.dralatix.conference.oraclessointegration.QPOracleSSOIntegrationComponent;
import com.dralatix.conference.welcomevideo.QPWelcomeVideoComponent;
import com.dralatix.conference.welcomevideocontainer.QPWelcomeVideoContainerComponent;
import com.dralatix.core.QPContext;
import com.dralatix.core.conference.container.QPContainerComponent;
import com.dralatix.core.data.dao.MySnapEventDAO;
import com.dralatix.core.data.dao.MySnapEventDAOImpl;
import com.dralatix.core.data.model.QPMySnapEvent;
import com.dralatix.core.tools.log.QL;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;
import com.dralatix.quickstart.configuration.QPLocaleManagerCore;
import com.dralatix.quickstart.configuration.QPMultiEventManager;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.quickstart.service.DatabaseUpdateService;
import com.dralatix.snap.MySnapEventPushUtil;
import com.dralatix.utility.QMSharedPreferenceUtility;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class ApplicationStart extends ActionBarActivity {

	/**
	 * Request codes for startActivityForResult, matched again in onActivityResult; they only need
	 * to differ from one another.
	 */
	public static final int INTENT_LOGIN_EVENT_COMPONENT_REQUEST = 56;
    public static final int INTENT_INITIAL_SPLASH = 53;
    public static final int INTENT_SNAP_MAIN = 55;
	public static final int INTENT_SPLASH_EVENT_SPLASH = 54;
    public static final int INTENT_ORACLE_SSO_LOGIN = 63;

	private static final String TAG = ApplicationStart.class.getName();

    public static final int INTENT_ENCRYPT_DB = 58;
    public static final int INTENT_CONFERENCE_MAIN = 59;
    public static final int INTENT_LOGIN_EVENT_GLOBAL_REQUEST = 60;
    public static final int INTENT_LIKE_MINDED_SURVEY = 61;
    public static final int INTENT_TERMS_AND_CONDITIONS = 62;
    /**
     * Bundle key for the step index to resume from; the static bundle helpers write the same
     * literal "step".
     */
    private static final String STEP = "step";
    public static final int INTENT_INTRO_VIDEO = 57;

    /**
     * Index into REDIRECTS where the next pass begins. Because it is static, every instance in the
     * process shares it, which is why onDestroy and several steps set it back to 0.
     */
    private static int CURRENT_STEP = 0;
    private QPMultiEventManager qpMultiEventManager;
    /**
     * Set in onActivityResult and consumed by the next redirectApplicationStart call, which
     * finishes instead of running steps.
     */
    private boolean requestToFinishApp = false;


    /**
     * Holds the steps in run order. Each entry's position is its step number for CURRENT_STEP and
     * getStep, so reordering the adds below changes the step numbers stored in bundles.
     */
    private static ArrayList<EventObject> REDIRECTS = new ArrayList<EventObject>();
	static {
		// Some steps are built here but are not part of the redirect sequence below
        EventObject encryptQuickEventsVerify = new EventObject()
                .setShouldWaitForResult(false)
                .setSemiPersistent(true)
                .setFuncName("encryptDatabaseVerify");

        EventObject encryptQuickEvents = new EventObject()
                .setShouldWaitForResult(true)
                .setFuncName("encryptDatabase");

		EventObject showAppSplash = new EventObject()
				.setRepeatable(false, "")
				.setShouldWaitForResult(true)
				.setSemiPersistent(true)
				.setFuncName("showAppSplash");

        EventObject registerPush = new EventObject()
                .setRepeatable(false,"applicationHasRegisteredPush")
                .setShouldWaitForResult(false)
                .setFuncName("registerPush");

        // The repeat key is concatenated inside the static initializer, so it takes the container
        // id and attendee id present when the class is first loaded and never changes afterwards.
        EventObject playContainerIntroVideo = new EventObject()
                .setRepeatable(false,QPMultiEventManagerImpl.getInstance().getContainerAppId() + QPUserManagerCore.sharedUserManager().getUserAttendeeId() +"hasViewedEventIntroVideo")
                .setShouldWaitForResult(true)
                .setFuncName("playContainerIntroVideo");

		EventObject showEventLogin = new EventObject()
                .setRepeatable(true,"")
                .setShouldWaitForResult(true)
				.setFuncName("showLogin");

		EventObject purgeContainerIncompleteQuickEvents = new EventObject()
				.setRepeatable(false, "")
				.setSemiPersistent(true)
				.setShouldWaitForResult(false)
				.setFuncName("purgeIncompleteQuickEvents");

		EventObject showSnapMain = new EventObject()
                .setRepeatable(true,"")
                .setShouldWaitForResult(true)
				.setFuncName("goToMain");

		EventObject showSnapEventSplash = new EventObject()
                .setRepeatable(true,"")
                .setShouldWaitForResult(true)
				.setFuncName("showSnapEventSplash");

		// Whatever the variable name says, this step invokes showEventLogin, and that is the name
		// getShowLoginIntentBundle searches for.
		EventObject showLoggedInEventMainView = new EventObject()
                .setRepeatable(true,"")
                .setShouldWaitForResult(true)
				.setFuncName("showEventLogin");

        EventObject showLikeMinded = new EventObject()
                .setRepeatable(false, "")
                .setShouldWaitForResult(true)
                .setFuncName("showLikeMinded");

        EventObject showConferenceMain = new EventObject()
                .setRepeatable(true,"")
                .setShouldWaitForResult(true)
                .setFuncName("goToConferenceMain");

        EventObject playSnapIntroVideo = new EventObject()
                .setRepeatable(false,"")
                .setShouldWaitForResult(true)
                .setFuncName("playSnapIntroVideo");

        EventObject showTermsAndConditions = new EventObject()
                .setRepeatable(true,"")
                .setShouldWaitForResult(true)
                .setFuncName("showTermsAndConditions");

		// This gives indices 0 purge, 1 goToMain, 2 showSnapEventSplash, 3 showTermsAndConditions,
		// 4 showEventLogin, 5 playSnapIntroVideo, 6 showLikeMinded and 7 goToConferenceMain.
		REDIRECTS.add(purgeContainerIncompleteQuickEvents);
		REDIRECTS.add(showSnapMain);
		REDIRECTS.add(showSnapEventSplash);
        REDIRECTS.add(showTermsAndConditions);
		REDIRECTS.add(showLoggedInEventMainView);
        REDIRECTS.add(playSnapIntroVideo);
        REDIRECTS.add(showLikeMinded);
        REDIRECTS.add(showConferenceMain);
	}

	/**
	 * Builds extras that restart the sequence at step 4 (showEventLogin) with the login-request
	 * flag set. showEventLogin's component branch needs both that flag and "component_index", so a
	 * negative index leaves that branch unreachable.
	 */
	public static Bundle getShowLoginIntentBundle(int componentIndex) {
		Bundle b = new Bundle();
        b.putInt("step", getStep("showEventLogin"));
		b.putBoolean(QMBundleKeys.APPLICATION_START_REQUEST_FOR_LOGIN, true);
		if(componentIndex > -1) {
			b.putInt("component_index", componentIndex);
		}
		return b;
	}

    /**
     * Uses step 7, so a relaunch skips straight to goToConferenceMain.
     */
    public static Bundle getShowConferenceMainIntentBundle() {

        Bundle b = new Bundle();
        b.putInt("step", getStep("goToConferenceMain"));
        b.putBoolean("activityArgument", true);
        return b;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
        if(getResources().getBoolean(R.bool.enableCrashAnalytics)){
	    }
	    
	    qpMultiEventManager = QPMultiEventManagerImpl.getInstance();
		setContentView(R.layout.splashscreen);
		// Zero resource ids turn off the enter and exit transition animations.
		overridePendingTransition(0, 0);
		Bundle bundle;
		if(getIntent().getExtras() == null){
			bundle = new Bundle();
			// the steps add to the launch extras, so a plain launch gets empty ones
			getIntent().putExtras(bundle);
		} else {
			bundle = getIntent().getExtras();
		}
		// putAll overwrites keys that are already present, so saved executed flags and the saved
		// step win over the launch extras.
		if(savedInstanceState != null){
			bundle.putAll(savedInstanceState);
		}
		init(bundle);
	}

	/**
	 * Applies an executed flag only to steps whose method name appears as a key. Because REDIRECTS
	 * is static, steps with no saved key keep whatever state an earlier instance left them in.
	 */
	private void init(Bundle bundle) {
		for(EventObject eo : REDIRECTS){
			if(bundle != null){
				if(bundle.containsKey(eo.getFuncName())){
					boolean hasRan = bundle.getBoolean(eo.getFuncName());
					eo.setHasExecuted(hasRan);
				}
			}
		}

        if(bundle != null){
            // Without a "step" key, CURRENT_STEP keeps its current static value rather than going
            // back to 0.
            if(bundle.containsKey(STEP)) {
                CURRENT_STEP = bundle.getInt(STEP);
            }
        }
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Writes "has run" as the inverse of isExecutable, which is the meaning init hands back to
		// setHasExecuted.
		for(EventObject eo : REDIRECTS){
			outState.putBoolean(eo.getFuncName(), !eo.isExecutable());
		}
		super.onSaveInstanceState(outState);
	}


    /**
     * A pass walks REDIRECTS from CURRENT_STEP. It runs each executable step, skips the others,
     * and stops at the first waiting step that reports it launched a screen.
     */
    private void redirectApplicationStart() {
        // Set when a global login is cancelled without a container app, or a component's log-on
        // ends; finishing is deferred to the next resume.
        if(requestToFinishApp) {
            requestToFinishApp = false;
            finish();
        } else {
            for (int i = CURRENT_STEP; i < REDIRECTS.size(); i++) {
                EventObject eo = REDIRECTS.get(i);
                QL.tag("ApplicationStart").d("CURRENT_STEP = " + CURRENT_STEP);
                // A non-waiting step moves the index past itself before running, so the next pass
                // starts after it even when this pass stops later on.
                if (!eo.shouldWaitForResult()) {
                    CURRENT_STEP = i + 1;
                }
                if (eo.isExecutable()) {
                    boolean didRun;
                    try {
                        // getMethod finds only public methods with exactly this name and no
                        // parameters. A missing method throws, is caught below and counts as not
                        // run.
                        Method executionMethod = this.getClass().getMethod(eo.getFuncName());
                        // invoke boxes the boolean return value, hence the cast to Boolean.
                        didRun = (Boolean) executionMethod.invoke(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                        didRun = false;
                    }
                    // The step is marked executed even when it returned false or threw.
                    eo.setHasExecuted(true);

                    // CURRENT_STEP stays at i when the pass stops. For example,
                    // showSnapEventSplash at index 2 starts its splash with code 54; a RESULT_OK
                    // hits the default case, the index becomes 3, and the next resume begins at
                    // showTermsAndConditions.
                    if (eo.shouldWaitForResult()) {
                        if (didRun) {
                            return;
                        } else {
                            // A waiting step that launched nothing must not block the sequence, so
                            // the index moves past it.
                            CURRENT_STEP = i + 1;
                        }
                    }
                }
            }
        }
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case INTENT_SNAP_MAIN: {
					Bundle returningBundle = data.getExtras();
					// Copies the event-chosen flag from the container main screen's result;
					// showSnapEventSplash and goToConferenceMain read it on later passes.
					boolean hasChosenEvent = returningBundle.getBoolean(QMBundleKeys.APPLICATION_START_EVENT_CHOSEN);
					QPUserManagerCore.sharedUserManager().setUserHasChosenEvent(hasChosenEvent, "");
					break;
				}
				case INTENT_LIKE_MINDED_SURVEY:
					String currentAppId = qpMultiEventManager.getCurrentQuickEventId();
					QPQuickEvent qpQuickEvent = qpMultiEventManager.getSnapEventByAppId(currentAppId);
					// Records survey completion without moving CURRENT_STEP, unlike the default
					// case.
					qpQuickEvent.getQPUserManager().setUserHasDoneLikeMindedSurvey(true, qpQuickEvent.getAppId());
					break;
				case INTENT_TERMS_AND_CONDITIONS:
					// Stores the preference that showTermsAndConditions checks, so later passes
					// skip the terms screen.
					QMSharedPreferenceUtility.putBooleanSharedPreferences(QMApplication.context, "seenTC", true);
					break;
				case INTENT_ORACLE_SSO_LOGIN:
					// Hands the sign-on result back to whoever started this activity, then resets
					// the index so a new launch starts from step 0.
					setResult(Activity.RESULT_OK, data);
					finish();
					CURRENT_STEP = 0;
					break;
				case INTENT_LOGIN_EVENT_COMPONENT_REQUEST:
					// back to the main screen whose row asked for the log-on
					requestToFinishApp = true;
					break;
				default:
					// Moves past the waiting step that launched the screen returning RESULT_OK,
					// for example 2 becomes 3 after the event splash.
					CURRENT_STEP ++;
					break;
			}
		} else {
			switch (requestCode) {
				// A cancelled global login starts the sequence over. Without the container app
				// there is nothing to return to, so the app finishes on the next resume.
				case INTENT_LOGIN_EVENT_GLOBAL_REQUEST:
					CURRENT_STEP = 0;
					if(!QPMultiEventManagerImpl.getInstance().isSnapAppContainerEnabled()) {
						requestToFinishApp = true;
					}
					break;
				case INTENT_LOGIN_EVENT_COMPONENT_REQUEST:
					requestToFinishApp = true;
					break;
				// Declining the terms ends start-up and reports cancellation to the caller.
				case INTENT_TERMS_AND_CONDITIONS:
					CURRENT_STEP = 0;
					setResult(Activity.RESULT_CANCELED);
					finish();
					break;
				case INTENT_ORACLE_SSO_LOGIN:
					setResult(Activity.RESULT_CANCELED);
					finish();
					CURRENT_STEP = 0;
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
        super.onResume();

		// If the launch only brought an existing task to the front, this instance finishes instead
		// of running the steps a second time.
		if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)!=0){
			finish();
			return;
		}else{
			redirectApplicationStart();
		}
	}

	/**
	 * Handles the back and search keys
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// Back moves the whole task to the background rather than finishing, so the static step
		// state is kept.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			moveTaskToBack(true);
		}else if ((keyCode == KeyEvent.KEYCODE_SEARCH)) {
			// Eating the event, doing nothing
		} else {
			handled = false;
		}
		return handled;
	}

	@Override
	protected void onDestroy() {
		// The analytics session is stopped only when this activity is the task's root.
		if (isTaskRoot()) {
			QuickAnalytics.stopSession("");
		}
		// Stops the database update service and resets the shared index, so a new instance begins
		// at step 0.
		stopService(new Intent(this, DatabaseUpdateService.class));
		CURRENT_STEP = 0;
		super.onDestroy();
	}

    /**
     * Starts the purge in the background and returns at once. The step does not wait, so the pass
     * carries straight on to the next one.
     */
    public boolean purgeIncompleteQuickEvents(){
		PurgeIncompleteQuickEventAsyncTask purgeTask = new PurgeIncompleteQuickEventAsyncTask(this, QPMultiEventManagerImpl.getInstance().getMySnapEventDAO());
		purgeTask.execute();
        return true;
    }

    /**
     * Opens the container's main view for a result (code 55). The index is reset to 0, so after it
     * returns the sequence runs again from the start, now with the event-chosen flag set.
     */
    public boolean goToMain() {
        boolean started = false;
        Bundle bundle = new Bundle();
        bundle.putString("snapEventAppId", qpMultiEventManager.getContainerAppId());
        QPMultiEventManager qpMultiEventMgr = QPMultiEventManagerImpl.getInstance();
        QPQuickEvent containerQuickEvent = qpMultiEventMgr.getContainerQuickEvent();
        QPContainerComponent containerComponent = (QPContainerComponent) containerQuickEvent.getQPComponentsByName().get(QPContainerComponent.getComponentName());
        Intent intent = containerComponent.getMainViewIntent(this);

        if (intent != null) {
            startActivityForResult(intent, INTENT_SNAP_MAIN);
            CURRENT_STEP = 0;
            started = true;
        }
        return started;
    }

    /**
     * Runs only after an event has been chosen or when the container is off. It registers push for
     * the current event, then opens that event's start component without waiting for a result and
     * resets the index.
     */
    public boolean goToConferenceMain() {
        boolean started = false;
        if (QPUserManagerCore.sharedUserManager().getUserHasChosenEvent() || !qpMultiEventManager.isSnapAppContainerEnabled()) {
            String containerAppId = QPMultiEventManagerImpl.getInstance().getContainerAppId();
            QPContext qpContext = new QPContext(containerAppId);
            QPLocaleAccessor localeAccessor = new QPLocaleManagerCore(qpContext);
            MySnapEventDAO mMySnapEventDAO = new MySnapEventDAOImpl(qpContext, localeAccessor);
            String currentEventId = QPMultiEventManagerImpl.getInstance().getCurrentQuickEventId();
            QPMySnapEvent mySnapEvent = mMySnapEventDAO.init(currentEventId);
            QPQuickEvent qpQuickEvent = qpMultiEventManager.getSnapEventByAppId(qpMultiEventManager.getCurrentQuickEventId());

            //register for push notification, will be run on every snap event main
            MySnapEventPushUtil.getInstance().registerForPush(qpQuickEvent, mySnapEvent);
            mySnapEvent.invalidate();
            QPComponent qpStartComponent = qpQuickEvent.getQPComponentsByName().get(QPStartComponent.getComponentName());
            Intent intent = qpStartComponent.getMainViewIntent(this);
            startActivity(intent);
            CURRENT_STEP = 0;
            started = true;

        }
        return started;
    }

    /**
     * Opens the app splash for a result, passing the container app id.
     */
    public boolean showAppSplash(){
		overridePendingTransition(0, 0);
		Bundle bundle = SplashActivity.getIntentBundle(true);
		bundle.putString(
				"snapEventAppId",
				qpMultiEventManager.getContainerAppId());
		Intent intent = new Intent(this, SplashActivity.class);
		intent.putExtras(bundle);
        startActivityForResult(intent, INTENT_INITIAL_SPLASH);
        return true;
    }

	/**
	 * Shows the loading splash for the current event only once an event has been chosen; otherwise
	 * it returns false and the pass moves on.
	 */
	public boolean showSnapEventSplash(){
		boolean shown = false;
		if(QPUserManagerCore.sharedUserManager().getUserHasChosenEvent()){
			Bundle bundle = SplashSnapEventLoadingActivity.getIntentBundle(true);
			bundle.putString(
					"snapEventAppId",
					qpMultiEventManager.getCurrentQuickEventId());
			Intent splashEventIntent = new Intent(this, SplashSnapEventLoadingActivity.class);
			splashEventIntent.putExtras(bundle);
			startActivityForResult(splashEventIntent, INTENT_SPLASH_EVENT_SPLASH);
			shown = true;
		}
		return shown;
	}

	/**
	 * The first two branches apply when the event uses global login, the user is not logged in and
	 * the event is in the user's event list: the first uses the sign-on component when it is not
	 * the default, the second uses the user manager's log-on view. The third branch serves
	 * relaunches built by getShowLoginIntentBundle.
	 */
	public boolean showEventLogin() {
		boolean shown = false;
		String containerAppId = QPMultiEventManagerImpl.getInstance().getContainerAppId();
		QPContext qpContext = new QPContext(containerAppId);
		QPLocaleAccessor localeAccessor = new QPLocaleManagerCore(qpContext);
		MySnapEventDAO mMySnapEventDAO = new MySnapEventDAOImpl(qpContext, localeAccessor);
		String currentAppId = qpMultiEventManager.getCurrentQuickEventId();
		QPQuickEvent qpQuickEvent = qpMultiEventManager.getSnapEventByAppId(currentAppId);
        boolean hasMySnapEvent = mMySnapEventDAO.isMySnapEvent(currentAppId);
		if (qpQuickEvent.isGlobalLogin() && !qpQuickEvent.getQPUserManager().getUserLoggedIn() && hasMySnapEvent
				&& !qpQuickEvent.getQPComponentsByName().get(QPOracleSSOIntegrationComponent.getComponentName()).isDefault()) {
			Intent intent = qpQuickEvent.getQPComponentsByName().get(QPOracleSSOIntegrationComponent.getComponentName()).getMainViewIntent(QMApplication.context);
			// onCreate makes sure the launch intent carries extras, so this is not null, and keys
			// such as the step and component index travel on to the sign-on screen.
			Bundle bundle = getIntent().getExtras();
			bundle.putString(
					"snapEventAppId",
					currentAppId);
			intent.putExtras(bundle);
			startActivityForResult(intent, INTENT_ORACLE_SSO_LOGIN);
			shown = true;
		} else if (qpQuickEvent.isGlobalLogin() && !qpQuickEvent.getQPUserManager().getUserLoggedIn() && hasMySnapEvent) {
			Intent logOnIntent = qpQuickEvent.getQPUserManager().getLogOnView();
			Bundle b = new Bundle();
			// Hides the action bar home affordance when the container app is off.
			if (!qpMultiEventManager.isSnapAppContainerEnabled()) {
				b.putBoolean("setDisplayShowHomeEnabled", false);
			}
			b.putString("snapEventAppId", currentAppId);
			b.putString("component_id",logOnIntent.getStringExtra("component_id"));
			logOnIntent.putExtras(b);
			startActivityForResult(logOnIntent,INTENT_LOGIN_EVENT_GLOBAL_REQUEST);
			shown = true;
		} else if (getIntent().getExtras() != null
				&& getIntent().getExtras().getBoolean(QMBundleKeys.APPLICATION_START_REQUEST_FOR_LOGIN,false)
				&& getIntent().getExtras().containsKey(
						"component_index")) {
			Intent logOnIntent = qpQuickEvent.getQPUserManager().getLogOnView();
			Bundle bundle = getIntent().getExtras();
			bundle.putString(
					"snapEventAppId",
					currentAppId);
			bundle.putString("component_id",logOnIntent.getStringExtra("component_id"));
			logOnIntent.putExtras(bundle);
			// Any result for this code sets requestToFinishApp, so the next resume finishes and
			// control returns to the screen that asked for the log-on.
			startActivityForResult(logOnIntent, INTENT_LOGIN_EVENT_COMPONENT_REQUEST);
			shown = true;
		}
		return shown;
	}

    public boolean playContainerIntroVideo(){
        boolean shown = false;
        QPQuickEvent event = qpMultiEventManager.getContainerQuickEvent();
        QPWelcomeVideoContainerComponent welcomeComponent =
                (QPWelcomeVideoContainerComponent)event.getQPComponentsByName().get(QPWelcomeVideoContainerComponent.getComponentName());
        Intent intent = welcomeComponent.getVideoIntent(getApplicationContext(), qpMultiEventManager.getContainerAppId());
        // Only start the video when the intent carries a video URI
        if(intent.getIntExtra(QMBundleKeys.VIDEOS_URI, 0) != 0) {
            startActivity(intent);
            shown = true;
        }
        return shown;
    }

    /**
     * Shows the event's welcome video only once per event, marking it seen as soon as it starts.
     * The video is not started for a result, but the step still returns true, so the pass stops;
     * if step 5 runs again it finds the seen flag, returns false and the index moves to 6.
     */
    public boolean playSnapIntroVideo(){

        QPQuickEvent event = qpMultiEventManager.getCurrentQuickEvent();
        if(!event.getQPUserManager().getUserHasSeenIntroVideo(event.getAppId())) {
            final QPWelcomeVideoComponent welcomeComponent = (QPWelcomeVideoComponent) event.getQPComponentsByName().get(QPWelcomeVideoComponent.getComponentName());
            if (welcomeComponent != null) {
                final Intent intent = welcomeComponent.getVideoIntent(getApplicationContext(), qpMultiEventManager.getCurrentQuickEventId());
                startActivity(intent);
                event.getQPUserManager().setUserHasSeenIntroVideo(true,event.getAppId());
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Opens the survey only for a logged-in user whose event has the like-minded component and who
     * has not seen it yet. "Seen" is set at launch, while "done" is set only on a RESULT_OK.
     */
    public boolean showLikeMinded(){
        boolean shown = false;
        String currentAppId = qpMultiEventManager.getCurrentQuickEventId();
		QPQuickEvent qpQuickEvent = qpMultiEventManager.getSnapEventByAppId(currentAppId);
        if (qpQuickEvent.getQPUserManager().getUserLoggedIn()) {
            QPLikeMindedComponent likeMindedComponent = (QPLikeMindedComponent) qpQuickEvent.getQPComponentsByName().get(QPLikeMindedComponent.getComponentName());
            if (likeMindedComponent != null) {
                if (!qpQuickEvent.getQPUserManager().getUserHasSeenLikeMinded(currentAppId)) {
                    Intent likeMindedIntent = likeMindedComponent.getLikeMindedDetailIntent(this);
                    startActivityForResult(likeMindedIntent, INTENT_LIKE_MINDED_SURVEY);
                    qpQuickEvent.getQPUserManager().setUserHasSeenLikeMinded(true, currentAppId);
                    shown = true;
                }
            }
        }
        return shown;
    }



    /**
     * Shown until the "seenTC" preference is true; it is written only on a RESULT_OK from the
     * terms screen.
     */
    public boolean showTermsAndConditions() {
        boolean shown = false;
        if (!QMSharedPreferenceUtility.getBooleanSharedPreferences(QMApplication.context, "seenTC", false)) {
            Bundle bundle = getIntent().getExtras();
            bundle.putString(
                    "snapEventAppId",
                    qpMultiEventManager.getContainerAppId());
            Intent termsAndConditionsIntent = new Intent(QMApplication.context, TermsAndConditionsActivity.class);
            termsAndConditionsIntent.putExtra("setDisplayShowHomeEnabled", false);
            bundle.putString("component_id", termsAndConditionsIntent.getStringExtra("component_id"));
            termsAndConditionsIntent.putExtras(bundle);
            termsAndConditionsIntent.setFlags(62);
            startActivityForResult(termsAndConditionsIntent, INTENT_TERMS_AND_CONDITIONS);
            shown = true;
        }
        return shown;
    }

    /**
     * A linear search that returns the list index of the first step with this method name. A name
     * that is absent also gives 0, the same as purgeIncompleteQuickEvents.
     */
    private static int getStep(String funcName) {
        int step = 0;
        for (int i = 0; i < REDIRECTS.size(); i++) {
            EventObject eo = REDIRECTS.get(i);
            if (eo.getFuncName().equals(funcName)) {
                step = i;
                break;
            }
        }
        return step;
    }

	/**
	 * Replaces the manager used through the field. Methods that call
	 * QPMultiEventManagerImpl.getInstance() directly still use the shared instance.
	 */
	public void setQPMultiEventManager(QPMultiEventManager qpMultiEventManager) {
		this.qpMultiEventManager = qpMultiEventManager;
	}
}
