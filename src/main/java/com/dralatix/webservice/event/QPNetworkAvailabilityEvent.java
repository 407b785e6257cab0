package com.dralatix.webservice.event;

/**
 * Posted on QPEventBus when the device goes online or offline.
 */
public class QPNetworkAvailabilityEvent {
	public boolean bAvailable;

	public QPNetworkAvailabilityEvent(boolean bAvailable) {
		this.bAvailable = bAvailable;
	}
}
