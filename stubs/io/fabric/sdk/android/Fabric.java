// Stand-in for Fabric's kit loader: logs the kits it is given. Nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

	/**
	 * Returns nothing, where Fabric's with returns the Fabric instance.
	 */
	public static void with(Context context, Object... kits) {
		for (Object kit : kits) {
			Log.i("Fabric", "with " + kit.getClass().getSimpleName());
		}
	}
}
