/*
 * Makes the app read as a single-event build in tests: its Resources are wrapped once, on first
 * use, so only the containerEnabled boolean reads false.
 */
package com.dralatix.testing;

import android.content.res.Resources;

import com.dralatix.application.QMApplication;
import com.dralatix.multi.oracle.openworld16.R;

/** The app built as a single-event app: its container setting is false. */
public class SingleEventApplication extends QMApplication {

	private Resources resources;

	@Override
	public Resources getResources() {
		if (resources == null) {
			Resources base = super.getResources();
			resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
				@Override
				public boolean getBoolean(int id) {
					// The && short-circuits, so containerEnabled never reaches the base resources,
					// and every other id does.
					return id != R.bool.containerEnabled && super.getBoolean(id);
				}
			};
		}
		return resources;
	}
}
