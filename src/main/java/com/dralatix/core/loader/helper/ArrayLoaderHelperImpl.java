package com.dralatix.core.loader.helper;

import com.dralatix.adapter.QMArrayAdapter;

import java.util.ArrayList;

public class ArrayLoaderHelperImpl<T> implements LoaderAdapterHelper<QMArrayAdapter<T>, ArrayList<T>> {

	private QMArrayAdapter<T> adapter;

	@Override
	public QMArrayAdapter<T> getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(QMArrayAdapter<T> adapter) {
		this.adapter = adapter;
	}

	@Override
	public void swapData(ArrayList<T> data) {
		adapter.clear();
		adapter.addAll(data);
		adapter.notifyDataSetChanged();
	}
}
