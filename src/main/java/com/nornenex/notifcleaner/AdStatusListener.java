/*
 * Receives Facebook ads SDK callbacks and shows the main screen's ad container only once an ad has
 * loaded, hiding it on error; clicks are ignored.
 */
package com.nornenex.notifcleaner;

import android.util.Log;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

class AdStatusListener implements AdListener {
	final MainActivity activity;
	
	AdStatusListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onError(Ad ads, AdError adError) {
		Log.d("NotifCleaner", "ads onError");
		// The null check skips the change when the activity has no ad container.
		if (activity.adsLayout != null) {
			activity.adsLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAdLoaded(Ad ads) {
		Log.d("NotifCleaner", "ads onAdloaded");
		if (activity.adsLayout != null) {
			activity.adsLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAdClicked(Ad ads) {

	}
}
