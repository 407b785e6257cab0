/*
 * Configures a WebView from its arguments, then picks what to show. An explicit URL or HTML comes
 * first, else the component's literal, which counts as a URL only when it is a single http(s)
 * address. A URL opens either in an outside browser or in the WebView. The installed client keeps
 * link clicks inside the same WebView.
 */
package com.dralatix.qmactivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.utility.QPWebViewBundleBuilder;

/**
 * Shows a URL or HTML content, as set by a QPWebViewBundleBuilder, else the page of the web component
 * it belongs to. Links stay in the app, unless the arguments ask for the device's browser.
 */
public class QMWebFragment extends QMFragment {

	protected WebView webView;
	protected boolean mShowNavigation;

	public static QMWebFragment newInstance(Bundle args) {
		QMWebFragment fragment = new QMWebFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getFragmentLayout() {
		return R.layout.web_fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The base onCreateView has only inflated mView, so this fragment runs setup, styling and
		// binding itself, in an order where bindContents needs webView.
		setupFragment(mView);
		styleViews();
		bindContents();
		return mView;
	}

	@Override
	protected void setupFragment(View view) {
		super.setupFragment(view);
		Bundle args = getArguments() == null ? new Bundle() : getArguments();
		webView = (WebView) view.findViewById(R.id.webView);
		// getBoolean defaults to false, so JavaScript and zoom stay off unless the arguments
		// enable them.
		webView.getSettings().setJavaScriptEnabled(args.getBoolean(QPWebViewBundleBuilder.JAVASCRIPT));
		webView.getSettings().setBuiltInZoomControls(args.getBoolean(QPWebViewBundleBuilder.ZOOM));
		setWebviewClientToHandleUrlClicksToStayInApp();
	}

	@Override
	protected void bindContents() {
		super.bindContents();
		Bundle args = getArguments() == null ? new Bundle() : getArguments();
		String url = args.getString(QPWebViewBundleBuilder.URL);
		String content = args.getString(QPWebViewBundleBuilder.CONTENT);
		// The component's literal is used only when the arguments give neither a URL nor content.
		if (url == null && content == null && qpComponent != null) {
			// a web component's page is the event's literal named after the component: a URL or HTML
			content = qpQuickEvent.getLiteralStringByKey(qpComponent.getComponentId());
			// The whole literal must match: one http or https address with no spaces counts as a
			// URL, while HTML markup or text with spaces stays content.
			if (content != null && content.matches("https?://\\S+")) {
				url = content;
			}
		}
		if (url == null) {
			loadContentInWebView(webView, content);
		} else if (args.getBoolean(QPWebViewBundleBuilder.DEFAULT_BROWSER)) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} else {
			loadUrlInWebview(webView, url);
		}
	}

	protected void setWebviewClientToHandleUrlClicksToStayInApp() {
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				loadUrlInWebview(view, url);
				return true;
			}
		});
	}

	public void loadUrlInWebview(WebView view, String url) {
		view.loadUrl(url);
	}

	protected void loadContentInWebView(WebView view, String html) {
		// Null HTML becomes an empty page, and the null base URL gives the content no origin to
		// resolve relative links against.
		view.loadDataWithBaseURL(null, html == null ? "" : html, "text/html", "utf-8", null);
	}
}
