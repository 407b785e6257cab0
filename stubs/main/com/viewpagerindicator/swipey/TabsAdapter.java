package com.viewpagerindicator.swipey;

import android.view.View;

/**
 * Replacement for the swipey tabs library, which no registry serves: the tab view at each position.
 */
public interface TabsAdapter {
	View getView(int position);
}
