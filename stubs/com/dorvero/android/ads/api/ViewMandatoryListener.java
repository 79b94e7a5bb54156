// Stand-in for the ad SDK's connection listener; a game ships the real SDK.
package com.dorvero.android.ads.api;

public interface ViewMandatoryListener {
	void onConnectionFailure();
}
