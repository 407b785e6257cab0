package com.dralatix.conference.customcomponents.networkHelper;

import com.dralatix.quickstart.configuration.QMCallback;

/**
 * Results are delivered asynchronously through the given callback.
 */
public interface TermsAndConditionsNetworkHelper {

    /**
     * Fetch the terms and conditions HTML from the server.
     */
    public void getTermsAndConditions(QMCallback<String> callback);
}
