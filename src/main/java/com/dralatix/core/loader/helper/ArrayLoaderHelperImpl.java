/*
 * Keeps an array adapter and refills it wholesale from each new list.
 */
package com.dralatix.core.loader.helper;

import com.dralatix.adapter.QMArrayAdapter;

import java.util.ArrayList;

/** An array adapter (A) and its list (D). */
public class ArrayLoaderHelperImpl<A extends QMArrayAdapter, D extends ArrayList> implements LoaderAdapterHelper<A, D> {

	private A adapter;

	@Override
	public A getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(A adapter) {
		this.adapter = adapter;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void swapData(D data) {
		// setAdapter must have run first; clearing before addAll replaces the items instead of
		// appending them.
		adapter.clear();
		adapter.addAll(data);
		adapter.notifyDataSetChanged();
	}
}
