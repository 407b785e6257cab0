package com.dralatix.utility;

import android.os.Bundle;

/**
 * Builds the arguments of a web screen: a URL or HTML content, and how to show it.
 */
public interface QPWebViewBundleBuilder {
	String URL = "url";
	String CONTENT = "content";
	String JAVASCRIPT = "enableJavaScript";
	String ZOOM = "enableZooming";
	String DEFAULT_BROWSER = "launchInDefaultBrowser";
	String LOAD_FROM_WEB = "loadFromWeb";
	String TITLE = "activity_title";

	QPWebViewBundleBuilder url(String url);

	QPWebViewBundleBuilder content(String html);

	QPWebViewBundleBuilder enableJavaScript(boolean enable);

	QPWebViewBundleBuilder enableZooming(boolean enable);

	QPWebViewBundleBuilder launchInDefaultBrowser(boolean launch);

	QPWebViewBundleBuilder loadFromWeb(boolean load);

	QPWebViewBundleBuilder titleActivity(String title);

	Bundle build();
}
