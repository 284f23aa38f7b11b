/*
 * Robolectric tests of UnityPlayerActivity's ad and analytics calls. Results are checked through
 * the messages that the ad, analytics and Unity player classes log, read with TestLogs. Every test
 * gets a fresh activity and reset static timer state. Interstitial timing is driven by setting the
 * static lasttime and advancing the main looper's clock.
 */
package com.pet.tallking.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.NoSuchElementException;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	private UnityPlayerActivity activity;

	@Before
	public void launch() {
		// The wait between interstitials is static and grows with each one: start every test afresh.
		ReflectionHelpers.setStaticField(UnityPlayerActivity.class, "vremeCekanja", 40 * 1000L);
		// brojReklama counts the interstitials shown. 40 000 ms and 0 are the values that
		// timerAllowsTheFirstCallThenWaitsLongerGaps starts from.
		ReflectionHelpers.setStaticField(UnityPlayerActivity.class, "brojReklama", 0);
		activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		// Start-up messages are cleared, so TestLogs.has only sees what the test itself triggers.
		ShadowLog.clear();
	}

	private static void idle(long ms) {
		// Runs the main-thread tasks that fall due within ms, including the delayed ones the
		// activity posts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void bannerIsShownHiddenAndReappliedEveryNineSeconds() {
		// The banner is the layout's first child.
		View banner = activity.layout.getChildAt(0);
		activity.ShowBanner("x");
		assertEquals(View.VISIBLE, banner.getVisibility());

		banner.setVisibility(View.INVISIBLE);
		// After 9 seconds the activity has reapplied the shown state, undoing the manual change;
		// HideBanner is checked the same way below.
		idle(9000);
		assertEquals(View.VISIBLE, banner.getVisibility());

		activity.HideBanner("x");
		assertEquals(View.INVISIBLE, banner.getVisibility());
		banner.setVisibility(View.VISIBLE);
		idle(9000);
		assertEquals(View.INVISIBLE, banner.getVisibility());

		activity.ImaLiBanner("x");
		// ImaLiBanner answers by logging, and the check looks for "odgledao" in that message.
		assertTrue(TestLogs.has("ImaLiBanner", "odgledao"));
	}

	@Test
	public void interstitialFadesPausesUnityAndShowsAdMobThenHeyZap() {
		// With lasttime at 0, the time since the last interstitial is huge, so the timer lets this
		// one through.
		UnityPlayerActivity.lasttime = 0;
		activity.Eclipse_Reklame("menu");
		// The overlay appears and Unity is paused at once. Three seconds later the ad has shown,
		// Unity has resumed and the overlay is gone.
		assertEquals(View.VISIBLE, activity.layout_fadeInOut.getVisibility());
		assertTrue(TestLogs.has("Unity", "pause"));
		idle(3000);
		assertTrue(TestLogs.has("AdMob", "interstitial YOUR_ADMOB_INTERSTITIAL_UNIT_ID shown"));
		assertTrue(TestLogs.has("Answers", "AdMob Interstitial"));
		assertTrue(TestLogs.has("Unity", "resume"));
		assertEquals(View.GONE, activity.layout_fadeInOut.getVisibility());

		// AdMob with nothing loaded: HeyZap's interstitial, fetched when HeyZap started, shows.
		UnityPlayerActivity.ADM_interstitialAd = new InterstitialAd(activity);
		// After one shown interstitial, a gap of 41 seconds is still enough (see the timer test).
		UnityPlayerActivity.lasttime = System.currentTimeMillis() - 41 * 1000;
		activity.Eclipse_Reklame("menu");
		idle(3000);
		assertTrue(TestLogs.has("HeyZap", "interstitial shown"));
		assertTrue(TestLogs.has("Answers", "HeyZap Interstitial"));
	}

	@Test
	public void interstitialInsideTheWaitShowsNothing() {
		// onResume has just restarted the wait.
		activity.Eclipse_Reklame("menu");
		idle(3000);
		// The overlay stays gone and no AdMob show is logged.
		assertEquals(View.GONE, activity.layout_fadeInOut.getVisibility());
		assertFalse(TestLogs.has("AdMob", "shown"));
	}

	@Test
	public void timerAllowsTheFirstCallThenWaitsLongerGaps() {
		UnityPlayerActivity.lasttime = 0;
		// The first call passes and stamps lasttime with the current time, so an immediate second
		// call is refused.
		assertTrue(activity.reklame_nono_timer());
		assertFalse(activity.reklame_nono_timer());

		UnityPlayerActivity.lasttime = System.currentTimeMillis() - 41 * 1000;
		// After one interstitial, the required wait is still at most 41 seconds.
		assertTrue(activity.reklame_nono_timer());
		UnityPlayerActivity.lasttime = System.currentTimeMillis() - 41 * 1000;
		// After two interstitials, the wait exceeds 41 seconds.
		assertFalse(activity.reklame_nono_timer());

		// Five more calls 51 seconds apart all pass. After those seven passes, the wait lies above
		// 79 and at most 81 seconds.
		for (int i = 2; i <= 6; i++) {
			UnityPlayerActivity.lasttime = System.currentTimeMillis() - 51 * 1000;
			assertTrue(activity.reklame_nono_timer());
		}
		UnityPlayerActivity.lasttime = System.currentTimeMillis() - 79 * 1000;
		assertFalse(activity.reklame_nono_timer());
		UnityPlayerActivity.lasttime = System.currentTimeMillis() - 81 * 1000;
		assertTrue(activity.reklame_nono_timer());
	}

	@Test
	public void rewardedVideoIsAnsweredShownAndRewardedThroughAdMobThenHeyZap() {
		activity.ImaLiVideoReward("shop");
		// The answer reaches Unity as an IzAS_statusRewardVideo message with the place name as its
		// argument.
		assertTrue(TestLogs.has("Unity", "Ads.IzAS_statusRewardVideo(shop)"));

		activity.ShowRewardVide0("shop");
		assertTrue(TestLogs.has("AdMob", "rewarded video YOUR_ADMOB_REWARDED_UNIT_ID shown"));
		assertTrue(TestLogs.has("Unity", "Ads.IzAS_OdgledaoVideo(shop)"));

		// "shop" used up the AdMob video, so "bath" gets HeyZap's video.
		activity.ShowRewardVide0("bath");
		assertTrue(TestLogs.has("HeyZap", "rewarded video shown"));
		assertTrue(TestLogs.has("Unity", "Ads.IzAS_OdgledaoVideo(bath)"));

		// Both used up: the first question only starts the loads, the next one is answered.
		ShadowLog.clear();
		activity.ImaLiVideoReward("park");
		assertFalse(TestLogs.has("Unity", "IzAS_statusRewardVideo"));
		activity.ImaLiVideoReward("park");
		assertTrue(TestLogs.has("Unity", "Ads.IzAS_statusRewardVideo(park)"));
	}

	@Test
	public void flurryLogsEventsAndNeedsTwoParts() {
		// The argument is split on "***" into the event name and the click value.
		activity.callFlurry("feed***apple");
		assertTrue(TestLogs.has("Flurry", "logEvent feed {click=apple}"));
		activity.callFlurry_single("bath");
		assertTrue(TestLogs.has("Flurry", "logEvent bath"));

		try {
			// A single part throws NoSuchElementException, so callers must always send both parts.
			activity.callFlurry("feed");
			throw new AssertionError("one part accepted");
		} catch (NoSuchElementException expected) {
		}
	}
}
