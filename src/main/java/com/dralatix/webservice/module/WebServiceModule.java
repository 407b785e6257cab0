package com.dralatix.webservice.module;

/**
 * Legacy base of a component's web service calls: the parameters of each call, by call id.
 */
public abstract class WebServiceModule {

	public static class RequestBundle {
	}

	protected abstract RequestBundle getWebServiceRequestParams(int wsCallId);
}
