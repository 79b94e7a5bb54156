// Stand-in for Google Play services' advertising id client, which the bridges reach by reflection
// only; the real client talks to the Play services app on a device, which no machine here has.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.util.UUID;

public class AdvertisingIdClient {
	private static final String id = UUID.randomUUID().toString();
	/** Off unless a caller sets it. */
	public static boolean limitAdTrackingEnabled;

	public static Info getAdvertisingIdInfo(Context context) {
		return new Info();
	}

	public static class Info {
		public String getId() { return id; }
		public boolean isLimitAdTrackingEnabled() { return limitAdTrackingEnabled; }
	}
}
