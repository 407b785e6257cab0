package com.dralatix.core.conference.container.service;

/**
 * Registers the device for the events' push messages.
 */
public interface PushRegisterNetworkHelper {
	void registerForPush(String appId, String deviceToken);
}
