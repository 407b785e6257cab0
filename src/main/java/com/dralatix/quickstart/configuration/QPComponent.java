package com.dralatix.quickstart.configuration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dralatix.core.database.QPObject;
import com.dralatix.core.tools.log.QL;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.qmactivity.QPListFragmentInterface;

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
	private String name;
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

	void configure(String name, String componentId, String title, boolean isDefault, boolean isVisible, boolean isLoginRequired) {
		this.name = name;
		this.componentId = componentId;
		this.title = title;
		this.isDefault = isDefault;
		this.isVisible = isVisible;
		this.isLoginRequired = isLoginRequired;
	}

	public void setup(Context context) {
	}

	public void onPostSetup(Context context) {
	}

	public void tearDown() {
	}

	public void refresh() {
	}

	public void refresh(QMCallback callback) {
	}

	// The screens a component has: one it lacks is null, with a warning.

	public Intent getDetailIntent(Context context, QPObject object) {
		return missing("detail view");
	}

	public QMFragment getDetailFragment(Context context, QPObject object) {
		return missing("detail fragment");
	}

	public Intent getMainViewIntent(Context context) {
		return missing("main view");
	}

	public QMFragment getMainFragment(Bundle args) {
		return missing("main fragment");
	}

	public Intent getSearchIntent(Context context) {
		return missing("search");
	}

	/** An intent for a screen of this component: its component_id and its event's snapEventAppId. */
	protected Intent componentIntent(Context context, Class<?> screen) {
		return new Intent(context, screen).putExtra("component_id", getComponentId()).putExtra("snapEventAppId", getQPQuickEvent().getAppId());
	}

	private <T> T missing(String what) {
		QL.with(this).w(getClass().getSimpleName() + " has no " + what);
		return null;
	}

	/** What the component's list shows; null when it has no list. */
	public QPListFragmentInterface getListFragmentInterface() {
		return null;
	}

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

	/** The name the event's configuration gives the component. */
	public String getName() {
		return name;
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
