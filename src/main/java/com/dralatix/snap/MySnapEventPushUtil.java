package com.dralatix.snap;

import com.dralatix.analytics.QuickAnalytics;
import com.dralatix.core.conference.container.QPContainerComponent;
import com.dralatix.core.data.model.QPMySnapEvent;
import com.dralatix.quickstart.configuration.QPMultiEventManager;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.quickstart.configuration.QPQuickEvent;

/**
 * Registers the device for a chosen event's push messages, through the container. Push delivery is
 * a device service and is not rebuilt: the device's id stands in for its push token.
 */
public class MySnapEventPushUtil {

	private static final MySnapEventPushUtil instance = new MySnapEventPushUtil();

	public static MySnapEventPushUtil getInstance() {
		return instance;
	}

	public void registerForPush(QPQuickEvent event, QPMySnapEvent mySnapEvent) {
		QPMultiEventManager manager = QPMultiEventManagerImpl.getInstance();
		QPContainerComponent container = (QPContainerComponent) manager.getContainerQuickEvent()
				.getQPComponentsByName().get(QPContainerComponent.getComponentName());
		if (container != null && event != null && mySnapEvent.exists()) {
			container.getPushRegisterNetworkHelper().registerForPush(event.getAppId(), QuickAnalytics.getUDID());
		}
	}
}
