// Stand-in for the ad SDK's native ad, as the ad network would serve it; a game ships the real SDK.
package com.dorvero.android.ads.nativeads;

public class NativeAd {
	private final NativeImage icon, imageMain, imageMedium, imageBanner, imageTile;

	public NativeAd(NativeImage icon, NativeImage imageMain, NativeImage imageMedium, NativeImage imageBanner, NativeImage imageTile) {
		this.icon = icon;
		this.imageMain = imageMain;
		this.imageMedium = imageMedium;
		this.imageBanner = imageBanner;
		this.imageTile = imageTile;
	}

	public NativeImage getIcon() { return icon; }
	public NativeImage getImageMain() { return imageMain; }
	public NativeImage getImageMedium() { return imageMedium; }
	public NativeImage getImageBanner() { return imageBanner; }
	public NativeImage getImageTile() { return imageTile; }
}
