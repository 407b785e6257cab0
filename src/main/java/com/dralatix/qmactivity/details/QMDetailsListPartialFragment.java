package com.dralatix.qmactivity.details;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.dralatix.core.database.QPObject;
import com.dralatix.quickstart.configuration.QPComponent;

/**
 * A part of a details screen that lists the objects linked to it, each opening its own details.
 */
public abstract class QMDetailsListPartialFragment extends QMDetailsFragment {

	protected QPObject mDetailObject;
	protected Cursor mCursor;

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

	@Override
	public void onDestroy() {
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}
		super.onDestroy();
	}
}
