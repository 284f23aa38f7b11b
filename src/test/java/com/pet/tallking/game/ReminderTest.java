/*
 * Tests the reminder chain. UnityPlayerActivity.SpremiNotifikaciju reads the pet's stats and save
 * time from the player prefs, picks a reminder type, stores it as notifikacijaTip and sets an
 * alarm that fires NotifReceiver. The tests fix the local clock by swapping the default time zone
 * and write stats straight into the prefs. Alarms and notifications are read from Robolectric's
 * shadows.
 */
package com.pet.tallking.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

	private final TimeZone zone = TimeZone.getDefault();
	private Application app;
	private SharedPreferences pref;
	private ShadowAlarmManager alarms;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		pref = app.getSharedPreferences(app.getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE);
		alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	@After
	public void restoreZone() {
		// The default zone is global JVM state; restoring it keeps later tests in the real zone.
		TimeZone.setDefault(zone);
	}

	/** Picks a time zone in which it is now about hour:minute, so the 13:05 and 20:05 slots are known. */
	private static void localTimeIs(int hour, int minute) {
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// The offset is in minutes. Example: at UTC 22:40 with 01:00 wanted, it is 60 − 1360 =
		// −1300, which the next line folds to 140, a UTC+2:20 zone.
		int offset = hour * 60 + minute - (utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE));
		// Folds the offset into −720..719 minutes, so the zone stays within twelve hours of UTC.
		offset = Math.floorMod(offset + 720, 1440) - 720;
		TimeZone.setDefault(new SimpleTimeZone(offset * 60 * 1000, "test"));
	}

	private void stats(float play, float eat, float wc, float sleep, int isAwake) {
		pref.edit().putFloat("playValue", play).putFloat("eatValue", eat).putFloat("wcValue", wc)
				.putFloat("sleepValue", sleep).putInt("isAwake", isAwake).commit();
	}

	private void saveNowAndSchedule() {
		// timeOnSaveSTOJA is in seconds. Setting it to now makes the stats count from this moment.
		long now = System.currentTimeMillis() / 1000;
		pref.edit().putLong("timeOnSaveSTOJA", now).commit();
		UnityPlayerActivity.SpremiNotifikaciju(app);
	}

	@Test
	public void stopSetsTheReminderTheReceiverPostsAndResumeCancels() {
		localTimeIs(1, 0);
		stats(10, 20, 30, 40, 1);
		ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		long before = System.currentTimeMillis() / 1000;
		controller.pause().stop();

		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// With play at 10, the play reminder is 450 seconds ahead. The one-second window allows
		// for the clock moving during the test.
		assertTrue(alarm.triggerAtTime >= (before + 450) * 1000 && alarm.triggerAtTime <= (before + 451) * 1000);
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(NotifReceiver.class.getName(), fired.getComponent().getClassName());
		assertEquals("play", pref.getString("notifikacijaTip", null));

		// Calls the receiver with the alarm's own intent, as the alarm would.
		new NotifReceiver().onReceive(app, fired);
		Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(UnityPlayerActivity._notifID);
		assertEquals(app.getString(R.string.notif_play), posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The title is the app_name string.
		assertEquals("Talking Pet", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
		assertEquals(UnityPlayerActivity.class.getName(), opens.getComponent().getClassName());

		controller.restart().resume();
		// Restarting and resuming cancel the pending alarm.
		assertNull(alarms.getNextScheduledAlarm());
	}

	@Test
	public void onTiesTheLaterCheckWins() {
		localTimeIs(1, 0);
		stats(8, 9, 12, 40, 1); // play 360 s, eat 360 s, wc 360 s
		saveNowAndSchedule();
		// Three types tie at 360 seconds, and wc, checked after play and eat, is chosen.
		assertEquals("wc", pref.getString("notifikacijaTip", null));

		stats(8, 9, 50, 100 - 24, 0); // play 360 s, eat 360 s, wakeup 15 * 24 = 360 s
		saveNowAndSchedule();
		// With the pet asleep, the wake-up check joins the tie and, being checked later, wins.
		assertEquals("wakeup", pref.getString("notifikacijaTip", null));
	}

	@Test
	public void dailyOfferOnlyWhenNoStatMatchedAndNotYetGiven() {
		localTimeIs(12, 30);
		stats(100, 100, 100, 100, 1); // the earliest stat is 3000 s ahead, 13:05 comes first
		pref.edit().putInt("DayOffer", 50).putBoolean("daoNagradu", false).commit();
		saveNowAndSchedule();
		// At 12:30 the 13:05 slot is 2100 seconds ahead, earlier than any stat. The reward has not
		// been given yet, so the coin offer takes the slot, with DayOffer as its value.
		assertEquals("novcici", pref.getString("notifikacijaTip", null));
		assertEquals(50, pref.getInt("notifikacijaVal", 0));

		// An empty intent is enough, because the receiver reads only the prefs.
		new NotifReceiver().onReceive(app, new Intent());
		Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(UnityPlayerActivity._notifID);
		assertEquals(app.getString(R.string.notif_novcici, 50), posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		pref.edit().putBoolean("daoNagradu", true).commit();
		saveNowAndSchedule();
		// Once the reward has been given, the general reminder takes the slot.
		assertEquals("opste", pref.getString("notifikacijaTip", null));

		// A stat due at 13:05 itself takes the slot.
		pref.edit().putBoolean("daoNagradu", false).commit();
		Calendar c13 = Calendar.getInstance();
		c13.set(Calendar.HOUR_OF_DAY, 13);
		c13.set(Calendar.MINUTE, 5);
		c13.set(Calendar.SECOND, 0);
		stats(10, 100, 100, 100, 1);
		// Saving 450 seconds before 13:05 makes play, at 450 seconds, due exactly at the slot, and
		// the stat wins.
		pref.edit().putLong("timeOnSaveSTOJA", c13.getTimeInMillis() / 1000 - 450).commit();
		UnityPlayerActivity.SpremiNotifikaciju(app);
		assertEquals("play", pref.getString("notifikacijaTip", null));
	}

	@Test
	public void noAlarmWhenNothingIsMoreThanTwoMinutesAhead() {
		localTimeIs(21, 0);
		stats(2, 3, 4, 3, 1);
		// Every stat here falls due within two minutes, so no alarm is set.
		saveNowAndSchedule();
		assertNull(alarms.getNextScheduledAlarm());
	}
}
