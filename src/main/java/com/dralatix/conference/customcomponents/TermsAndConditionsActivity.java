/*
 * Shows the event's disclaimer HTML in a WebView and returns RESULT_OK only after the check box is
 * ticked and the accept button pressed. Back, and the home item when the app container is enabled,
 * cancel instead: the user is marked logged out and RESULT_CANCELED is returned. Both results
 * carry the launching intent as data. onCreate sets the layout before calling setupActivity,
 * because setupActivity looks up the button, the web view and the check box.
 */
package com.dralatix.conference.customcomponents;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.dralatix.conference.literals.model.QPLiteral;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.quickstart.configuration.QPMultiEventManager;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.utility.TextUtility;

public class TermsAndConditionsActivity extends QMActionBarFragmentActivity {
    public static final String SHARED_PREFS_INITIAL_APPLICATION_LAUNCH_INDICATOR_KEY = "initialAppStart";
    public static final int INTENT_INITIAL_LOGIN_REQUEST_CODE = 10914;

    private static final int DIALOG_INVALID_LOGIN_FORM = 4;
    private static final int DIALOG_LOGIN_PROGRESS = 5;
    private static final int DIALOG_LOGIN_FAIL = 6;

    private Intent originalIntent;

    private CheckBox acceptBox;
    private WebView terms;
    private Button mAcceptButton;

    String text;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terms_and_conditions);

        originalIntent = getIntent();
        setupActivity();


        if(originalIntent!=null&&originalIntent.getExtras()!=null){
            if(originalIntent.getExtras().containsKey("setDisplayShowHomeEnabled")){
                getSupportActionBar().setDisplayShowHomeEnabled(originalIntent.getExtras().getBoolean("setDisplayShowHomeEnabled"));
                getSupportActionBar().setDisplayHomeAsUpEnabled(originalIntent.getExtras().getBoolean("setDisplayShowHomeEnabled"));
            }
        }

        getSupportActionBar()
                .setTitle("Terms and Conditions");
    }

    private void cancelLogin(){
        // Cancelling the terms also undoes the login, clearing the logged-in flag with an empty
        // value.
        qpQuickEvent.getQPUserManager().setUserLoggedIn(false,"");
        setResult(Activity.RESULT_CANCELED, originalIntent);
        finish();
    }

    /**
     * The back key always cancels rather than just closing the screen.
     */
    @Override
    public void onBackPressed() {
        cancelLogin();
    }

    private class OnLoginListener implements View.OnClickListener {
        public void onClick(View v){
            setResult(Activity.RESULT_OK, originalIntent);
            finish();
        }
    }

    // Allows the option to cancel their login attempt
    private class OnCancelLoginListener implements View.OnClickListener {
        public void onClick(View v) {
            cancelLogin();
        }
    }

    @Override
    protected void setupActivity() {
        super.setupActivity();
        mAcceptButton = (Button)findViewById(R.id.button);
        // Accept stays disabled until the box is ticked, and the listener below keeps the two in
        // step, so unticking disables it again.
        mAcceptButton.setEnabled(false);
        mAcceptButton.setOnClickListener(new OnLoginListener());

        terms = (WebView) findViewById(R.id.webView);

        // The literal is read from the event currently selected in the multi-event manager; this
        // local shadows the inherited qpQuickEvent field.
        QPMultiEventManager multiEventManager = QPMultiEventManagerImpl.getInstance();
        String currentAppId = multiEventManager.getCurrentQuickEventId();
        QPQuickEvent qpQuickEvent = multiEventManager.getSnapEventByAppId(currentAppId);
        QPLiteral qpLiteral = qpQuickEvent.getLiteralDAO().getLiteralByKey("disclaimerHtml");

        // The Android string is used unless it is empty, in which case the default string is used;
        // with no literal, text stays null.
        if (qpLiteral != null) {
            text = qpLiteral.getAndroidStr();
            if(TextUtils.isEmpty(text)){
                text = qpLiteral.getDefaultStr();
            }
            qpLiteral.invalidate();
        }

        // The HTML is rendered with the stylesheet's secondary colour, passed as a hex string.
        TextUtility.setTextInWebView(terms, text, styleSheet.toHexString(styleSheet.getSecondaryColor()),true);

        acceptBox = (CheckBox) findViewById(R.id.checkBox);
        acceptBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mAcceptButton.setEnabled(isChecked);
            }
        });
    }

    @Override
    protected void bindContents() {
    }

    @Override
    protected void styleViews() {
    }

    @Override
    protected void launchSearchView() {
    }

    @Override
    protected boolean getMenuItemIsVisible(int id){
        boolean isVisible;
        switch (id) {
            // The item with id home is shown only when the app container is enabled; all other
            // items defer to the superclass.
            case R.id.home:
                isVisible = QPMultiEventManagerImpl.getInstance().isSnapAppContainerEnabled();
                break;
            default:
                isVisible = super.getMenuItemIsVisible(id);
        }

        return isVisible;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean optionsItemSelected = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // With the app container enabled, home cancels the login just like back; otherwise
                // the superclass handles it.
                if(QPMultiEventManagerImpl.getInstance().isSnapAppContainerEnabled()){
                    cancelLogin();
                }else{
                    optionsItemSelected = super.onOptionsItemSelected(item);
                }
                break;
            default:
                optionsItemSelected = super.onOptionsItemSelected(item);
        }
        return optionsItemSelected;
    }
}
