package com.dorvero.unity.plugin.android;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: plays Unity's part, as a game's C# scripts would, and prints what Unity received.
 * Run with the README's example command; the test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
	@Test
	public void playUnity() {
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityBridge.initVmaxSdk();

		UnityBridge banner = new UnityBridge("banner-zone", 0);
		banner.setCallbackHandlerName("AdHandler");
		banner.setAdListener();
		banner.setRequestCode(1);
		banner.setPosition(8);
		banner.loadAd();

		UnityBridgeIncent incent = UnityBridgeIncent.getInstance();
		incent.setAdSpotId("incent-zone");
		incent.setUxType(1);
		incent.setCallbackHandlerName("IncentHandler");
		incent.setAdListener();
		incent.setRequestCode(2);
		incent.cacheAd();
		incent.showAd();

		System.out.println("Unity received " + UnityPlayer.messages.size() + " messages in all.");
	}
}
