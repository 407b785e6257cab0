package com.dralatix.qmactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ProgressBar;

import com.dralatix.analytics.QuickAnalytics;
import com.dralatix.conference.core.user.QPUserManagerCore;
import com.dralatix.conference.start.QPStartComponent;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPMultiEventManager;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.quickstart.configuration.QPQuickEvent;

/**
 * Base of the app's screens. The intent names the event ("snapEventAppId", else the current event,
 * else the container) and the component ("component_id"); the screen takes the event's style and
 * the title "activity_title", else the component's title. Subclasses lay out their views, then call
 * setupActivity, styleViews and bindContents.
 */
public abstract class QMActionBarFragmentActivity extends ActionBarActivity {

	protected QPQuickEvent qpQuickEvent;
	protected QPComponent qpComponent;
	protected QPStyleSheet styleSheet;

	private boolean loadingProgressBarVisible;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// before super.onCreate, which creates the fragments of a recreated screen, and they read these
		QPMultiEventManager manager = QPMultiEventManagerImpl.getInstance();
		String appId = getIntent().getStringExtra("snapEventAppId");
		qpQuickEvent = manager.getSnapEventByAppId(TextUtils.isEmpty(appId) ? manager.getAppId() : appId);
		qpComponent = findComponent(qpQuickEvent, getIntent().getStringExtra("component_id"));
		styleSheet = qpQuickEvent.getStyleSheet();
		super.onCreate(savedInstanceState);
	}

	/** The event's component with the id, or null. */
	static QPComponent findComponent(QPQuickEvent event, String componentId) {
		for (QPComponent component : event.getQPComponentsByName().values()) {
			if (component.getComponentId() != null && component.getComponentId().equals(componentId)) {
				return component;
			}
		}
		return null;
	}

	/** Title, up navigation and the event's background. */
	protected void setupActivity() {
		String title = getIntent().getStringExtra("activity_title");
		if (TextUtils.isEmpty(title) && qpComponent != null) {
			title = qpComponent.getTitle();
		}
		if (!TextUtils.isEmpty(title)) {
			setActivityTitle(title);
		}
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		getWindow().getDecorView().setBackgroundColor(styleSheet.getBackgroundColor());
	}

	protected abstract void styleViews();

	protected abstract void bindContents();

	/** Reloads the screen's content. */
	public void refresh() {
	}

	public QPQuickEvent getQPQuickEvent() {
		return qpQuickEvent;
	}

	public QPStyleSheet getStyleSheet() {
		return styleSheet;
	}

	public QPComponent getQPComponentByName(String name) {
		return qpQuickEvent.getQPComponentsByName().get(name);
	}

	/** The action bar shows the activity's title, so a later setTitle shows too. */
	public void setActivityTitle(String title) {
		setTitle(title);
	}

	/** Shows or hides the spinner in the action bar; any thread may call it. */
	public void setLoadingProgressBarVisible(final boolean visible) {
		loadingProgressBarVisible = visible;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (getSupportActionBar() != null) {
					if (getSupportActionBar().getCustomView() == null) {
						ProgressBar progressBar = new ProgressBar(QMActionBarFragmentActivity.this);
						progressBar.setIndeterminate(!shouldRequestActionBarDeterminateProgressBar());
						getSupportActionBar().setCustomView(progressBar);
					}
					getSupportActionBar().setDisplayShowCustomEnabled(loadingProgressBarVisible);
				}
			}
		});
	}

	public boolean isLoadingProgressBarVisible() {
		return loadingProgressBarVisible;
	}

	protected boolean shouldRequestActionBarDeterminateProgressBar() {
		return false;
	}

	/** Opens the component's search screen. */
	protected void launchSearchView() {
		Intent search = qpComponent == null ? null : qpComponent.getSearchIntent(this);
		if (search != null) {
			startActivity(search);
		}
	}

	/** Search shows when the component has a search screen other than this one; home, back to the previous screen, is hidden. */
	protected boolean getMenuItemIsVisible(int id) {
		if (id == R.id.search) {
			Intent search = qpComponent == null ? null : qpComponent.getSearchIntent(this);
			return search != null && !search.getComponent().getClassName().equals(getClass().getName());
		}
		return id != R.id.home;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_base, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			item.setVisible(getMenuItemIsVisible(item.getItemId()));
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home || id == R.id.home) {
			// up from an event's main screen goes back to the container's event chooser
			if (qpComponent instanceof QPStartComponent && QPMultiEventManagerImpl.getInstance().isSnapAppContainerEnabled()) {
				QPUserManagerCore.sharedUserManager().setUserHasChosenEvent(false, "");
			}
			finish();
			return true;
		} else if (id == R.id.search && getMenuItemIsVisible(id)) {
			launchSearchView();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public String[] getAnalyticsParams() {
		return new String[0];
	}

	public void reportAnalytics(String action, String... params) {
		reportAnalyticsWithName(qpComponent == null ? getClass().getSimpleName() : qpComponent.getTitle(), action, params);
	}

	public void reportAnalyticsWithName(String componentName, String action, String... params) {
		QMAnalyticsHelper.reportAnalytics(this, componentName, action, params);
	}

	public void stopAnalytics() {
		QuickAnalytics.stopSession(getClass().getSimpleName());
	}
}
