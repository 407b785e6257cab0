package com.dralatix.conference.customcomponents.networkHelper;

import com.dralatix.quickstart.configuration.QMCallback;

/**
 * The single sign-on calls: the identity provider's log-on page, and the log-on with the e-mail it
 * gives back.
 */
public interface SSOLogonNetworkHelper {
	void getSSOLogonUrl(QMCallback<String> callback);

	void logOn(QMCallback<Boolean> callback, String email);
}
