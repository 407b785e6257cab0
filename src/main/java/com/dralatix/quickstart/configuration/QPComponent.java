package com.dralatix.quickstart.configuration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dralatix.core.database.QPObject;
import com.dralatix.qmactivity.QMFragment;

import java.util.HashSet;
import java.util.Set;

import dagger.ObjectGraph;

/**
 * One feature of an event (events, speakers, login...). The event creates its components from its
 * configuration, gives each its id, title and flags, then calls setup and onPostSetup.
 */
public abstract class QPComponent {

	protected QPLocaleAccessor localer;

	private final QPQuickEvent qpQuickEvent;
	private final ObjectGraph appObjectGraph;
	private String componentId;
	private String title;
	private boolean isDefault;
	private boolean isVisible;
	private boolean isLoginRequired;

	public QPComponent(Context context, QPQuickEvent qpQuickEvent, ObjectGraph appObjectGraph) {
		this.qpQuickEvent = qpQuickEvent;
		this.appObjectGraph = appObjectGraph;
		this.localer = qpQuickEvent.getLocaler();
	}

	void configure(String componentId, String title, boolean isDefault, boolean isVisible, boolean isLoginRequired) {
		this.componentId = componentId;
		this.title = title;
		this.isDefault = isDefault;
		this.isVisible = isVisible;
		this.isLoginRequired = isLoginRequired;
	}

	public abstract void setup(Context context);

	public void onPostSetup(Context context) {
	}

	public abstract void tearDown();

	public abstract void refresh();

	public abstract void refresh(QMCallback callback);

	public abstract Intent getDetailIntent(Context context, QPObject object);

	public abstract QMFragment getDetailFragment(Context context, QPObject object);

	public abstract Intent getMainViewIntent(Context context);

	public abstract QMFragment getMainFragment(Bundle args);

	public abstract Intent getSearchIntent(Context context);

	/** Names of the components this one works with; the event warns when one is missing. */
	protected Set<String> getDependentComponentNames() {
		return new HashSet<>();
	}

	public QPQuickEvent getQPQuickEvent() {
		return qpQuickEvent;
	}

	public ObjectGraph getAppObjectGraph() {
		return appObjectGraph;
	}

	public String getComponentId() {
		return componentId;
	}

	public String getTitle() {
		return title;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public boolean isVisible() {
		return isVisible;
	}

	public boolean isLoginRequired() {
		return isLoginRequired;
	}
}
