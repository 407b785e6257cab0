package com.dralatix.core.pattern.observer;

import android.os.Handler;

/**
 * A screen that sends messages to the handlers its fragments register.
 */
public interface ObservableSubject {
	void registerObserver(String tag, Handler handler);
}
