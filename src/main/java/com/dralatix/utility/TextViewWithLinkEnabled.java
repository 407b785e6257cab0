/*
 * Handles touches itself. A touch on a clickable span is consumed, and the first span found fires
 * when the finger is lifted. Any other touch returns false, so it passes on to parent views such
 * as the list row.
 */
package com.dralatix.utility;

import android.content.Context;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A text view whose links can be tapped while a tap elsewhere on it goes to the list row.
 */
public class TextViewWithLinkEnabled extends TextView {

	public TextViewWithLinkEnabled(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getText() instanceof Spanned && getLayout() != null) {
			// The touch point is shifted by padding and scroll into text-layout coordinates, then
			// mapped to a line and a character offset.
			int line = getLayout().getLineForVertical((int) event.getY() - getTotalPaddingTop() + getScrollY());
			int offset = getLayout().getOffsetForHorizontal(line, event.getX() - getTotalPaddingLeft() + getScrollX());
			ClickableSpan[] links = ((Spanned) getText()).getSpans(offset, offset, ClickableSpan.class);
			if (links.length > 0) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					links[0].onClick(this);
				}
				// Returning true on the down event is what lets this view receive the matching up
				// event.
				return true;
			}
		}
		return false;
	}
}
