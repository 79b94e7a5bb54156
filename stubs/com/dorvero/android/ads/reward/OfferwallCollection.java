// Stand-in for the ad SDK's offerwalls by key, as the ad network would serve them; a game ships the real SDK.
package com.dorvero.android.ads.reward;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class OfferwallCollection {
	private static final OfferwallCollection instance = new OfferwallCollection();
	/** Set by a caller playing the ad network. */
	public final Map<String, Offerwall> elements = new HashMap<String, Offerwall>();

	public static OfferwallCollection getInstance(Context context) {
		return instance;
	}

	public Offerwall getOfferwallElement(String key) {
		return elements.get(key);
	}
}
