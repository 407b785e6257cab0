/*
 * Names of Intent and Bundle extras passed between screens; sender and receiver must use the same
 * constant, as a changed value breaks the hand-off.
 */
package com.dralatix.common;

/**
 * Keys of the extras that screens hand each other.
 */
public class QMBundleKeys {
	public static final String APPLICATION_START_EVENT_CHOSEN = "applicationStartEventChosen";
	public static final String APPLICATION_START_REQUEST_FOR_LOGIN = "applicationStartRequestForLogin";
	public static final String EVENT_ID = "eventId";
	public static final String FRAGMENT_SHOW_SECTION_HEADER = "fragmentShowSectionHeader";
	public static final String PHOTO_RECORD_ID = "photoRecordId";
	public static final String SEARCH_INDEX = "searchIndex";
	public static final String TWITTER_SCREEN_NAME = "twitterScreenName";
	public static final String VIDEOS_URI = "videosUri";
}
