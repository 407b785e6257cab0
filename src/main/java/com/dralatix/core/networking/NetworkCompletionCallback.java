package com.dralatix.core.networking;

public interface NetworkCompletionCallback {
	/** The response body, or the error. */
	void done(String result, NetworkManagerException e);
}
