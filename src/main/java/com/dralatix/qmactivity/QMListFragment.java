/*
 * Lets a list fragment receive messages from its host screen. onCreateView inflates mLayout and
 * runs the subclass's setup hook. If mObservable is set by then, it registers a main-looper
 * Handler that forwards each message to handleObserverMessage.
 */
package com.dralatix.qmactivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dralatix.core.pattern.observer.ObservableSubject;

/**
 * Base of a list fragment fed by its host screen: the host (an ObservableSubject) sends messages,
 * which reach handleObserverMessage. onCreateView inflates mLayout and calls setupBaseListFragment.
 */
public abstract class QMListFragment extends QMFragment {

	/**
	 * Layout resource inflated by onCreateView; a subclass must set it beforehand, because this
	 * class ignores getFragmentLayout.
	 */
	protected int mLayout;
	protected ListView mListView;
	protected ObservableSubject mObservable;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(mLayout, container, false);
		// Runs before registration, so a subclass may assign mObservable here and still be
		// registered.
		setupBaseListFragment();
		if (mObservable != null) {
			// The tag is the fragment's simple class name, and the Handler runs on the main
			// looper, so handleObserverMessage always runs on the UI thread.
			mObservable.registerObserver(getClass().getSimpleName(), new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message message) {
					handleObserverMessage(message);
				}
			});
		}
		return mView;
	}

	public int getRowLayout() {
		return 0;
	}

	protected void setupBaseListFragment() {
	}

	protected void bindListViewContents(int rowLayout) {
	}

	protected boolean handleObserverMessage(Message message) {
		return false;
	}

	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		return null;
	}
}
