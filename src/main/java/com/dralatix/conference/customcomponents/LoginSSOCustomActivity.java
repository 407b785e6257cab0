/*
 * Signs the user in through a web single-sign-on page and returns RESULT_OK or RESULT_CANCELED to
 * the caller. If nobody is logged in, it asks the SSO integration component for the sign-in URL,
 * and the callback loads that URL in a QMWebCustomFragment placed in R.id.content. The fragment
 * reports either an e-mail, which is passed to the component's logOn, or an error, which is shown
 * in the login-failure dialog whose OK button cancels the activity. The results of both
 * QMCallbacks reach the UI through runOnUiThread.
 */
package com.dralatix.conference.customcomponents;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dralatix.conference.logon.QPLogonComponent;
import com.dralatix.conference.oraclessointegration.QPOracleSSOIntegrationComponent;
import com.dralatix.conference.webview.QPWebViewComponent;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.localization.L;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.QPWebViewBundleBuilderImpl;

public class LoginSSOCustomActivity extends QMActionBarFragmentActivity {
    // constants for dialogs
    private static final int DIALOG_INVALID_LOGIN_FORM = 4;
    private static final int DIALOG_LOGIN_FAIL = 6;
    public static final String WEBVIEW_SHOULD_CLEAR_COOKIES = "webViewShouldClearCookies";

    public static String SSO_URL = "loginSSOUrl";
    public static String IS_FOR_SSO_URL = "loginSSOUrl";

    // logic
    private String dialogError = null;
    /**
     * Kept so a successful login returns the launching intent as result data.
     */
    private Intent originalIntent;
    private String SSOUrl;
    /**
     * Set in getSSOUrl and reused by doFinish to log on with the e-mail, so getSSOUrl must run
     * before the sign-in page can finish.
     */
    private QPOracleSSOIntegrationComponent logOnComp;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An already logged-in user needs no sign-in, so success is reported at once; the
        // statements after this branch still run before the activity closes.
        if (!qpQuickEvent.getQPUserManager().getUserLoggedIn()) {
            setContentView(R.layout.list_fragment_activity_basic);
            getSSOUrl();
        } else {
            setResult(Activity.RESULT_OK, getIntent());
            finish();
        }


        originalIntent = getIntent();
        setupActivity();


