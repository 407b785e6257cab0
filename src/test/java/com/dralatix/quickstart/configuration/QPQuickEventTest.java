/*
 * Checks that an event builds its components from the rows of its Components table, keyed by
 * component name. A known class yields an instance carrying the row's id, title and login flag,
 * tied back to its event and given the app object graph. A row naming a class that doesn't exist
 * yields no entry. It also expects the manager to return the same event object on a second lookup.
 */
package com.dralatix.quickstart.configuration;

import com.dralatix.conference.logon.QPLogonComponent;
import com.dralatix.testing.Events;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class QPQuickEventTest {

	@Test
	public void createsTheConfiguredComponentsByName() {
		Events.insert("ev1", "ConferenceDB", "Components", "componentId", "c7", "name", "Logon", "className", QPLogonComponent.class.getName(),
				"title", "Sign in", "isLoginRequired", 1);
		// The class named here does not exist, so the event should skip this row rather than fail.
		Events.insert("ev1", "ConferenceDB", "Components", "componentId", "c8", "name", "Unknown",
				"className", "com.dralatix.conference.nothing.QPNothingComponent", "title", "Nothing");

		QPQuickEvent event = QPMultiEventManagerImpl.getInstance().getSnapEventByAppId("ev1");
		QPComponent logon = event.getQPComponentsByName().get(QPLogonComponent.getComponentName());
		assertTrue(logon instanceof QPLogonComponent);
		assertEquals("c7", logon.getComponentId());
		assertEquals("Sign in", logon.getTitle());
		assertTrue(logon.isLoginRequired());
		// No isDefault column was inserted, so it should read false.
		assertFalse(logon.isDefault());
		assertSame(event, logon.getQPQuickEvent());
		assertNotNull(logon.getAppObjectGraph());

		assertNull(event.getQPComponentsByName().get("Unknown"));
		// No Events component was inserted for ev1, so none is expected.
		assertNull(event.getQPComponentsByName().get("Events"));
		assertSame(event, QPMultiEventManagerImpl.getInstance().getSnapEventByAppId("ev1"));
	}
}
