// Stand-in for the ad SDK's reward videos by key, as the ad network would serve them; a game ships the real SDK.
package com.dorvero.android.ads.reward;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoCollection {
	private static final RewardVideoCollection instance = new RewardVideoCollection();
	/** Set by a caller playing the ad network. */
	public final Map<String, RewardVideo> elements = new HashMap<String, RewardVideo>();

	public static RewardVideoCollection getInstance(Context context) {
		return instance;
	}

	public RewardVideo getRewardVideoElement(String key) {
		return elements.get(key);
	}
}
