/*
 * Lists the text keys an event may override through its literals, with two helpers: one fetches
 * the current event's text for a key, the other fills numbered placeholders. The lookup uses each
 * constant's exact name as the literal key, so renaming a constant, lower-case ones included,
 * changes which literal it finds.
 */
package com.dralatix.quickstart.localization;

import com.dralatix.quickstart.configuration.QPMultiEventManager;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.quickstart.configuration.QPQuickEvent;

/**
 * The keys of the texts an event can set through its literals.
 */
public enum L {
	ALERT_CONNECTION_ERROR_MESSAGE, ALERT_LOADING_MESSAGE, ALERT_LOGIN_FAILED_TITLE, ALERT_LOGIN_INCORRECT_MESSAGE,
	ALERT_LOGIN_MISSING_FIELDS_MESSAGE, ALERT_LOGIN_REQUIRED_MESSAGE, ALERT_MESSAGE_CACHED, ALERT_MY_SCHEDULE_ADD_MESSAGE,
	ALERT_MY_SCHEDULE_IS_READ_ONLY_MESSAGE, ALERT_MY_SCHEDULE_REMOVE_MESSAGE, ALERT_NO, ALERT_TWITTER_LOGOUT,
	ALERT_TWITTER_SEND_FAIL, ALERT_TWITTER_SEND_SUCCESS, ALERT_WIFI, ALERT_YES, BUTTON_ADD_TO_MYSCHEDULE, BUTTON_OK,
	BUTTON_REMOVE_SCHEDULE, LABEL_ALL, LABEL_ATTENDEES, LABEL_BOOTH_NUMBER, LABEL_COMPANY, LABEL_DATE, LABEL_DESCRIPTION,
	LABEL_DETAILS, LABEL_EMPTY_EXHIBITORS, LABEL_EMPTY_GALLERY, LABEL_EMPTY_GALLERY_MESSAGE, LABEL_EMPTY_POLLS_TITLE,
	LABEL_EMPTY_WHATS_ON_MESSAGE, LABEL_EMPTY_WHATS_ON_TITLE, LABEL_EVENT, LABEL_GAME_TOTAL_POINTS,
	LABEL_GAME_VIEW_LEADERBOARD, LABEL_GENERAL, LABEL_LOCATION, LABEL_LOGIN_REQUIRED, LABEL_LUMI_SESSION_MESSAGE,
	LABEL_MAP, LABEL_NO_DETAILS_AVAILABLE, LABEL_PHOTO_UPLOAD, LABEL_PULL_REFRESH, LABEL_RELEASE_REFRESH, LABEL_SCORE,
	LABEL_SEARCH, LABEL_SEARCH_BOOTH, LABEL_SEARCH_LOCATION, LABEL_TIME, LABEL_TWITTER_LOGOUT, OPTION_CAPTURE_PHOTO,
	OPTION_CHOOSE_FROM_GALLERY, componentDocumentsTitle, componentSpeakersTitle, componentSurveysTitle;

	/** The current event's text for the key (the container's when no event is chosen), else the default. */
	public static String getString(L key, String defaultValue) {
		QPMultiEventManager manager = QPMultiEventManagerImpl.getInstance();
		// The default is returned before the manager exists; otherwise the event is built first if
		// it is not yet held.
		QPQuickEvent event = manager == null ? null : manager.getSnapEventByAppId(manager.getAppId());
		return event == null ? defaultValue : event.getLocaler().getString(key, defaultValue);
	}

	/** Puts the arguments in place of {0}, {1}... */
	public static String format(String pattern, Object... args) {
		if (pattern == null) {
			return null;
		}
		// Each index is replaced wherever it appears, using String.valueOf, so a null argument
		// prints "null". For example, "{0} of {1}" with 3 and 10 gives "3 of 10", and a
		// placeholder with no matching argument stays as written.
		for (int i = 0; i < args.length; i++) {
			pattern = pattern.replace("{" + i + "}", String.valueOf(args[i]));
		}
		return pattern;
	}
}
