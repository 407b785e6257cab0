/*
 * Turns a list into rows: getView reuses the recycled row or inflates rowLayout, then bindViews
 * fills it for its position. The event's style sheet is kept for subclasses to style rows with.
 */
package com.dralatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list-backed rows: each row is the given layout, filled by bindViews.
 */
public abstract class QMArrayAdapter<T> extends ArrayAdapter<T> {

	/**
	 * The same list handed to ArrayAdapter, so subclasses can read items by position from it.
	 */
	protected List<T> qList;
	protected QPStyleSheet styleSheet;
	protected Context mContext;

	private final int rowLayout;

	public QMArrayAdapter(Context context, QPQuickEvent qpQuickEvent, int rowLayout, ArrayList<T> list) {
		super(context, rowLayout, list);
		this.qList = list;
		this.mContext = context;
		this.rowLayout = rowLayout;
		this.styleSheet = qpQuickEvent.getStyleSheet();
	}

	protected abstract void bindViews(View view, int position);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(rowLayout, parent, false);
		bindViews(view, position);
		return view;
	}
}
