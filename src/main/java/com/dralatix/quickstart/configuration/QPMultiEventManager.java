package com.dralatix.quickstart.configuration;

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
}
