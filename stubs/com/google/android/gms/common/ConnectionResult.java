// Stand-in for Google Play services' ConnectionResult, which the bridges reach by reflection only.
package com.google.android.gms.common;

public class ConnectionResult {
	public static final int SUCCESS = 0;
}
