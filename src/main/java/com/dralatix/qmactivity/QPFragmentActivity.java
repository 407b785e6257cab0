/*
 * Hosts one component's main fragment. onCreate lets the base resolve the event and component,
 * sets the layout, then runs setup and binding. bindContents adds the fragment from
 * getContentFragment into R.id.content only when that container is empty. The search menu item is
 * hidden when the component's list supplies its own menu.
 */
package com.dralatix.qmactivity;

import android.os.Bundle;

import com.dralatix.multi.oracle.openworld16.R;

/**
 * Shows a component's main fragment, with the intent's extras as its arguments.
 */
public class QPFragmentActivity extends QMActionBarFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must hold the R.id.content container before bindContents looks it up.
		setContentView(R.layout.list_fragment_activity_basic);
		setupActivity();
		styleViews();
		bindContents();
	}

	protected QMFragment getContentFragment() {
		// The intent's extras become the fragment's arguments, and an empty bundle stands in for
		// none; without a component there is no fragment.
		return qpComponent == null ? null : qpComponent.getMainFragment(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
	}

	/** A list with its own menu searches in its own way. */
	@Override
	protected boolean getMenuItemIsVisible(int id) {
		// Search is hidden when the list interface provides its own options menu, so the screen
		// does not show a second search item.
		if (id == R.id.search && qpComponent != null && qpComponent.getListFragmentInterface() != null
				&& qpComponent.getListFragmentInterface().providesOptionsMenu()) {
			return false;
		}
		return super.getMenuItemIsVisible(id);
	}

	@Override
	protected void styleViews() {
	}

	@Override
	protected void bindContents() {
		// After recreation the fragment manager has already restored the fragment here, so adding
		// another would stack two copies.
		if (getSupportFragmentManager().findFragmentById(R.id.content) == null) {
			QMFragment fragment = getContentFragment();
			if (fragment != null) {
				getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
			}
		}
	}
}
