// Stand-in for the ad network's SDK, which can't be had here: what an AdView tells of its ad.
package com.facebook.ads;

public interface AdListener {
	void onError(Ad ad, AdError adError);

	void onAdLoaded(Ad ad);

	void onAdClicked(Ad ad);
}
