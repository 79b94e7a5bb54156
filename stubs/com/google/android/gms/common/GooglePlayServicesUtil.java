// Stand-in for Google Play services' availability check, which the bridges reach by reflection
// only; the real client talks to the Play services app on a device, which no machine here has.
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {
	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}
}
