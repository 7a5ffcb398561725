// Stand-in for the ad network's SDK, which can't be had here. There is no ad network: loadAd()
// shows a plain grey placeholder banner, 50dp high, and tells the listener that the ad loaded.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View implements Ad {
	private AdListener listener;

	/**
	 * placementId and adSize are ignored here, unlike the SDK, which requests an ad for that
	 * placement and size.
	 */
	public AdView(Context context, String placementId, AdSize adSize) {
		super(context);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/** The banner is as wide as it may be and 50dp high. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
				(int) (50 * getResources().getDisplayMetrics().density));
	}

	/** Loads the banner. */
	public void loadAd() {
		setBackgroundColor(Color.LTGRAY);
		if (listener != null) {
			listener.onAdLoaded(this);
		}
	}
}
