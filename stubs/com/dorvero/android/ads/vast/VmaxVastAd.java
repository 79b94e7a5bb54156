// Stand-in for the ad SDK's VAST ad, as the ad network would serve it; a game ships the real SDK.
package com.dorvero.android.ads.vast;

public class VmaxVastAd {
	private final String vastMarkup;

	public VmaxVastAd(String vastMarkup) {
		this.vastMarkup = vastMarkup;
	}

	public String getVastMarkup() { return vastMarkup; }
}
