// Stand-in for the ad SDK's native icon helper; a game ships the real SDK. It attaches when its
// view holds a native ad and only records its other calls.
package com.dorvero.android.ads.nativeHelper.Icon;

import android.widget.FrameLayout;

import com.dorvero.android.ads.api.VmaxAdView;
import com.dorvero.android.ads.nativeads.NativeViewListener;

import java.util.ArrayList;
import java.util.List;

public class VmaxNativeIcon {
	private final VmaxAdView adView;
	private NativeViewListener listener;
	/** Every call that reached the icon, by name, oldest first. */
	public final List<String> calls = new ArrayList<String>();

	public VmaxNativeIcon(VmaxAdView adView) {
		this.adView = adView;
	}

	public void setNativeViewListener(NativeViewListener listener) {
		this.listener = listener;
	}

	public void setUnityNativeAd() {
		calls.add("setUnityNativeAd");
		if (listener == null) return;
		if (adView.getNativeAd() != null) listener.onAttachSuccess(new FrameLayout(adView.getContext()));
		else listener.onAttachFailed("no native ad");
	}

	public void showUnityNativeIconAd() { calls.add("showUnityNativeIconAd"); }
	public void dismissExpandView() { calls.add("dismissExpandView"); }
	public void onConfigurationChanged() { calls.add("onConfigurationChanged"); }
	public void onOrientationChangedToPortrait() { calls.add("onOrientationChangedToPortrait"); }
	public void onOrientationChangedToLandscape() { calls.add("onOrientationChangedToLandscape"); }
}
