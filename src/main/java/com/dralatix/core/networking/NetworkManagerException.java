package com.dralatix.core.networking;

/**
 * A failed call. Offline, the message is the name of the L key to show (ALERT_WIFI or
 * ALERT_MESSAGE_CACHED); when the server answers with an error, it is "HTTP code".
 */
public class NetworkManagerException extends Exception {

	public NetworkManagerException(String message) {
		super(message);
	}

	public NetworkManagerException(String message, String response) {
		super(message);
	}
}
