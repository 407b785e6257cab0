/*
 * One Robolectric test: Events.component registers a TermsAndConditions component on event ev7,
 * the component's getTermsAndConditions is called, and the test waits for its callback. The
 * delivered HTML must equal terms.html as StubServer.read returns it, and the server's first
 * recorded call must name the method getTermsAndConditions.
 */
package com.dralatix.conference.customcomponents;

import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.testing.Events;
import com.dralatix.testing.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TermsAndConditionsTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Server.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void theComponentGivesTheServersTermsHtml() throws Exception {
		Events.component("ev7", "tc1", "TermsAndConditions", QPTermsAndConditionsComponent.class, "Terms");
		QPTermsAndConditionsComponent terms = (QPTermsAndConditionsComponent) QPMultiEventManagerImpl.getInstance()
				.getSnapEventByAppId("ev7").getQPComponentsByName().get("TermsAndConditions");
		// A one-element array lets the anonymous callback hand its value to the test thread; null
		// means the callback has not run yet.
		final String[] html = new String[1];
		terms.getTermsAndConditions(new QMCallback<String>() {
			@Override
			public void done(String result, Exception e) {
				// On error the text "error " plus the exception is stored, so the await ends and
				// the assertion shows the failure rather than the wait running on.
				html[0] = e == null ? result : "error " + e;
			}
		});
		Server.await(() -> html[0] != null);
		assertEquals(StubServer.read("terms.html"), html[0]);
		// server.calls keeps requests in arrival order, so index 0 is the first request the
		// component made.
		assertEquals("getTermsAndConditions", server.calls.get(0).getString("method"));
	}
}
