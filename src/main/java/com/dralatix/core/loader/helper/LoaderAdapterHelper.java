package com.dralatix.core.loader.helper;

/**
 * Keeps a list's adapter and puts fresh data into it.
 */
public interface LoaderAdapterHelper<A, D> {
	A getAdapter();

	void setAdapter(A adapter);

	/** Shows the data in the adapter. */
	void swapData(D data);
}
