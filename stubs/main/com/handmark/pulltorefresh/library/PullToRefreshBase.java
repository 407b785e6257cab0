/*
 * Imitates the pull-to-refresh view with a plain TextView header; a release past a quarter of the
 * view's height shows the refreshing label and calls the listener.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Replacement for the pull-to-refresh library, which no registry serves: a header over a view; a
 * drag down from the view's top (or setRefreshing) shows the header and calls the refresh listener
 * until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout implements ILoadingLayout {

	/**
	 * Only two modes here; the library's Mode also has PULL_FROM_END, BOTH and
	 * MANUAL_REFRESH_ONLY.
	 */
	public enum Mode {
		DISABLED, PULL_FROM_START
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	private final TextView header;
	private final T refreshableView;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> onRefreshListener;
	protected OnLastItemVisibleListener onLastItemVisibleListener;
	private LastUpdatedLabelCallback lastUpdatedLabelCallback;
	private CharSequence pullLabel = "";
	private CharSequence releaseLabel = "";
	private CharSequence refreshingLabel = "";
	private boolean refreshing;
	private float downY = -1;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = new TextView(context);
		header.setVisibility(GONE);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the view shows its start, where a drag down pulls. */
	protected abstract boolean isReadyForPull();

	public T getRefreshableView() {
		return refreshableView;
	}

	public ILoadingLayout getLoadingLayoutProxy() {
		return this;
	}

	/**
	 * Empty body: this stub draws no indicator, while the library shows pull indicators when this
	 * is true.
	 */
	public void setShowIndicator(boolean show) {
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		onLastItemVisibleListener = listener;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	/** Starts a refresh, as a pull does, unless pulling is off or one runs. */
	public void setRefreshing() {
		if (mode == Mode.DISABLED || refreshing) {
			return;
		}
		refreshing = true;
		showHeader(refreshingLabel);
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		}
	}

	public void onRefreshComplete() {
		refreshing = false;
		header.setVisibility(GONE);
	}

	private void showHeader(CharSequence label) {
		CharSequence updated = lastUpdatedLabelCallback == null ? null : lastUpdatedLabelCallback.getLastUpdatedLabel();
		header.setText(updated == null ? label : label + "\n" + updated);
		header.setVisibility(VISIBLE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = mode != Mode.DISABLED && !refreshing && isReadyForPull() ? event.getY() : -1;
		}
		return downY >= 0 && event.getAction() == MotionEvent.ACTION_MOVE && event.getY() > downY;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (downY < 0) {
			return false;
		}
		boolean released = event.getY() - downY > getHeight() / 4f;
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			showHeader(released ? releaseLabel : pullLabel);
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			downY = -1;
			header.setVisibility(GONE);
			if (released && event.getAction() == MotionEvent.ACTION_UP) {
				setRefreshing();
			}
		}
		return true;
	}

	@Override
	public void setLastUpdatedLabelCallback(LastUpdatedLabelCallback callback) {
		lastUpdatedLabelCallback = callback;
	}

	@Override
	public void setPullLabel(CharSequence label) {
		pullLabel = label;
	}

	@Override
	public void setRefreshingLabel(CharSequence label) {
		refreshingLabel = label;
	}

	@Override
	public void setReleaseLabel(CharSequence label) {
		releaseLabel = label;
	}
}
