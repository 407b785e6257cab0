/*
 * Resolves a fragment's event, component and style sheet in onCreate, preferring its arguments and
 * falling back to the host screen or the current event. The base onCreateView only inflates the
 * layout into mView. Subclasses then run their own setup, styling and binding against mView and
 * those fields. The UI helpers forward to the host activity and do nothing once the fragment is
 * detached.
 */
package com.dralatix.qmactivity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPMultiEventManager;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.quickstart.configuration.QPQuickEvent;

/**
 * Base of the app's fragments. The event and component come from the arguments ("snapEventAppId",
 * "component_id"), else from the host screen. onCreateView inflates getFragmentLayout(); subclasses
 * then call setupFragment, styleViews and bindContents.
 */
public abstract class QMFragment extends Fragment {

	protected View mView;
	/**
	 * The host activity, stored on attach, so subclasses have a Context from then until they are
	 * destroyed.
	 */
	protected Context mContext;
	protected QPQuickEvent qpQuickEvent;
	protected QPComponent qpComponent;
	protected QPStyleSheet styleSheet;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing arguments are treated as an empty bundle, so every lookup below yields null and
		// the host-based fallbacks apply.
		Bundle args = getArguments() == null ? new Bundle() : getArguments();
		QPMultiEventManager manager = QPMultiEventManagerImpl.getInstance();
		String appId = args.getString("snapEventAppId");
		// An explicit app id wins; otherwise the host screen's event is used, and only a host of
		// another type falls back to the manager's current app id.
		if (!TextUtils.isEmpty(appId)) {
			qpQuickEvent = manager.getSnapEventByAppId(appId);
		} else if (getActivity() instanceof QMActionBarFragmentActivity) {
			qpQuickEvent = ((QMActionBarFragmentActivity) getActivity()).getQPQuickEvent();
		} else {
			qpQuickEvent = manager.getSnapEventByAppId(manager.getAppId());
		}
		// findComponent returns null for a missing id, so a fragment created without
		// "component_id" inherits the host's component on the next line.
		qpComponent = QMActionBarFragmentActivity.findComponent(qpQuickEvent, args.getString("component_id"));
		if (qpComponent == null && getActivity() instanceof QMActionBarFragmentActivity) {
			qpComponent = ((QMActionBarFragmentActivity) getActivity()).qpComponent;
		}
		// The style sheet is read here, so it exists before onCreateView; this step needs a
		// non-null event from the lookup above.
		styleSheet = qpQuickEvent.getStyleSheet();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		mView = inflater.inflate(getFragmentLayout(), container, false);
		return mView;
	}

	protected abstract int getFragmentLayout();

	protected void setupFragment(View view) {
	}

	protected void styleViews() {
	}

	protected void bindContents() {
	}

	public void refresh() {
	}

	/**
	 * The base answers true for any arguments; subclasses may override it to report when they have
	 * nothing to show.
	 */
	public boolean hasContentToShow(Bundle args) {
		return true;
	}

	public QPQuickEvent getQPQuickEvent() {
		return qpQuickEvent;
	}

	public QPComponent getQPComponent() {
		return qpComponent;
	}

	public QPComponent getQPComponentByName(String name) {
		return qpQuickEvent.getQPComponentsByName().get(name);
	}

	/**
	 * Does nothing while detached, so work that finishes after the fragment leaves its screen is
	 * dropped.
	 */
	public void runOnUiThread(Runnable action) {
		if (getActivity() != null) {
			getActivity().runOnUiThread(action);
		}
	}

	public void invalidateOptionsMenu() {
		if (getActivity() != null) {
			// Uses the support version, because the host activities extend the support action bar
			// activity.
			getActivity().supportInvalidateOptionsMenu();
		}
	}
}
