/*
 * Checks the banner ads a loading splash shows for event ev9. Only ads of type splash rotate, each
 * for its own rotate interval. After the last one the ad view is hidden and the splash finishes
 * with RESULT_OK. The id of the last ad shown is kept in shared preferences; the tests read it to
 * follow the rotation and write it to start from a given ad. setUp registers the banner ads
 * component and inserts three splash ads around one sponsor ad, ordered by sortOrder.
 */
package com.dralatix.core.conference.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dralatix.application.QMApplication;
import com.dralatix.conference.SplashSnapEventLoadingActivity;
import com.dralatix.conference.bannerads.QPBannerAdsComponent;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.testing.Events;
import com.dralatix.testing.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashBannerAdsTest {

	/**
	 * Reads the stored last-shown ad id, or an empty string when none is stored yet.
	 */
	private static String lastShown() {
		return QMApplication.context.getSharedPreferences("splash_pref", Context.MODE_PRIVATE).getString("key_ad_splash_id", "");
	}

	/**
	 * Advances the main looper's clock by the given seconds and runs each task that falls due, so
	 * timed rotation is stepped through without real waiting.
	 */
	private static void after(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/**
	 * Opens a splash for ev9; the tests open it more than once to check that the stored id carries
	 * over between splashes.
	 */
	private static SplashSnapEventLoadingActivity splash() {
		return Screens.open(SplashSnapEventLoadingActivity.class,
				new Intent(QMApplication.context, SplashSnapEventLoadingActivity.class).putExtra("snapEventAppId", "ev9"));
	}

	@Before
	public void setUp() {
		Events.component("ev9", "b1", "BannerAds", QPBannerAdsComponent.class, "Ads");
		Events.insert("ev9", "ConferenceDB", "BannerAds", "bannerAdId", "a1", "bannerType", "splash", "imageUrl", "http://127.0.0.1/ads/a1.png", "rotateInterval", 1, "sortOrder", 1);
		// A sponsor ad placed between splash ads by sortOrder; the splash rotation should skip it.
		Events.insert("ev9", "ConferenceDB", "BannerAds", "bannerAdId", "s1", "bannerType", "sponsor", "imageUrl", "http://127.0.0.1/ads/s1.png", "sortOrder", 2);
		Events.insert("ev9", "ConferenceDB", "BannerAds", "bannerAdId", "a2", "bannerType", "splash", "imageUrl", "http://127.0.0.1/ads/a2.png", "rotateInterval", 2, "sortOrder", 3);
		// a3 has no rotateInterval.
		Events.insert("ev9", "ConferenceDB", "BannerAds", "bannerAdId", "a3", "bannerType", "splash", "imageUrl", "http://127.0.0.1/ads/a3.png", "sortOrder", 4);
	}

	@Test
	public void theSplashRotatesItsTypeOfAdsThenHidesThemAndEnds() {
		SplashSnapEventLoadingActivity screen = splash();
		View ad = screen.findViewById(R.id.splashAd);
		assertEquals(View.VISIBLE, ad.getVisibility());
		assertFalse(screen.isFinishing());
		// a1 is checked after five seconds; then a1's 1-second interval leads to a2, and a2's
		// 2-second interval leads to a3.
		after(5);
		assertEquals("a1", lastShown());
		after(1);
		assertEquals("a2", lastShown());
		after(2);
		// the cap of three ads shows all three
		assertEquals("a3", lastShown());
		assertFalse(screen.isFinishing());
		// Five more seconds after a3 should end the splash: ad hidden, activity finishing, result
		// OK.
		after(5);
		assertEquals(View.GONE, ad.getVisibility());
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

		// after the last ad, the next splash starts again at the first
		splash();
		// The stored id is now a3, the last ad, so the next splash is expected to wrap round to
		// a1.
		after(5);
		assertEquals("a1", lastShown());
	}

	@Test
	public void theNextSplashResumesAfterTheLastAdWithinTheCapEvenWithoutAnImage() {
		// Blanks a2's image URL to check that an ad without an image still takes its turn.
		Events.db("ev9", "ConferenceDB").execSQL("UPDATE BannerAds SET imageUrl = '' WHERE bannerAdId = 'a2'");
		// commit writes synchronously, so the splash opened next already reads a1 as the last ad
		// shown.
		QMApplication.context.getSharedPreferences("splash_pref", Context.MODE_PRIVATE).edit().putString("key_ad_splash_id", "a1").commit();
		splash();
		after(5);
		// Resuming after a1, this splash records a2 despite its empty image URL, and the one after
		// records a3.
		assertEquals("a2", lastShown());
		splash();
		after(5);
		assertEquals("a3", lastShown());
	}
}
