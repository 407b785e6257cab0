/*
 * Collects web-screen options into one Bundle under the interface's key constants. Each setter
 * returns this so calls can be chained. Calling a setter twice overwrites the earlier value.
 */
package com.dralatix.utility;

import android.os.Bundle;

public class QPWebViewBundleBuilderImpl implements QPWebViewBundleBuilder {

	/**
	 * Keys that are never set stay absent, so the reading side falls back on its own get defaults
	 * for them.
	 */
	private final Bundle bundle = new Bundle();

	@Override
	public QPWebViewBundleBuilder url(String url) {
		// URL and content are stored under separate keys, so setting both keeps both.
		bundle.putString(URL, url);
		return this;
	}

	@Override
	public QPWebViewBundleBuilder content(String html) {
		bundle.putString(CONTENT, html);
		return this;
	}

	@Override
	public QPWebViewBundleBuilder enableJavaScript(boolean enable) {
		bundle.putBoolean(JAVASCRIPT, enable);
		return this;
	}

	@Override
	public QPWebViewBundleBuilder enableZooming(boolean enable) {
		bundle.putBoolean(ZOOM, enable);
		return this;
	}

	@Override
	public QPWebViewBundleBuilder launchInDefaultBrowser(boolean launch) {
		bundle.putBoolean(DEFAULT_BROWSER, launch);
		return this;
	}

	@Override
	public QPWebViewBundleBuilder loadFromWeb(boolean load) {
		bundle.putBoolean(LOAD_FROM_WEB, load);
		return this;
	}

	@Override
	public QPWebViewBundleBuilder titleActivity(String title) {
		bundle.putString(TITLE, title);
		return this;
	}

	/** A copy of what is set so far; the builder can go on being used. */
	@Override
	public Bundle build() {
		return new Bundle(bundle);
	}
}
