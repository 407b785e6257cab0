package com.dralatix.core.networking;

/**
 * Who a call is made for, and whether it is to be queued when the device is offline.
 */
public class NetworkContext {

	public boolean cacheRequired;
	public String callbackKey = "";
	public String attendeeId = "";
	private String appId;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}
}
