package com.dralatix.conference.oraclesurveys.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dralatix.conference.oraclesurveys.QPOracleSurveysComponent;
import com.dralatix.qmactivity.QMWebFragment;
import com.dralatix.quickstart.configuration.QMCallback;

public class OracleSurveysFragment extends QMWebFragment {

    public static OracleSurveysFragment newInstance(Bundle bundle) {
        OracleSurveysFragment f = new OracleSurveysFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected void bindContents() {}

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        mShowNavigation = true;
        // The progress indicator is switched on before the request. The component must be a
        // QPOracleSurveysComponent or the cast below fails.
        getActivity().setProgressBarIndeterminate(true);
        getActivity().setProgressBarIndeterminateVisibility(true);

        ((QPOracleSurveysComponent)getQPComponent()).getMyOracleSurveys(new QMCallback<String>() {
            @Override
            public void done(final String html, final Exception e) {
                // Runs on success and failure alike; on failure html is null and is still loaded.
                // The reply comes off the UI thread, or before the view exists when offline, so it
                // is handled on the UI thread afterwards, where the progress indicator goes off.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().setProgressBarIndeterminateVisibility(false);
                        setWebviewClientToHandleUrlClicksToStayInApp();
                        loadContentInWebView(webView, html);
                    }
                });
            }
        });
    }

}
