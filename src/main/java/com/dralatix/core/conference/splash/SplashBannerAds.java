/*
 * Rotates splash banner ads in an image view on the thread that built this object. startRotate
 * loads the ads, either all of them or those of one banner type, and posts a LoadNewAdTask after 5
 * seconds. Each run shows the next ad, stores its id in shared preferences so that the next
 * rotation resumes after it, and posts itself again after that ad's interval. Rotation stops when
 * the list runs out, when the mNbSplash cap is passed, or when an ad has no image URL. stopRotate
 * then closes the cursor, hides the view and sends HANDLER_SPLASH_ADS_FINISHED to the finish
 * handler.
 */
package com.dralatix.core.conference.splash;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.dralatix.conference.bannerads.QPBannerAdsComponent;
import com.dralatix.conference.bannerads.dao.BannerAdDAO;
import com.dralatix.conference.bannerads.model.QPBannerAd;
import com.dralatix.core.tools.log.QL;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.utility.picasso.QPic;

import java.util.ArrayList;
import java.util.Iterator;

public class SplashBannerAds {
	
	/**
	 * This delay, in milliseconds, applies before the first ad and to any ad whose rotate interval
	 * is 0.
	 */
	private static long mDelayMillis = 5000;
	/**
	 * This is the "what" code of the empty message that stopRotate sends to the finish handler.
	 */
	public static final int HANDLER_SPLASH_ADS_FINISHED = 4;
	
	private Context mContext;
	private Handler mHandler;
	private LoadNewAdTask mTask;
	private Handler mFinishHandler;
	private QPBannerAdsComponent mBannerAdsComponent;
	private boolean mFirstTime = true;
	private int mNbSplash = 1;
	private int mNbSplashTemp = 1;
	private Cursor mCursor = null;
	private ImageView mSplashAdImageView ;
	private String mBannerType;
	
	public SplashBannerAds(
			Context context, 
			QPBannerAdsComponent bannerAdsComponent, 
			Handler finishSplashHandler,
			ImageView splashAdImageView, 
			int nbSplash, 
			String bannerType){
		mContext = context;
		// The handler is bound to the looper of the constructing thread, so the object must be
		// built on a thread with a looper. All ad tasks run on that thread.
		mHandler = new Handler();
		mFinishHandler = finishSplashHandler;
		mSplashAdImageView = splashAdImageView;
		mBannerType = bannerType;
		mFirstTime = true;
		mNbSplash = nbSplash;
		// The counter is incremented before the cap check, so with nbSplash 3 at most three ads
		// appear.
		mNbSplashTemp = 0;
		mBannerAdsComponent = bannerAdsComponent;
	}
	
	public void startRotate() {
		BannerAdDAO dao = mBannerAdsComponent.getBannerAdDAO();
		QL.with(this).d("startRotate()");
		// An empty banner type loads the full listing. mBannerType must not be null, because the
		// equals call would throw.
		if (mBannerType.equals("")) {
			mCursor = dao.getListingData(); 
		} else {
			mCursor = dao.getBannerAdsListByBannerType(mBannerType);
		}
		ArrayList<QPBannerAd> splashAdsArrayList = dao.convertToList(mCursor);
		mSplashAdImageView.setVisibility(View.VISIBLE);
		
		Iterator<QPBannerAd> itr = splashAdsArrayList.iterator();
		while ( itr.hasNext() ) {
			QPBannerAd ad = itr.next();
			QL.with(this).d("getting ad: " + ad.getBannerAdId());
		}
		// A repeated startRotate first cancels the pending task, so only one rotation is ever
		// queued on this handler.
		if (mTask != null) {
			mHandler.removeCallbacks(mTask);
		}
			// The view is made visible straight away, but the first ad loads only after
			// mDelayMillis.
			mTask = new LoadNewAdTask(splashAdsArrayList);
			QL.with(this).d("starting new task!");
			mHandler.postDelayed(mTask, mDelayMillis);
	}
	
