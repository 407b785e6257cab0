package com.dralatix.core;

/**
 * Names the event (app id) that data and preferences belong to.
 */
public class QPContext {

	private String appId;

	public QPContext(String appId) {
		this.appId = appId;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}
}
