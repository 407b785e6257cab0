package com.dralatix.quickstart.configuration;

import com.dralatix.core.data.dao.MySnapEventDAO;
import com.dralatix.utility.QPSharedPreferenceUtility;

/**
 * The container app and the events it holds, and which event is the current one.
 */
public interface QPMultiEventManager {
	String getContainerAppId();

	boolean isSnapAppContainerEnabled();

	/** The current event's app id, else the container's. */
	String getAppId();

	String getCurrentQuickEventId();

	void setCurrentQuickEventId(String appId);

	void resetCurrentSnapEvent();

	QPQuickEvent getSnapEventByAppId(String appId);

	QPQuickEvent getContainerQuickEvent();

	QPQuickEvent getCurrentQuickEvent();

	QPLocaleManager getQPEventLocaleManager(String appId);

	/** The events the user chose, kept by the container. */
	MySnapEventDAO getMySnapEventDAO();

	QPSharedPreferenceUtility getQPSharedPreferenceUtility();
}
