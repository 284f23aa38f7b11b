/*
 * Matches by substring: the check is true if any message logged under the tag contains the text,
 * so partial text such as "shown" matches.
 */
package com.pet.tallking.game;

import org.robolectric.shadows.ShadowLog;

/** Reads what the stand-ins logged: the messages the game and the services were given. */
final class TestLogs {

	static boolean has(String tag, String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}
}
