/*
 * Tests the activity's native helpers that Unity calls: toast, picture save and share, app checks,
 * store links, brightness, vibration, file I/O, the microphone permission and the weekly alarm
 * date. Each test builds a fresh activity after clearing UnityPlayer.currentActivity. Effects are
 * read from Robolectric's shadows for started activities, toasts, the vibrator, the package
 * manager and permissions.
 */
package com.pet.tallking.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {

	private UnityPlayerActivity activity;

	@Before
	public void launch() {
		UnityPlayer.currentActivity = null; // as in a new process
		activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
	}

	/**
	 * Passes only when the call throws exactly the given class, not a subclass. A call that
	 * returns normally fails with "no" and the class name.
	 */
	private static void assertThrows(Class<? extends Exception> type, Runnable call) {
		try {
			call.run();
		} catch (Exception e) {
			assertEquals(type, e.getClass());
			return;
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	@Test
	public void toastShowsTheMessage() {
		activity.makeToast("Hello");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Hello", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void savedPictureIsSharedAsJpeg() {
		// createDirectoryAndSaveFile is private, hence the reflection call. It writes
		// Pictures/VictoryGame/<name>.jpg under external storage.
		ReflectionHelpers.callInstanceMethod(activity, "createDirectoryAndSaveFile",
				ClassParameter.from(Bitmap.class, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)),
				ClassParameter.from(String.class, "cat"));
		File saved = new File(Environment.getExternalStorageDirectory(), "Pictures/VictoryGame/cat.jpg");
		assertTrue(saved.length() > 0);
		Uri expected = Uri.parse("file://" + saved.getPath());

		activity.ShareMore("cat");
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("image/jpeg", sent.getType());
		assertEquals(expected, sent.getParcelableExtra(Intent.EXTRA_STREAM));

		activity.ShareOnInstagram("cat");
		sent = shadowOf(activity).getNextStartedActivity();
		// The Instagram share targets the app by package and carries the same stream.
		assertEquals("com.instagram.android", sent.getPackage());
		assertEquals(expected, sent.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void appCheckNeedsTheAppInstalledAndEnabled() {
		// No Instagram package is installed yet, so the check is false.
		assertFalse(activity.CheckIfThereIsInstagramApp(""));

		PackageInfo instagram = new PackageInfo();
		instagram.packageName = "com.instagram.android";
		instagram.applicationInfo = new ApplicationInfo();
		instagram.applicationInfo.packageName = instagram.packageName;
		instagram.applicationInfo.enabled = true;
		shadowOf(activity.getPackageManager()).installPackage(instagram);
		assertTrue(activity.CheckIfThereIsInstagramApp(""));

		instagram.applicationInfo.enabled = false;
		// Installing the same package again replaces its entry. An app that is installed but
		// disabled counts as absent.
		shadowOf(activity.getPackageManager()).installPackage(instagram);
		assertFalse(activity.CheckIfThereIsInstagramApp(""));
	}

	@Test
	public void storeLinkIsSharedAndRateFallsBackToTheWebPage() {
		String web = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
		activity.Share("");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// Share goes through a chooser, and the store web link sits in the wrapped intent's
		// EXTRA_TEXT.
		assertEquals(web, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

		activity.Rate("");
		// Rate first tries a market: link.
		assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()), shadowOf(activity).getNextStartedActivity().getData());

		// No app takes market links: the web page opens instead.
		shadowOf(activity.getApplication()).checkActivities(true);
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new android.content.pm.ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
		activity.Rate("");
		assertEquals(Uri.parse(web), shadowOf(activity).getNextStartedActivity().getData());
	}

	@Test
	public void brightnessVibrationAndTheirBadArguments() {
		activity.SetBrightness("120");
		// The value is read back unchanged: 120 in, 120 out.
		assertEquals(120, activity.GetCurrentNativeBrightnes(""));
		// A non-number throws NumberFormatException instead of being ignored.
		assertThrows(NumberFormatException.class, () -> activity.SetBrightness("bright"));

		activity.Vibrate("2");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The argument "2" does not mean 2 ms: once the posted work has run, the vibrator reports
		// 50 ms.
		assertEquals(50, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertThrows(NumberFormatException.class, () -> activity.Vibrate("long"));
	}

	@Test
	public void filesAreWrittenAndReadBack() {
		activity.write("coins=200", "save.txt");
		assertEquals("coins=200", activity.read("save.txt"));
		// A missing file and an empty file both read as "", so callers cannot tell them apart.
		assertEquals("", activity.read("missing.txt"));
		activity.write("", "empty.txt");
		assertEquals("", activity.read("empty.txt"));
	}

	@Test
	public void microphonePermissionIsCheckedAndRequested() {
		int sdk = Build.VERSION.SDK_INT;
		// From SDK 23 the permission is checked at run time. The field is restored in finally so
		// later code sees the real level.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
		try {
			assertFalse(activity.HasAudioRecordingPremission());
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
		assertFalse(activity.HasAudioRecordingPremission());
		activity.RequestAudioRecordingPremission();
		assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

		// Granting the permission makes the check true.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		assertTrue(activity.HasAudioRecordingPremission());
	}

	@Test
	public void actionDateIsTheNextWeeklyEveningAtLeastADayAhead() {
		for (boolean ok : new boolean[]{true, false}) {
			long now = System.currentTimeMillis();
			Calendar date = activity.ActionDate(ok);
			assertEquals(19, date.get(Calendar.HOUR_OF_DAY));
			assertEquals(0, date.get(Calendar.MINUTE));
			// The day is Saturday when the flag is true and Wednesday when it is false, always at
			// 19:00.
			assertEquals(ok ? Calendar.SATURDAY : Calendar.WEDNESDAY, date.get(Calendar.DAY_OF_WEEK));
			long ahead = date.getTimeInMillis() - now;
			// The date is between one and eight days ahead. For example, on a Saturday at 10:00,
			// today's 19:00 is only 9 hours away, so next week's is chosen, 7 days and 9 hours
			// ahead.
			assertTrue(ahead >= 24 * 60 * 60 * 1000L && ahead <= 8 * 24 * 60 * 60 * 1000L);
		}
		// ActionDate also logs a Flurry "Alarm Set ->" event.
		assertTrue(TestLogs.has("Flurry", "logEvent Alarm Set ->"));
	}
}
