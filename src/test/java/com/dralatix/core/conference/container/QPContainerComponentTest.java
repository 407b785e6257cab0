/*
 * Exercises the container component's calls against a local stub server: fetching the event list,
 * fetching it for one app id, fetching the terms and conditions, and checking an event password.
 * Each call reports through a QMCallback that appends its result, or its exception, to a shared
 * list. Each test waits on that list's size before reading it, so each outcome sits at the index
 * of the call that made it. The stub server is started before every test and stopped after it.
 */
package com.dralatix.core.conference.container;

import com.dralatix.core.data.model.QPSnapEvent;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.testing.Events;
import com.dralatix.testing.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class QPContainerComponentTest {

	private StubServer server;
	private QPContainerComponent container;
	/**
	 * Holds each callback's result, or its exception when one is given, in the order the callbacks
	 * ran.
	 */
	private final List<Object> results = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		server = Server.start();
		container = (QPContainerComponent) QPMultiEventManagerImpl.getInstance().getContainerQuickEvent()
				.getQPComponentsByName().get(QPContainerComponent.getComponentName());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * The type parameter only lets each call site match the container method's callback type,
	 * since the list stores plain Objects.
	 */
	private <T> QMCallback<T> collect() {
		return new QMCallback<T>() {
			@Override
			public void done(T result, Exception e) {
				results.add(e == null ? result : e);
			}
		};
	}

	@Test
	public void getEventsStoresAndReturnsTheServersEvents() throws Exception {
		container.getEvents(this.<ArrayList<QPSnapEvent>>collect());
		// Waits for the first callback; the cast below assumes it delivered the event list rather
		// than an exception.
		Server.await(() -> results.size() == 1);
		@SuppressWarnings("unchecked")
		ArrayList<QPSnapEvent> events = (ArrayList<QPSnapEvent>) results.get(0);
		assertEquals("ow16", events.get(0).getAppId());
		assertEquals("JavaOne 2016", events.get(1).getName());
		// passwordProtected is read from the second event's data mapper as an int and is expected
		// to be 1.
		assertEquals(1, events.get(1).getDataMapper().getInt("passwordProtected"));
		// Both fetched events should also be stored in the container's SnapDB SnapEvents table.
		assertEquals(2, Events.db(QPMultiEventManagerImpl.getInstance().getContainerAppId(), "SnapDB")
				.rawQuery("SELECT * FROM SnapEvents", null).getCount());

		// Fetching for app id j116 should return one event and leave only that row stored, so the
		// table reflects the last fetch rather than adding to it.
		container.getEvents(this.<ArrayList<QPSnapEvent>>collect(), "j116");
		Server.await(() -> results.size() == 2);
		assertEquals(1, ((ArrayList<?>) results.get(1)).size());
		assertEquals(1, Events.db(QPMultiEventManagerImpl.getInstance().getContainerAppId(), "SnapDB")
				.rawQuery("SELECT * FROM SnapEvents", null).getCount());
	}

	@Test
	public void theTermsLeaveTheStoredEvents() throws Exception {
		container.getEvents(this.<ArrayList<QPSnapEvent>>collect());
		Server.await(() -> results.size() == 1);
		container.getTermsAndConditions(this.<String>collect());
		Server.await(() -> results.size() == 2);
		// The reply should be exactly the stub server's terms.html file.
		assertEquals(StubServer.read("terms.html"), results.get(1));
		// Fetching the terms should leave SnapEvents alone, so the count stays at the two rows the
		// first fetch stored.
		assertEquals(2, Events.db(QPMultiEventManagerImpl.getInstance().getContainerAppId(), "SnapDB")
				.rawQuery("SELECT * FROM SnapEvents", null).getCount());
	}

	@Test
	public void verifiesAnEventsPassword() throws Exception {
		container.verifyEventPassword(this.<Boolean>collect(), "j116", "duke");
		Server.await(() -> results.size() == 1);
		container.verifyEventPassword(this.<Boolean>collect(), "j116", "tiger");
		Server.await(() -> results.size() == 2);
		// duke should be accepted for j116 and tiger refused, each answer arriving as a Boolean
		// result rather than an exception.
		assertEquals(true, results.get(0));
		assertEquals(false, results.get(1));
	}
}
