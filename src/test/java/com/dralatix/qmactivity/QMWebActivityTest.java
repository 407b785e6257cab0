/*
 * Checks that QMWebActivity shows web content in two ways. From a web view component, it should
 * use the component's title, the event's stylesheet background and the component's HTML literal,
 * inside a QMFragment tied to that component. From extras built by QPWebViewBundleBuilderImpl, it
 * should load either a URL or inline HTML. Robolectric runs each activity through setup(), and the
 * WebView shadow records what was loaded.
 */
package com.dralatix.qmactivity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.webkit.WebView;

import com.dralatix.application.QMApplication;
import com.dralatix.conference.webview.QPWebViewComponent;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.testing.Events;
import com.dralatix.utility.QPWebViewBundleBuilderImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QMWebActivityTest {

	@Test
	public void showsTheComponentsPageInTheEventsStyleUnderItsTitle() {
		Events.component("ev8", "w1", "WebView", QPWebViewComponent.class, "Venue Guide");
		// The literal's id equals the component id w1, which is how the page's HTML is expected to
		// be found.
		Events.insert("ev8", "ConferenceDB", "Literals", "literalId", "w1", "androidStr", "<h1>Moscone Center</h1>");
		// The colour #102030 should reach the window background as the opaque ARGB value
		// 0xff102030.
		Events.insert("ev8", "ConferenceDB", "StyleSheets", "backgroundColor", "#102030");
		QPWebViewComponent web = (QPWebViewComponent) QPMultiEventManagerImpl.getInstance().getSnapEventByAppId("ev8")
				.getQPComponentsByName().get(QPWebViewComponent.getComponentName());

		// setup() moves the activity through create, start and resume, so the fragment and its
		// view exist before they are read.
		QMWebActivity activity = Robolectric.buildActivity(QMWebActivity.class, web.getMainViewIntent(QMApplication.context)).setup().get();

		assertEquals("Venue Guide", activity.getSupportActionBar().getTitle());
		assertEquals(0xff102030, ((ColorDrawable) activity.getWindow().getDecorView().getBackground()).getColor());
		QMFragment fragment = (QMFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
		// The fragment should hold the very component instance from the event's map.
		assertSame(web, fragment.getQPComponent());
		WebView webView = (WebView) fragment.getView().findViewById(R.id.webView);
		// The HTML is expected to load through loadDataWithBaseURL rather than as a URL.
		assertEquals("<h1>Moscone Center</h1>", shadowOf(webView).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void loadsAGivenUrlOrHtml() {
		Intent intent = new Intent(QMApplication.context, QMWebActivity.class)
				.putExtras(new QPWebViewBundleBuilderImpl().url("http://127.0.0.1/agenda").enableJavaScript(true).titleActivity("Agenda").build());
		QMWebActivity activity = Robolectric.buildActivity(QMWebActivity.class, intent).setup().get();
		WebView webView = (WebView) activity.findViewById(R.id.webView);
		assertEquals("http://127.0.0.1/agenda", shadowOf(webView).getLastLoadedUrl());
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		assertEquals("Agenda", activity.getSupportActionBar().getTitle());

		// Given content instead of a URL, the HTML should be loaded as data.
		intent = new Intent(QMApplication.context, QMWebActivity.class)
				.putExtras(new QPWebViewBundleBuilderImpl().content("<p>Doors open at 8</p>").build());
		activity = Robolectric.buildActivity(QMWebActivity.class, intent).setup().get();
		webView = (WebView) activity.findViewById(R.id.webView);
		assertEquals("<p>Doors open at 8</p>", shadowOf(webView).getLastLoadDataWithBaseURL().data);
	}
}
