package com.dralatix.core.view.search.adapter;

/**
 * One way to search a list: its label, the search box's hint, and the adapter's search type.
 */
public class QMSearchFilterItem {

	public final String title;
	public final String hint;
	public final int searchType;

	private QMSearchFilterItem(String title, String hint, int searchType) {
		this.title = title;
		this.hint = hint;
		this.searchType = searchType;
	}

	public static QMSearchFilterItem buildSearchFilterItem(String title, String hint, int searchType) {
		return new QMSearchFilterItem(title, hint, searchType);
	}
}
