package com.handmark.pulltorefresh.library;

/**
 * Replacement for the pull-to-refresh library, which no registry serves: the labels the refresh
 * header shows.
 */
public interface ILoadingLayout {

	/** Gives the "last updated" text each time the header shows. */
	interface LastUpdatedLabelCallback {
		CharSequence getLastUpdatedLabel();
	}

	void setLastUpdatedLabelCallback(LastUpdatedLabelCallback callback);

	void setPullLabel(CharSequence label);

	void setRefreshingLabel(CharSequence label);

	void setReleaseLabel(CharSequence label);
}
