/*
 * Covers the edge cases that the bridges handle: a handler that is not set, a position outside the
 * grid, UX types that banner and icon calls must skip, unknown keys, empty settings, the order of
 * image fallback, the order in which the incent view is created, repeated or invalid orientations,
 * and limited ad tracking. It uses the same bridge pair and per-test reset as BridgeJobsTest.
 */
package com.dorvero.unity.plugin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.dorvero.android.ads.api.VmaxAdView;
import com.dorvero.android.ads.nativeads.NativeAd;
import com.dorvero.android.ads.nativeads.NativeImage;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

import org.junit.Test;

/** The rules, branches and error paths that the plug-in's work rests on. */
public class BridgeRulesTest extends BridgeTestBase {

	@Test
	public void nothingIsSentWhileNoHandlerIsSet() {
		for (Object bridge : bridges(0)) {
			// The cast passes a single null argument; without it the varargs parameter would
			// itself be null, and call() would fail when it reads its length.
			call(bridge, "setCallbackHandlerName", (Object) null);
			call(bridge, "setViewMandatoryListener");
			fireAllEvents(view(bridge));
			view(bridge).viewMandatoryListener.onConnectionFailure();
			call(bridge, "setOrientation", "portrait");
		}
		// This is checked once, after both bridges, so a message from either one fails the test.
		assertTrue(sent().isEmpty());
	}

	@Test
	public void positionOutsideTheGridGivesBottomCentre() {
		for (Object bridge : bridges(0)) {
			call(bridge, "setPosition", 10);
			assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) view(bridge).getLayoutParams()).gravity);
		}
	}

	@Test
	public void hideAndShowBannerLeaveOtherUxTypesAlone() {
		// UX type 1 is not a banner, so hideBanner and showBanner must not touch visibility or
		// refresh; the view is set to GONE by hand to show that showBanner does not undo it.
		for (Object bridge : bridges(1)) {
			VmaxAdView view = view(bridge);
			call(bridge, "hideBanner");
			assertEquals(View.VISIBLE, view.getVisibility());
			view.setVisibility(View.GONE);
			call(bridge, "showBanner");
			assertEquals(View.GONE, view.getVisibility());
			assertFalse(view.calls.contains("setRefresh"));
		}
	}

	@Test
	public void unknownOfferwallOrRewardVideoKeyInitialisesNothing() {
		for (Object bridge : bridges(0)) {
			call(bridge, "initOfferwall", "unknown");
			assertFalse(view(bridge).calls.contains("initOfferWall"));
		}
		UnityBridge bridge = new UnityBridge("zone", 0);
		bridge.initRewardedVideo("unknown");
		assertFalse(bridge.adView.calls.contains("initRewardedVideo"));
	}

	@Test
	public void emptyAdSettingsAreNotHandedOn() {
		for (Object bridge : bridges(0)) {
			// No setAd_ call came first, so the map is empty and must not be handed to the view.
			call(bridge, "commitAdSettings");
			assertFalse(view(bridge).calls.contains("setAdSettings"));
		}
	}

	@Test
	public void incentCreatesItsViewOnceWhicheverSetterComesSecond() {
		UnityBridgeIncent incent = UnityBridgeIncent.getInstance();
		// A UX type alone creates no view; the view is made once the zone id arrives, and later
		// setters change that same view.
		incent.setUxType(1);
		assertNull(UnityBridgeIncent.adView);
		incent.setAdSpotId("z1");
		VmaxAdView view = UnityBridgeIncent.adView;
		assertEquals("z1", view.zoneId);
		assertEquals(1, view.getUxType());
		incent.setAdSpotId("z2");
		incent.setUxType(0);
		assertSame(view, UnityBridgeIncent.adView);
		assertEquals("z2", view.zoneId);
		assertEquals(0, view.getUxType());
	}

	@Test
	public void nativeImageFallsBackInOrderAndIsEmptyWithoutAUrl() {
		for (Object bridge : bridges(VmaxAdView.UX_NATIVE)) {
			UnityPlayer.messages.clear();
			VmaxAdView view = view(bridge);
			// The first two images have an empty or a null url and are skipped, so medium.png is
			// sent; in the second ad the only image has an empty url, so imageIcon is an empty
			// object.
			view.nativeAd = new NativeAd(new NativeImage("", 1, 1), new NativeImage(null, 2, 2),
					new NativeImage("medium.png", 3, 4), new NativeImage("banner.png", 5, 5), null);
			call(bridge, "cacheAd");
			view.nativeAd = new NativeAd(null, null, null, null, new NativeImage("", 6, 6));
			call(bridge, "cacheAd");
			assertEquals(Arrays.asList(
					"H.adViewDidCacheAd({\"imageIcon\":{\"imageurl\":\"medium.png\",\"width\":3,\"height\":4},\"requestCode\":7})",
					"H.adViewDidCacheAd({\"imageIcon\":{},\"requestCode\":7})"), sent());
		}
	}

	@Test
	public void iconOrientationIsForNativeViewsOnly() {
		for (Object bridge : bridges(VmaxAdView.UX_NATIVE)) {
			view(bridge).nativeAd = new NativeAd(new NativeImage("icon.png", 1, 1), null, null, null, null);
			call(bridge, "cacheAd");
			// After the switch to UX type 0 the icon still exists, but orientation changes no
			// longer reach it.
			call(bridge, "setUxType", 0);
			call(bridge, "onOrientationChangedToPortrait");
			call(bridge, "onOrientationChangedToLandscape");
			assertEquals(Arrays.asList("setUnityNativeAd"), icon(bridge).calls);
		}
	}

	@Test
	public void loadAdWithOrientationKeepsAMatchingOrientationAndIgnoresOtherValues() {
		for (Object bridge : bridges(1)) {
			VmaxAdView view = view(bridge);
			// Orientation 1 is requested beforehand, so a load with 1 must not request it again,
			// as the unchanged count shows, while the ad still loads.
			activity.setRequestedOrientation(1);
			int requests = activity.orientationRequests;
			call(bridge, "loadAdWithOrientation", 1);
			assertEquals(requests, activity.orientationRequests);
			assertTrue(view.calls.contains("loadAd"));
			view.calls.clear();
			// 2 is neither 0 nor 1, so no load starts and the orientation is left as it was.
			call(bridge, "loadAdWithOrientation", 2);
			assertFalse(view.calls.contains("loadAd"));
			assertEquals(requests, activity.orientationRequests);
		}
	}

	@Test
	public void getIdThreadWithLimitAdTrackingSendsNothingAndClearsTheId() {
		AdvertisingIdClient.limitAdTrackingEnabled = true;
		UnityBridge bridge = (UnityBridge) bridges(0).get(0);
		UnityBridgeIncent incent = UnityBridgeIncent.getInstance();
		// An old id is set first so that the test can see it cleared to null.
		bridge.mAdvertisingId = "earlier";
		incent.mAdvertisingId = "earlier";
		bridge.getIdThread();
		incent.getIdThread();
		assertNull(bridge.mAdvertisingId);
		assertNull(incent.mAdvertisingId);
		assertTrue(sent().isEmpty());
	}
}
