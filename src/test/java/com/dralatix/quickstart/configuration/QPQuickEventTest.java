package com.dralatix.quickstart.configuration;

import android.content.ContentValues;

import com.dralatix.application.QMApplication;
import com.dralatix.conference.logon.QPLogonComponent;
import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseManagerImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class QPQuickEventTest {

	private static void configure(String appId, String componentId, String name, String className, String title) {
		ContentValues row = new ContentValues();
		row.put("componentId", componentId);
		row.put("name", name);
		row.put("className", className);
		row.put("title", title);
		row.put("isLoginRequired", 1);
		QPDatabaseManagerImpl.getInstance(QMApplication.context)
				.getQPDatabase(new QPDBContext(appId, new QPLocaleManagerCore(null).getSelectedLocale()), "ConferenceDB")
				.getDatabase().insert("Components", null, row);
	}

	@Test
	public void createsTheConfiguredComponentsByName() {
		configure("ev1", "c7", "Logon", QPLogonComponent.class.getName(), "Sign in");
		configure("ev1", "c8", "Unknown", "com.dralatix.conference.nothing.QPNothingComponent", "Nothing");

		QPQuickEvent event = QPMultiEventManagerImpl.getInstance().getSnapEventByAppId("ev1");
		QPComponent logon = event.getQPComponentsByName().get(QPLogonComponent.getComponentName());
		assertTrue(logon instanceof QPLogonComponent);
		assertEquals("c7", logon.getComponentId());
		assertEquals("Sign in", logon.getTitle());
		assertTrue(logon.isLoginRequired());
		assertFalse(logon.isDefault());
		assertSame(event, logon.getQPQuickEvent());
		assertNotNull(logon.getAppObjectGraph());

		assertNull(event.getQPComponentsByName().get("Unknown"));
		assertNull(event.getQPComponentsByName().get("Events"));
		assertSame(event, QPMultiEventManagerImpl.getInstance().getSnapEventByAppId("ev1"));
	}
}
