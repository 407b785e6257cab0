package com.dralatix.core.networking;

/**
 * A failed call. Offline, the message is the name of the L key to show (ALERT_WIFI or
 * ALERT_MESSAGE_CACHED); when the server answers with an error, it is "HTTP code" and the second
 * text is the server's reply.
 */
public class NetworkManagerException extends Exception {

	private final String response;

	public NetworkManagerException(String message) {
		this(message, "");
	}

	public NetworkManagerException(String message, String response) {
		super(message);
		this.response = response;
	}

	public String getResponse() {
		return response;
	}
}