	public void stopRotate() {
		if (mCursor != null)
			mCursor.close();

		QL.with(this).d("stopRotate()");
		
			Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.fade_out);
			anim.setAnimationListener(new Animation.AnimationListener(){
				
				@Override
				public void onAnimationEnd(Animation animation) {
				}
	
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
	
				@Override
				public void onAnimationStart(Animation animation) {
				}
				
			});
			 if (mTask != null) {
				mHandler.removeCallbacks(mTask);  // Take the next ad off the queue
			 }
             mSplashAdImageView.startAnimation(anim);
             mSplashAdImageView.setVisibility(View.GONE);
			 // Every call closes the cursor and sends the message, so calling stopRotate both
			 // externally and from run reaches the finish handler twice.
			 mFinishHandler.sendEmptyMessage(HANDLER_SPLASH_ADS_FINISHED);
	}
	
	private class LoadNewAdTask implements Runnable {
		
		private Iterator<QPBannerAd> mIterator;
		private ArrayList<QPBannerAd> mSplashAdsArrayList;
		private static final String SPLASH_PREF = "splash_pref";
		private static final String SPLASH_PREF_KEY_AD_ID = "key_ad_splash_id";

		/**
		 * This resumes after the last stored id. For the list A, B, C: a stored B leaves the
		 * iterator before C; a stored C exhausts the iterator, which then restarts at A; an id not
		 * in the list also exhausts it, so display starts at A.
		 */
		public LoadNewAdTask(ArrayList<QPBannerAd> splashAdsArrayList){
            // on each instance of the LoadNewAdTask, retrieve last displayed ad
            SharedPreferences prefs = mContext.getSharedPreferences(SPLASH_PREF, Context.MODE_PRIVATE);
            String lastBannerAdId = prefs.getString(SPLASH_PREF_KEY_AD_ID, "");

			QL.with(this).d("last saved AdId is: " + lastBannerAdId);

			mSplashAdsArrayList = splashAdsArrayList;
			if(mSplashAdsArrayList != null){
				mIterator = mSplashAdsArrayList.iterator();
				if(lastBannerAdId!=null && !TextUtils.isEmpty(lastBannerAdId.trim())){
									
					// advance the iterator past the last displayed ad
					while(mIterator.hasNext()){

						QPBannerAd ad = mIterator.next();

						// Each ad's banner id must be non-null, because the equals call is made on
						// it.
						if(ad.getBannerAdId().equals(lastBannerAdId)){
							QL.with(this).d("has found " + lastBannerAdId);
							break;
							
						}				
					}

					// if we reach the end of the sequence, reset to beginning
					if(!mIterator.hasNext()){
						mIterator = mSplashAdsArrayList.iterator();
					}
				}
			}	
		}

	    @Override
		public void run() {
	    	
	    	QPBannerAd ad;
	    	String adUrl;
	    	// An empty list ends rotation at once, without showing anything.
	    	if(mSplashAdsArrayList.size()>0 ){
	    		if(mIterator.hasNext()){
	    			ad = mIterator.next();
	    			adUrl = ad.getImageUrl();
					QL.with(this).d("display new ad: " + ad.getBannerAdId());
					// The counter lives on the outer object and is not reset by startRotate, so a
					// second rotation keeps counting. With nbSplash 2, runs 1 and 2 store and show
					// their ads. Run 3 reaches 3, skips the store and stops.
					mNbSplashTemp++;
					// an ad within the cap becomes the resume point, with or without an image
					if (mNbSplashTemp <= mNbSplash) {
						storeBannerAdId(ad.getBannerAdId());
					}
	    			if(adUrl != null && !TextUtils.isEmpty(adUrl.trim()) && mNbSplashTemp <= mNbSplash){
                        QPic.with(mContext).loadWithoutMemCache(adUrl)
                                .placeholder(R.drawable.splash)
                                .into(mSplashAdImageView);

                        // The rotate interval is in seconds. For example, 3 becomes a delay of
                        // 3000 ms, while 0 falls back to the 5000 ms default.
                        long delay = ad.getRotateInterval();
		    			if (delay == 0) {
		    				mHandler.postDelayed(this, mDelayMillis);
		    			} else {
		    				mHandler.postDelayed(this, delay*1000);
		    			}
		    		}else{
		    			stopRotate();
		    		}
	    			
	    		}else{
	    			// The iterator is exhausted after the last ad, so the view is hidden here and
	    			// again inside stopRotate.
	    			mSplashAdImageView.setVisibility(View.GONE);
					stopRotate();
	    			
	    		}	
	    	}else{
	    		stopRotate();
	    	}			
		}	
		
		private void storeBannerAdId(String bannerAdId) {
			SharedPreferences settings = mContext.getSharedPreferences(SPLASH_PREF, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			QL.with(this).d("saving: " + bannerAdId);
			editor.putString(SPLASH_PREF_KEY_AD_ID, bannerAdId);
			// commit writes synchronously, so the stored id is in place before any later
			// LoadNewAdTask constructor reads it.
			editor.commit();
		}
	
	}

}
