package com.dralatix.conference.twitter.service;

/** Answers of the Twitter helper that need no answer by default. */
public class TwitterAdapter {
	public void onReturnWithUserImageUrl(String url) {
	}

	public void onLogout() {
	}
}
