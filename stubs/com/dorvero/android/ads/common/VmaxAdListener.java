// Stand-in for the ad SDK's ad listener; a game ships the real SDK.
package com.dorvero.android.ads.common;

import com.dorvero.android.ads.api.VmaxAdView;

public abstract class VmaxAdListener {
	public void adViewDidCacheAd(VmaxAdView adView) {}
	public void adViewDidLoadAd(VmaxAdView adView) {}
	public VmaxAdView didFailedToCacheAd(String errorMessage) { return null; }
	public VmaxAdView didFailedToLoadAd(String errorMessage) { return null; }
	public void didInteractWithAd(VmaxAdView adView) {}
	public void willPresentAd(VmaxAdView adView) {}
	public void willDismissAd(VmaxAdView adView) {}
	public void willLeaveApp(VmaxAdView adView) {}
	public void onVideoView(boolean isVideoComplete, int watchedMillis, int totalDurationMillis) {}
	public void onAdCollapsed() {}
	public void onAdExpand() {}
}
