// Stand-in for AdMob's reward (Google Mobile Ads SDK): the activity reads nothing from it.
package com.google.android.gms.ads.reward;

/**
 * Declares no getType or getAmount, which AdMob's RewardItem has.
 */
public interface RewardItem {
}
