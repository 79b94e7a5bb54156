// Stand-in for the ad SDK's reward video element; a game ships the real SDK.
package com.dorvero.android.ads.reward;

public class RewardVideo {
}
