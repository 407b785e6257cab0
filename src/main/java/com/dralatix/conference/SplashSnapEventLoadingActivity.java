/*
 * Readies the event named by the "snapEventAppId" extra: looks it up in the multi-event manager
 * and records its setup as complete. It returns RESULT_OK when the event was found,
 * RESULT_CANCELED otherwise. An event with a banner-ads component rotates splash ads until the
 * handler's message closes the screen; without one the screen closes at once.
 */
package com.dralatix.conference;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.dralatix.conference.bannerads.QPBannerAdsComponent;
import com.dralatix.core.conference.splash.SplashBannerAds;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import com.dralatix.core.tools.log.QL;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.quickstart.configuration.QPMultiEventManager;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;

/**
 * The chosen event's splash: makes the event ready (its databases and components, from the data
 * it ships), records its setup as complete, shows the event's splash banner ads, if it has any, and
 * returns RESULT_OK.
 */
public class SplashSnapEventLoadingActivity extends Activity {

	static final int SPLASH_ADS = 3;
	static final String SPLASH_AD_TYPE = "splash";

	private SplashBannerAds bannerAds;

	public static Bundle getIntentBundle(boolean returnResult) {
		return SplashActivity.getIntentBundle(returnResult);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen);
		String appId = getIntent().getStringExtra("snapEventAppId");
		QPMultiEventManager manager = QPMultiEventManagerImpl.getInstance();
		QPQuickEvent event = manager.getSnapEventByAppId(appId);
		// A failure to record setup is logged and the splash goes on regardless.
		try {
			manager.getMySnapEventDAO().setSetupComplete(appId);
		} catch (Exception e) {
			QL.with(this).e("Unable to record event " + appId + " as ready", e);
		}
		// Set before any finish, so the caller gets the result on both paths.
		setResult(event != null ? RESULT_OK : RESULT_CANCELED);
		QPBannerAdsComponent ads = event == null ? null : (QPBannerAdsComponent) event.getQPComponentsByName().get(QPBannerAdsComponent.getComponentName());
		if (ads == null) {
			finish();
			return;
		}
		// Any message to this handler ends the splash.
		bannerAds = new SplashBannerAds(this, ads, new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message message) {
				finish();
				return true;
			}
		}), (ImageView) findViewById(R.id.splashAd), SPLASH_ADS, SPLASH_AD_TYPE);
		bannerAds.startRotate();
	}

	/** Back skips the ads. */
	@Override
	public void onBackPressed() {
		// super is not called, so Back does not close the screen itself; it only stops the
		// rotation.
		bannerAds.stopRotate();
	}
}
