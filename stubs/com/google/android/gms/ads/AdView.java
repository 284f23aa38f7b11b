// Stand-in for AdMob's banner view (Google Mobile Ads SDK): a plain grey strip; loadAd makes it loaded
// at once and calls the listener. No ad server is asked.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.TextView;

public class AdView extends TextView {

	private String adUnitId;
	private AdListener listener;

	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.DKGRAY);
		setTextColor(Color.WHITE);
		setText("Ad");
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/**
	 * Ignores the size, whereas the real AdView uses it for the banner it requests.
	 */
	public void setAdSize(AdSize adSize) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		Log.i("AdMob", "banner " + adUnitId + " loaded");
		if (listener != null) {
			listener.onAdLoaded();
		}
	}
}
