/*
 * Declares a web service module with a static terms-and-conditions entry point that takes a
 * WebService, and a request-parameter hook that supplies no RequestBundle.
 */
package com.dralatix.conference.customcomponents.module;

import com.dralatix.webservice.WebService;
import com.dralatix.webservice.module.WebServiceModule;

public class TermsAndConditionsModule extends WebServiceModule  {

    public static void getTermsAndConditions(WebService ws){

    }

    @Override
    protected RequestBundle getWebServiceRequestParams(int wsCallId) {
        return null;
    }
}
