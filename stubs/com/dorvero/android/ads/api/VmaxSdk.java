// Stand-in for the ad SDK's entry point; a game ships the real SDK.
package com.dorvero.android.ads.api;

import android.content.Context;

public class VmaxSdk {
	public static Context context;

	public static void init(Context context) {
		VmaxSdk.context = context;
	}

	public static String getSDKVersion() {
		return "stand-in-1.0";
	}
}
