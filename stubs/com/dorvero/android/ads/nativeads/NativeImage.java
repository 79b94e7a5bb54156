// Stand-in for the ad SDK's native ad image; a game ships the real SDK.
package com.dorvero.android.ads.nativeads;

public class NativeImage {
	private final String url;
	private final int width;
	private final int height;

	public NativeImage(String url, int width, int height) {
		this.url = url;
		this.width = width;
		this.height = height;
	}

	public String getUrl() { return url; }
	public int getWidth() { return width; }
	public int getHeight() { return height; }
}
