package com.dralatix.core.conference.container.service;

import com.dralatix.core.data.model.QPSnapEvent;
import com.dralatix.quickstart.configuration.QMCallback;

import java.util.ArrayList;

/**
 * The container's server calls: which events it holds, and entry to a protected one.
 */
public interface ContainerNetworkHelper {
	/** The events with the app ids (all, when none are given), stored as the container's list. */
	void getEvents(QMCallback<ArrayList<QPSnapEvent>> callback, String... appIds);

	/** The event that an event code names. */
	void getEventSynopsis(QMCallback<QPSnapEvent> callback, String key);

	/** The event that a link names. */
	void getEventInfo(QMCallback<QPSnapEvent> callback, String url);

	void verifyEventPassword(QMCallback<Boolean> callback, String appId, String password);
}
