package com.dralatix.core.networking;

public interface NetworkProgressCallback {
	/** Bytes moved so far, of total (-1 when unknown). */
	void onProgress(long bytes, long total);
}
