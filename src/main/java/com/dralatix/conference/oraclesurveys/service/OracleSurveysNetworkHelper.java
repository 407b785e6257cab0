/*
 * Contract for fetching the user's surveys content, which is handed to a callback as a string.
 */
package com.dralatix.conference.oraclesurveys.service;

import com.dralatix.quickstart.configuration.QMCallback;

public interface OracleSurveysNetworkHelper {

    void getMyOracleSurveys(QMCallback<String> callback);

}
