package com.dralatix.qmactivity.details;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.core.database.QPObject;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.localization.L;
import com.dralatix.utility.TextUtility;

/**
 * A part of a details screen that lists the objects linked to it, each opening its own details.
 */
public abstract class QMDetailsListPartialFragment extends QMDetailsFragment {

	protected QPObject mDetailObject;
	protected Cursor mCursor;

	@Override
	protected int getFragmentLayout() {
		return R.layout.list_fragment_partial;
	}

	/** Binds the contents once the view is made. */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		bindContents();
		return mView;
	}

	/** Opens the named component's details of the object. */
	public View.OnClickListener getItemClickListener(final QPObject object, final String componentName) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				QPComponent component = getQPComponentByName(componentName);
				Intent intent = component == null ? null : component.getDetailIntent(mContext, object);
				if (intent != null) {
					intent.putExtra("ID", object.getId());
					startActivity(intent);
				}
			}
		};
	}

	/** The section header (headerSection) with its localized title, hidden when the arguments say so. */
	protected void bindSectionHeader(L title, String fallback) {
		View header = mView.findViewById(R.id.headerSection);
		TextUtility.setLocalizedSectionHeaderView(header, title, fallback, styleSheet.getSecondaryColor(), styleSheet.getDefaultTextSize() + 4, 2);
		if (!getArguments().getBoolean(QMBundleKeys.FRAGMENT_SHOW_SECTION_HEADER, true)) {
			TextUtility.setViewVisibility(header, View.GONE);
		}
	}

	/** Adds a list_row with the title to genericListLayout, opening the named component's details of the object. */
	protected void addRow(String title, QPObject object, String componentName) {
		View row = View.inflate(mContext, R.layout.list_row, null);
		TextUtility.setText((TextView) row.findViewById(R.id.title), title);
		TextUtility.setTextStylePrimary((TextView) row.findViewById(R.id.title), styleSheet);
		row.setOnClickListener(getItemClickListener(object, componentName));
		((ViewGroup) mView.findViewById(R.id.genericListLayout)).addView(row);
	}

	@Override
	public void onDestroy() {
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}
		super.onDestroy();
	}
}
