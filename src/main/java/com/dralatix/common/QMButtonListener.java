package com.dralatix.common;

/** A screen told that its fragment's button was pressed. */
public interface QMButtonListener {
	void onButtonPressed();
}
