/*
 * Keeps one manager per process that tracks the container app and caches each event by app id. The
 * chosen event's id is stored in shared preferences under one key, so it survives restarts. The
 * events themselves are built on first lookup and held in memory until the current one is reset.
 * Looking up an unknown id creates the event and loads its components, so even a plain query such
 * as getQPEventLocaleManager can trigger that setup.
 */
package com.dralatix.quickstart.configuration;

import android.content.Context;
import android.text.TextUtils;

import com.dralatix.core.QPContext;
import com.dralatix.core.data.dao.MySnapEventDAO;
import com.dralatix.core.data.dao.MySnapEventDAOImpl;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.utility.QMSharedPreferenceUtility;
import com.dralatix.utility.QPSharedPreferenceUtility;
import com.dralatix.utility.QPSharedPreferenceUtilityCore;

import java.util.HashMap;
import java.util.Map;

import dagger.ObjectGraph;

/**
 * Holds the container app and each event that has been opened, building an event from its data on
 * first use. The current event's id is kept in the preferences.
 */
public class QPMultiEventManagerImpl implements QPMultiEventManager {

	private static final String CURRENT_EVENT_KEY = "currentQuickEventId";
	/**
	 * Null until createInstance runs; callers such as L.getString check for that.
	 */
	private static QPMultiEventManagerImpl instance;

	private final Context context;
	private final ObjectGraph appObjectGraph;
	/**
	 * Events already built, keyed by app id, and touched only inside the synchronized methods.
	 */
	private final Map<String, QPQuickEvent> events = new HashMap<>();

	private QPMultiEventManagerImpl(Context context, ObjectGraph appObjectGraph) {
		this.context = context;
		this.appObjectGraph = appObjectGraph;
	}

	/** Made by the application when it starts. */
	public static void createInstance(Context context, ObjectGraph appObjectGraph) {
		instance = new QPMultiEventManagerImpl(context, appObjectGraph);
	}

	public static QPMultiEventManager getInstance() {
		return instance;
	}

	@Override
	public String getContainerAppId() {
		return context.getString(R.string.containerAppId);
	}

	@Override
	public boolean isSnapAppContainerEnabled() {
		return context.getResources().getBoolean(R.bool.containerEnabled);
	}

	@Override
	public String getAppId() {
		String current = getCurrentQuickEventId();
		// When the preference is empty or absent, no event is chosen and the container's id is
		// used.
		return TextUtils.isEmpty(current) ? getContainerAppId() : current;
	}

	@Override
	public String getCurrentQuickEventId() {
		return QMSharedPreferenceUtility.getStringSharedPreferences(context, CURRENT_EVENT_KEY, "");
	}

	@Override
	public void setCurrentQuickEventId(String appId) {
		QMSharedPreferenceUtility.putStringSharedPreferences(context, CURRENT_EVENT_KEY, appId);
	}

	@Override
	public synchronized void resetCurrentSnapEvent() {
		// Tears down the cached event's components and drops the event, then removes the key, so
		// later calls see no current event and getAppId falls back to the container.
		QPQuickEvent current = events.remove(getCurrentQuickEventId());
		if (current != null) {
			for (QPComponent component : current.getQPComponentsByName().values()) {
				component.tearDown();
			}
		}
		QMSharedPreferenceUtility.removeKey(context, CURRENT_EVENT_KEY);
	}

	@Override
	public synchronized QPQuickEvent getSnapEventByAppId(String appId) {
		if (TextUtils.isEmpty(appId)) {
			return null;
		}
		QPQuickEvent event = events.get(appId);
		if (event == null) {
			event = new QPQuickEvent(appId);
			// The event is stored before loading, so a lookup of the same id during component
			// setup returns this event instead of building another, since the lock is reentrant.
			events.put(appId, event);
			event.loadComponents(context, appObjectGraph);
		}
		return event;
	}

	@Override
	public QPQuickEvent getContainerQuickEvent() {
		return getSnapEventByAppId(getContainerAppId());
	}

	@Override
	public QPQuickEvent getCurrentQuickEvent() {
		return getSnapEventByAppId(getCurrentQuickEventId());
	}

	@Override
	public MySnapEventDAO getMySnapEventDAO() {
		QPContext container = new QPContext(getContainerAppId());
		return new MySnapEventDAOImpl(container, new QPLocaleManagerCore(container));
	}

	@Override
	public QPSharedPreferenceUtility getQPSharedPreferenceUtility() {
		return new QPSharedPreferenceUtilityCore(context);
	}

	@Override
	public QPLocaleManager getQPEventLocaleManager(String appId) {
		return getSnapEventByAppId(appId).getQPEventLocaleManager();
	}
}
