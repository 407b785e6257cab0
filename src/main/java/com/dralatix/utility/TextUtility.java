/*
 * Sets text, style, visibility and links on views, and wraps plain text in a coloured HTML page
 * for web views. The style presets take size and colours from a QPStyleSheet. The localized
 * setters look up text through L, with a default as fallback, and pass it to setText.
 */
package com.dralatix.utility;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.quickstart.localization.L;

import java.util.regex.Pattern;

/**
 * Null-safe helpers for text views: a missing view is skipped.
 */
public class TextUtility {

	/**
	 * TextUtils.isEmpty is true for null as well as for a zero-length string.
	 */
	public static boolean isEmpty(String text) {
		return TextUtils.isEmpty(text);
	}

	/** Shows the text; a null text shows nothing. */
	public static void setText(TextView view, String text) {
		if (view != null) {
			view.setText(text == null ? "" : text);
			// Filling a view also makes it VISIBLE, so setting text on a hidden view reveals it.
			// Call setViewVisibility afterwards to keep it hidden.
			view.setVisibility(View.VISIBLE);
		}
	}

	public static void setLocalizedText(TextView view, L key, String defaultText) {
		setText(view, L.getString(key, defaultText));
	}

	public static void setTextStyle(TextView view, float size, int color, int typefaceStyle) {
		if (view != null) {
			// The size is in scale-independent pixels, so the user's font-scale setting applies.
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
			view.setTextColor(color);
			// defaultFromStyle replaces any custom font family on the view with the default
			// typeface in the given style.
			view.setTypeface(Typeface.defaultFromStyle(typefaceStyle));
		}
	}

	public static void setTextStylePrimary(TextView view, QPStyleSheet styleSheet) {
		// Primary text is bold and two sp larger than the sheet's default size, so a default of 14
		// gives 16.
		setTextStyle(view, styleSheet.getDefaultTextSize() + 2, styleSheet.getPrimaryColor(), Typeface.BOLD);
	}

	public static void setTextStyleSecondary(TextView view, QPStyleSheet styleSheet) {
		setTextStyle(view, styleSheet.getDefaultTextSize(), styleSheet.getSecondaryColor(), Typeface.NORMAL);
	}

	public static void setTextColor(TextView view, int color) {
		if (view != null) {
			view.setTextColor(color);
		}
	}

	public static void setTextSize(TextView view, float size) {
		if (view != null) {
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
		}
	}

	public static void setTextBackgroundColor(TextView view, int color) {
		if (view != null) {
			view.setBackgroundColor(color);
		}
	}

	public static void setTextPadding(TextView view, int left, int top, int right, int bottom) {
		if (view != null) {
			view.setPadding(left, top, right, bottom);
		}
	}

	public static void setTextVisibility(TextView view, int visibility) {
		setViewVisibility(view, visibility);
	}

	public static void setViewVisibility(View view, int visibility) {
		if (view != null) {
			view.setVisibility(visibility);
		}
	}

	/** Fills a section header, a TextView, with the localized title. */
	public static void setLocalizedSectionHeaderView(View header, L key, String defaultText, int color, float size, int typefaceStyle) {
		// A header that is not a TextView becomes null, and both calls below then skip it, leaving
		// the header unchanged.
		TextView title = header instanceof TextView ? (TextView) header : null;
		setText(title, L.getString(key, defaultText));
		setTextStyle(title, size, color, typefaceStyle);
	}

	/** Makes the matches of the pattern links, with the scheme put before them. */
	public static void linkifyTextView(TextView view, String regex, String scheme, Linkify.MatchFilter matchFilter, Linkify.TransformFilter transformFilter) {
		if (view != null) {
			// The regex is compiled on every call, and an invalid one throws
			// PatternSyntaxException.
			Linkify.addLinks(view, Pattern.compile(regex), scheme, matchFilter, transformFilter);
		}
	}

	/** Plain text as an HTML page in the given colour. */
	public static String getHTMLStringContentForWebView(String text, String hexColor) {
		// Newlines become <br/>, and the rest of the text is inserted unchanged, so any markup in
		// it is rendered. A null text gives an empty body.
		return "<html><body style=\"color:" + hexColor + "\">" + (text == null ? "" : text.replace("\n", "<br/>")) + "</body></html>";
	}

	/** Shows the HTML in the web view, coloured; transparent lets the screen's background through. */
	public static void setTextInWebView(WebView webView, String html, String hexColor, boolean transparent) {
		if (webView != null) {
			if (transparent) {
				// When transparent is false, the existing background is left as it is and is not
				// reset to an opaque colour.
				webView.setBackgroundColor(Color.TRANSPARENT);
			}
			// The html argument goes through the same wrapping as plain text, so its newlines also
			// become <br/>.
			webView.loadDataWithBaseURL(null, getHTMLStringContentForWebView(html, hexColor), "text/html", "utf-8", null);
		}
	}
}
