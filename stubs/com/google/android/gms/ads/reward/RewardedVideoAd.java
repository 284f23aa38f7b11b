// Stand-in for AdMob's rewarded video (Google Mobile Ads SDK): loadAd makes a video loaded at once;
// show logs, uses it up and reports it watched to the end (onRewarded, then onRewardedVideoAdClosed).
// No ad server is asked and nothing is played.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.util.Log;

public class RewardedVideoAd {

	private RewardedVideoAdListener listener;
	private String adUnitId;
	private boolean loaded;

	public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
		this.listener = listener;
	}

	public void loadAd(String adUnitId, com.google.android.gms.ads.AdRequest request) {
		this.adUnitId = adUnitId;
		loaded = true;
		Log.i("AdMob", "rewarded video " + adUnitId + " loaded");
		if (listener != null) {
			listener.onRewardedVideoAdLoaded();
		}
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		Log.i("AdMob", "rewarded video " + adUnitId + " shown");
		loaded = false;
		if (listener != null) {
			// AdMob also calls onRewardedVideoAdOpened, onRewardedVideoStarted and
			// onRewardedVideoCompleted, but this stub calls only onRewarded and
			// onRewardedVideoAdClosed.
			listener.onRewarded(new RewardItem() {
			});
			listener.onRewardedVideoAdClosed();
		}
	}

	public void pause(Context context) {
	}

	public void resume(Context context) {
	}

	public void destroy(Context context) {
		Log.i("AdMob", "rewarded video destroyed");
	}
}