        // One boolean extra drives both the home icon and the up arrow; without it the action bar
        // stays as setupActivity left it.
        if(originalIntent!=null&&originalIntent.getExtras()!=null){
            if(originalIntent.getExtras().containsKey("setDisplayShowHomeEnabled")){
                getSupportActionBar().setDisplayShowHomeEnabled(originalIntent.getExtras().getBoolean("setDisplayShowHomeEnabled"));
                getSupportActionBar().setDisplayHomeAsUpEnabled(originalIntent.getExtras().getBoolean("setDisplayShowHomeEnabled"));
            }
        }
    }

    @Override
    protected void styleViews() {
    }

    @Override
    protected void bindContents() {
    }

    /**
     * Shows an indeterminate progress indicator and starts the asynchronous URL lookup; either
     * branch of updateUICallback hides the indicator again.
     */
    private void getSSOUrl(){
        setProgressBarIndeterminate(true);
        setProgressBarIndeterminateVisibility(true);

        // The component is looked up by its registered name and cast, so it must be registered
        // under that name with this type.
        logOnComp = (QPOracleSSOIntegrationComponent) qpQuickEvent.getQPComponentsByName().get(QPOracleSSOIntegrationComponent.getComponentName());
                logOnComp.getSSOUrl(updateUICallback());
    }

    private QMCallback<String> updateUICallback(){
        return new QMCallback<String>() {
            @Override
            public void done(final String url, final Exception e) {
                // A null exception means success, and SSOUrl is stored before showSSOLogin reads
                // it.
                if(e==null){
                    SSOUrl = url;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setProgressBarIndeterminateVisibility(false);
                            showSSOLogin();
                        }
                    });
                }else{
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setProgressBarIndeterminateVisibility(false);
                            // Only network failures get the connection-error text; other
                            // exceptions leave dialogError null, so the generic incorrect-login
                            // message is shown.
                            if(ActivityUtility.isNetworkException(e)) {
                                dialogError = L.getString(L.ALERT_CONNECTION_ERROR_MESSAGE, getString(R.string.ALERT_CONNECTION_ERROR_MESSAGE));
                            }
                            showDialog(DIALOG_LOGIN_FAIL);
                        }
                    });
                }
            }
        };
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        AlertDialog.Builder builder;
        String dialogMessage;

        switch (id) {
            case DIALOG_INVALID_LOGIN_FORM:
                builder = new AlertDialog.Builder(this);
                dialog = builder
                        .setMessage(L.getString(L.ALERT_LOGIN_MISSING_FIELDS_MESSAGE,getString(R.string.ALERT_LOGIN_MISSING_FIELDS_MESSAGE)))
                        .setPositiveButton(L.getString(L.BUTTON_OK, getString(R.string.BUTTON_OK)),new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create();
                break;
            case DIALOG_LOGIN_FAIL:
                // Prefers the message set by the failed step, for example a web error description,
                // and otherwise uses the localized default.
                dialogMessage = dialogError!=null?dialogError:L.getString(L.ALERT_LOGIN_INCORRECT_MESSAGE,getString(R.string.ALERT_LOGIN_INCORRECT_MESSAGE));

                dialogError = null;
                // The login attempt failed so clear error message
                builder = new AlertDialog.Builder(this).setTitle(L.getString(L.ALERT_LOGIN_FAILED_TITLE, getString(R.string.ALERT_LOGIN_FAILED_TITLE)));
                dialog = builder
                        .setMessage(dialogMessage)
                        .setPositiveButton(L.getString(L.BUTTON_OK, getString(R.string.BUTTON_OK)),
                                new DialogInterface.OnClickListener() {
                                    // Dismissing a failure ends the flow, and the caller gets
                                    // RESULT_CANCELED with no data.
                                    public void onClick(DialogInterface dialog, int which) {
                                        LoginSSOCustomActivity.this.setResult(Activity.RESULT_CANCELED);
                                        LoginSSOCustomActivity.this.finish();
                                    }
                                }).create();
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }

        return dialog;
    }


    private void showSSOLogin(){

        QPWebViewComponent qpWebViewComponent = ((QPWebViewComponent)this.qpQuickEvent.getQPComponentsByName().get(QPWebViewComponent.getComponentName()));

        QMWebCustomFragment ssoFragment = (QMWebCustomFragment)qpWebViewComponent.getLoginFragment(
                new QPWebViewBundleBuilderImpl()
                        .url(SSOUrl)
                        .enableJavaScript(true)
                        .enableZooming(true)
                        .launchInDefaultBrowser(false)
                        .loadFromWeb(true)
                        .titleActivity(qpQuickEvent.getQPComponentsByName().get(QPLogonComponent.getComponentName()).getTitle()).build());

        // doFinish receives the e-mail the fragment read from the sign-in cookie; content is
        // hidden and progress shown while logOn runs.
        ssoFragment.setOracleSsoInterface(new QMWebOracleInterface() {
            @Override
            public void doFinish(String email) {
                findViewById(R.id.content).setVisibility(View.INVISIBLE);

                setProgressBarIndeterminate(true);
                setProgressBarIndeterminateVisibility(true);
                logOnComp.logOn(loginUpdateUICallback(), email);
            }

            @Override
            public void onError(String message) {
                findViewById(R.id.content).setVisibility(View.INVISIBLE);
                dialogError = message;
                showDialog(DIALOG_LOGIN_FAIL);
            }
        });

        // commitAllowingStateLoss lets the transaction go through even after the activity state
        // was saved, where commit would throw IllegalStateException.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, ssoFragment).commitAllowingStateLoss();
    }


    private QMCallback<Boolean> loginUpdateUICallback(){
        return new QMCallback<Boolean>() {
            @Override
            public void done(final Boolean result, final Exception e) {
                // result must be non-null because it is unboxed directly; on success the event is
                // reported after stopAnalytics, with the user's attendee id.
                if(result.booleanValue()){
                    stopAnalytics();
                    reportAnalytics("success:primary", qpQuickEvent.getQPUserManager().getUserAttendeeId());

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setProgressBarIndeterminateVisibility(false);
                            // originalIntent is returned as result data, so the caller gets back
                            // its own extras.
                            setResult(Activity.RESULT_OK, originalIntent);
                            finish();
                        }
                    });
                }else{
                    // A false result reports the failure and shows the failure dialog, whose OK
                    // button cancels the activity.
                    reportAnalytics("failure:primary");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showDialog(DIALOG_LOGIN_FAIL);
                        }
                    });
                }
            }
        };
    }
}
