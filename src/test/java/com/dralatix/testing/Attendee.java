/*
 * Logs an attendee in to an event through LogonNetworkHelperImpl, waits for its callback, asserts
 * success and returns the event.
 */
package com.dralatix.testing;

import com.dralatix.application.QMApplication;
import com.dralatix.conference.customcomponents.networkHelper.LogonNetworkHelperImpl;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import static org.junit.Assert.assertEquals;

/** Signs an attendee of data/attendees.json in to an event, as the log-on screen does. */
public class Attendee {

	public static QPQuickEvent logIn(String appId, String email, String password) throws Exception {
		QPQuickEvent event = QPMultiEventManagerImpl.getInstance().getSnapEventByAppId(appId);
		LogonNetworkHelperImpl logon = new LogonNetworkHelperImpl(event, QMApplication.context);
		// Fills the helper's injected dependencies from the app object graph before logOn uses
		// them.
		QMApplication.getAppObjectGraph().inject(logon);
		// A one-slot array lets the anonymous callback set a value that this method then reads;
		// null means no answer yet.
		final Boolean[] result = new Boolean[1];
		logon.logOn(new QMCallback<Boolean>() {
			@Override
			public void done(Boolean loggedIn, Exception e) {
				result[0] = loggedIn;
			}
		}, email, password);
		// Waits until the callback fills the slot; a callback that passes null leaves it empty, so
		// the wait does not end on it, while false ends the wait and fails the assertion.
		Server.await(() -> result[0] != null);
		assertEquals(true, result[0]);
		return event;
	}
}
