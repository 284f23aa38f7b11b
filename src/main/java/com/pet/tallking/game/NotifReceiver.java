/*
 * Turns the reminder type stored in the player prefs into a posted notification and then chains
 * the next alarm. It reads notifikacijaTip, and notifikacijaVal for the coin offer, from the same
 * prefs file that UnityPlayerActivity.SpremiNotifikaciju and the tests write. It picks the
 * matching string and builds a notification whose tap reopens UnityPlayerActivity. It posts that
 * notification under UnityPlayerActivity._notifID and updates the badge. It calls
 * SpremiNotifikaciju last, so each alarm schedules its successor.
 */
package com.pet.tallking.game;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Fired by the alarm that UnityPlayerActivity.SpremiNotifikaciju sets: posts the reminder that
 * notifikacijaTip names, puts 1 on the launcher badge and schedules the following reminder.
 */
public class NotifReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// The file name is the package name plus ".v2.playerprefs". Writers and this receiver must
		// agree on it, or every read falls back to its default.
		SharedPreferences pref = context.getSharedPreferences(context.getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE);
		// A missing key gives "opste", which the default branch turns into the general text.
		String tipS = pref.getString("notifikacijaTip", "opste");

		String text;
		switch (tipS) {
			case "play":	text = context.getString(R.string.notif_play); break;
			case "eat":		text = context.getString(R.string.notif_eat); break;
			case "wc":		text = context.getString(R.string.notif_wc); break;
			case "sleep":	text = context.getString(R.string.notif_sleep); break;
			case "wakeup":	text = context.getString(R.string.notif_wakeup); break;
			// Only the coin reminder formats a number into its string. If notifikacijaVal is
			// missing, it formats as 0.
			case "novcici":	text = context.getString(R.string.notif_novcici, pref.getInt("notifikacijaVal", 0)); break;
			default:		text = context.getString(R.string.notif_opste); break;
		}
		Log.e("NotifReceiver", tipS + ": " + text);

		Intent open = new Intent(context, UnityPlayerActivity.class);
		open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The request code and the intent are the same every time, so every notification shares
		// one PendingIntent for reopening the game.
		PendingIntent contentIntent = PendingIntent.getActivity(context, UnityPlayerActivity._notifID, open, 0);

		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.app_icon)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(text)
				.setContentIntent(contentIntent)
				.setAutoCancel(true)
				.build();

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The ID is fixed, so a new reminder replaces the one still showing instead of stacking.
		manager.notify(UnityPlayerActivity._notifID, notification);

		// The count is set to 1 rather than added to, so several missed reminders still show 1.
		ShortcutBadger.applyCount(context, 1);

		// The chain ends when SpremiNotifikaciju finds nothing to schedule, as the last case in
		// ReminderTest checks.
		UnityPlayerActivity.SpremiNotifikaciju(context);
	}
}
