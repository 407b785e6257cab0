package com.viewpagerindicator.swipey;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.dralatix.qmstylesheet.QPStyleSheet;

/**
 * Replacement for the swipey tabs library, which no registry serves: a tab button in the event's
 * colours, the primary colour marking the selected tab.
 */
public class ViewPagerTabButton extends Button {

	private QPStyleSheet styleSheet;

	public ViewPagerTabButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStyle(QPStyleSheet styleSheet) {
		this.styleSheet = styleSheet;
		setSelected(isSelected());
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		if (styleSheet != null) {
			setTextColor(selected ? styleSheet.getButtonTextColor() : styleSheet.getSecondaryColor());
			setBackgroundColor(selected ? styleSheet.getPrimaryColor() : styleSheet.getBackgroundColor());
		}
	}
}
