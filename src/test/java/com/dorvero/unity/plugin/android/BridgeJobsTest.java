/*
 * Drives UnityBridge and UnityBridgeIncent through the helpers of BridgeTestBase and checks that
 * each job reaches the stub ad view, the native icon, the activity or the list of Unity messages.
 * Most tests loop over the pair returned by bridges(uxType), so each check runs once per bridge,
 * with handler H and request code 7 already set. Methods are invoked by name through call(), and
 * results are read back from the view's calls and values or from sent(). The base class resets the
 * bridge statics before each test, so the tests do not depend on one another.
 */
package com.dorvero.unity.plugin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.dorvero.android.ads.api.VmaxAdView;
import com.dorvero.android.ads.api.VmaxSdk;
import com.dorvero.android.ads.nativeads.NativeAd;
import com.dorvero.android.ads.nativeads.NativeImage;
import com.dorvero.android.ads.reward.Offerwall;
import com.dorvero.android.ads.reward.OfferwallCollection;
import com.dorvero.android.ads.reward.RewardVideo;
import com.dorvero.android.ads.reward.RewardVideoCollection;
import com.dorvero.android.ads.vast.VmaxVastAd;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;

import net.calravex.unitynotification.Manifest;

/** One test for each thing the plug-in does for Unity, through both bridges wherever both do it. */
public class BridgeJobsTest extends BridgeTestBase {

	@Test
	public void initVmaxSdkStartsTheSdkWithUnitysActivity() {
		// Clearing the context before each call lets the second assertion show that
		// UnityBridgeIncent starts the SDK itself rather than relying on the first call's
		// leftover.
		VmaxSdk.context = null;
		UnityBridge.initVmaxSdk();
		assertSame(activity, VmaxSdk.context);
		VmaxSdk.context = null;
		UnityBridgeIncent.initVmaxSdk();
		assertSame(activity, VmaxSdk.context);
	}

	@Test
	public void bridgesCreateTheViewForZoneAndUxTypeAndUpdateIt() {
		// The constructor makes the view for zone z1 and UX type 0, and the setters then change
		// that same view, so bridge.adView ends with z2 and 1.
		UnityBridge bridge = new UnityBridge("z1", 0);
		bridge.setAdSpotId("z2");
		bridge.setUxType(1);
		assertEquals("z2", bridge.adView.zoneId);
		assertEquals(1, bridge.adView.getUxType());

		// The incent bridge keeps one static view, emptied in startUnity; these two setters create
		// it, and it is read back through the static field.
		UnityBridgeIncent incent = UnityBridgeIncent.getInstance();
		incent.setAdSpotId("z3");
		incent.setUxType(2);
		assertEquals("z3", UnityBridgeIncent.adView.zoneId);
		assertEquals(2, UnityBridgeIncent.adView.getUxType());
	}

	@Test
	public void adEventsReachTheUnityHandlerWithTheRequestCode() {
		// Each event must arrive as one message whose text is only the request code 7, in the
		// order fireAllEvents fires them; the failure texts and video numbers are not sent.
		List<String> expected = new ArrayList<String>();
		for (String event : EVENTS) {
			expected.add("H." + event + "(7)");
		}
		for (Object bridge : bridges(0)) {
			UnityPlayer.messages.clear();
			fireAllEvents(view(bridge));
			assertEquals(expected, sent());
		}
	}

	@Test
	public void nativeCacheSendsTheImagePayloadAndAFailedAttachAFailure() {
		for (Object bridge : bridges(VmaxAdView.UX_NATIVE)) {
			UnityPlayer.messages.clear();
			VmaxAdView view = view(bridge);
			// This image has a url, so the cache is reported with a JSON payload holding the image
			// and the request code, and the icon is given the ad.
			view.nativeAd = new NativeAd(new NativeImage("icon.png", 50, 60), null, null, null, null);
			call(bridge, "cacheAd");
			// An interaction on a native bridge reaches both Unity and the icon, which is told to
			// dismiss its expanded view.
			view.adListener.didInteractWithAd(view);
			assertEquals(Arrays.asList("setUnityNativeAd", "dismissExpandView"), icon(bridge).calls);
			// With no native ad set, the second cache is reported to Unity as a failure instead of
			// a payload.
			view.nativeAd = null;
			call(bridge, "cacheAd");
			assertEquals(Arrays.asList(
					"H.adViewDidCacheAd({\"imageIcon\":{\"imageurl\":\"icon.png\",\"width\":50,\"height\":60},\"requestCode\":7})",
					"H.didInteractWithAd(7)", "H.didFailedToCacheAd(7)"), sent());
		}
	}

	@Test
	public void nativeIconControlsReachTheIcon() {
		for (Object bridge : bridges(VmaxAdView.UX_NATIVE)) {
			view(bridge).nativeAd = new NativeAd(new NativeImage("icon.png", 50, 60), null, null, null, null);
			call(bridge, "cacheAd");
			// The click shows the icon ad, changePopUpOrientation becomes the icon's
			// onConfigurationChanged, and the two orientation calls reach the icon under their own
			// names.
			call(bridge, "onNativeIconClick");
			call(bridge, "changePopUpOrientation");
			call(bridge, "onOrientationChangedToPortrait");
			call(bridge, "onOrientationChangedToLandscape");
			call(bridge, "onConfigurationChanged");
			List<String> expected = new ArrayList<String>(Arrays.asList("setUnityNativeAd", "showUnityNativeIconAd",
					"onConfigurationChanged", "onOrientationChangedToPortrait", "onOrientationChangedToLandscape"));
			// Only the incent bridge also forwards its own onConfigurationChanged to the icon.
			if (bridge instanceof UnityBridgeIncent) {
				expected.add("onConfigurationChanged");
			}
			assertEquals(expected, icon(bridge).calls);
		}
	}

	@Test
	public void loadCacheShowHideAndCancelReachTheView() {
		for (Object bridge : bridges(1)) {
			UnityPlayer.messages.clear();
			VmaxAdView view = view(bridge);
			view.calls.clear();
			// Hiding the UnityBridge view first lets the next assertion show that loadAd makes it
			// visible again; the incent view is not hidden first.
			if (bridge instanceof UnityBridge) {
				view.setVisibility(View.GONE);
			}
			call(bridge, "loadAd");
			assertEquals(View.VISIBLE, view.getVisibility());
			for (String method : new String[] { "cacheAd", "showAd", "hideAd", "cancelAd" }) {
				call(bridge, method);
			}
			assertEquals(Arrays.asList("loadAd", "cacheAd", "showAd", "hideAd", "cancelAd"), view.calls);
			// hideAd and cancelAd send nothing, because the stub view reports only loads, caches
			// and shows to its listener.
			assertEquals(Arrays.asList("H.adViewDidLoadAd(7)", "H.adViewDidCacheAd(7)", "H.willPresentAd(7)"), sent());
		}
	}

	@Test
	public void adsWithOrientationTurnTheActivity() throws Exception {
		final UnityBridgeIncent incent = UnityBridgeIncent.getInstance();
		// These calls run off the UI thread, as Unity's calls do; the bridge built there is
		// returned so that its view can be read here.
		UnityBridge fromUnity = onUnityThread(() -> {
			incent.setAdSpotId("zone");
			incent.setUxType(1);
			incent.loadAdWithOrientation(0);
			UnityBridge bridge = new UnityBridge("zone", 1);
			bridge.loadAdWithOrientation(1);
			return bridge;
		});
		assertEquals(0, UnityBridgeIncent.adView.values.get("loadAd"));
		assertEquals(1, fromUnity.adView.values.get("loadAd"));
		for (Object bridge : bridges(1)) {
			VmaxAdView view = view(bridge);
			call(bridge, "loadAdWithOrientation", 0);
			// Orientation 0 sets Android's SCREEN_ORIENTATION_SENSOR_LANDSCAPE (6) and 1 sets
			// SCREEN_ORIENTATION_PORTRAIT (1), and the view receives the same 0 or 1 with its
			// load.
			assertEquals(6, activity.getRequestedOrientation());
			assertEquals(0, view.values.get("loadAd"));
			call(bridge, "loadAdWithOrientation", 1);
			assertEquals(1, activity.getRequestedOrientation());
			assertEquals(1, view.values.get("loadAd"));
			call(bridge, "cacheAdWithOrientation", 0);
			assertEquals(0, view.values.get("cacheAd"));
		}
	}

	@Test
	public void setPositionAddsTheBannerOnceAndChangesItsGravity() {
		for (Object bridge : bridges(0)) {
			VmaxAdView view = view(bridge);
			call(bridge, "setPosition", 1);
			assertEquals(Gravity.TOP | Gravity.LEFT, ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity);
			call(bridge, "setPosition", 6);
			assertEquals(Gravity.CENTER_VERTICAL | Gravity.RIGHT, ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity);
			// The banner is in the content frame after two calls; Android throws when a view that
			// already has a parent is added again, so the second call may only change the gravity.
			assertSame(activity.findViewById(android.R.id.content), view.getParent());
		}
	}

	@Test
	public void hideAndShowBannerSwitchVisibilityAndRefresh() {
		for (Object bridge : bridges(0)) {
			VmaxAdView view = view(bridge);
			call(bridge, "hideBanner");
			assertEquals(View.GONE, view.getVisibility());
			// Hiding a banner also turns its refresh off, and showing it turns refresh back on.
			assertEquals(false, view.values.get("setRefresh"));
			call(bridge, "showBanner");
			assertEquals(View.VISIBLE, view.getVisibility());
			assertEquals(true, view.values.get("setRefresh"));
		}
	}

	@Test
	public void refreshControlsReachTheViewInOrder() {
		for (Object bridge : bridges(0)) {
			VmaxAdView view = view(bridge);
			view.calls.clear();
			call(bridge, "setRefresh", true);
			call(bridge, "setRefreshRate", 45);
			// pauseRefresh and resumeRefresh each reach the view's onPause or onResume first,
			// which is why five calls give seven entries.
			call(bridge, "pauseRefresh");
			call(bridge, "resumeRefresh");
			call(bridge, "stopRefresh");
			assertEquals(Arrays.asList("setRefresh", "setRefreshRate", "onPause", "pauseRefresh", "onResume",
					"resumeRefresh", "stopRefresh"), view.calls);
			assertEquals(45, view.values.get("setRefreshRate"));
		}
	}

	@Test
	public void targetingAndOptionsReachTheView() {
		Object[][] settings = { { "setAge", "25" }, { "setGender", "f" }, { "setCity", "Pune" }, { "setEmail", "a@b.in" },
				{ "setKeyword", "cars" }, { "setLanguageOfArticle", "en" }, { "setSection", "sport" },
				{ "setLoginId", "me" }, { "setAdviewBackgroundColor", "#ffffff" }, { "setDisplayOffline", true },
				{ "setTimeOut", 20 }, { "setUserDidIncent", true }, { "setUserDidIAP", true },
				{ "setShowAdsSessionCount", 3 }, { "setBlockAd", true }, { "setRequestCode", 9 } };
		for (Object bridge : bridges(0)) {
			VmaxAdView view = view(bridge);
			for (Object[] setting : settings) {
				// Each value must reach the view unchanged under the setter's own name, and the
				// assertion message names the setter that failed.
				call(bridge, (String) setting[0], setting[1]);
				assertEquals(setting[0].toString(), setting[1], view.values.get(setting[0]));
			}
			call(bridge, "setTestDevices", 1, "device-1");
			// The stub joins the mode and the ids as mode:ids, so one value shows that both
			// arguments arrived.
			assertEquals("1:device-1", view.values.get("setTestDevices"));
		}
	}

	@Test
	public void committedAdSettingsReachTheView() {
		for (Object bridge : bridges(0)) {
			// The value is kept under the key sbd, and only commitAdSettings hands the collected
			// map to the view.
			call(bridge, "setAd_sbd", "sbd-value");
			call(bridge, "commitAdSettings");
			assertEquals(Collections.singletonMap("sbd", "sbd-value"), view(bridge).values.get("setAdSettings"));
		}
	}

	@Test
	public void offerwallAndRewardedVideoOfAKnownKeyReachTheView() {
		Offerwall offerwall = new Offerwall();
		RewardVideo rewardVideo = new RewardVideo();
		// The collections are keyed by name and emptied in startUnity, so these are the only
		// entries that can be found.
		OfferwallCollection.getInstance(activity).elements.put("wall", offerwall);
		RewardVideoCollection.getInstance(activity).elements.put("video", rewardVideo);
		for (Object bridge : bridges(0)) {
			call(bridge, "initOfferwall", "wall");
			assertSame(offerwall, view(bridge).values.get("initOfferWall"));
		}
		UnityBridge bridge = new UnityBridge("zone", 0);
		bridge.initRewardedVideo("video");
		assertSame(rewardVideo, bridge.adView.values.get("initRewardedVideo"));
	}

	@Test
	public void videoResultGivesTheLastOnVideoView() {
		for (Object bridge : bridges(0)) {
			// Before any video event the results are false, 0 and 0; afterwards each getter gives
			// the numbers from the last onVideoView.
			assertEquals(false, call(bridge, "isVideoComplete"));
			assertEquals(0, call(bridge, "watchedMillis"));
			assertEquals(0, call(bridge, "totalDurationMillis"));
			view(bridge).adListener.onVideoView(true, 12000, 30000);
			assertEquals(true, call(bridge, "isVideoComplete"));
			assertEquals(12000, call(bridge, "watchedMillis"));
			assertEquals(30000, call(bridge, "totalDurationMillis"));
		}
	}

	@Test
	public void sdkVersionAndVastMarkupComeFromTheSdk() throws Exception {
		for (Object bridge : bridges(0)) {
			view(bridge).vastAd = new VmaxVastAd("<VAST version=\"3.0\"/>");
			// Each value is read once from a Unity-like thread and once from the test thread, and
			// both reads must match the SDK.
			assertEquals(VmaxSdk.getSDKVersion(), onUnityThread(() -> call(bridge, "getSDkVersion")));
			assertEquals("<VAST version=\"3.0\"/>", onUnityThread(() -> call(bridge, "getVastMarkup")));
			assertEquals(VmaxSdk.getSDKVersion(), call(bridge, "getSDkVersion"));
			assertEquals("<VAST version=\"3.0\"/>", call(bridge, "getVastMarkup"));
		}
	}

	@Test
	public void getIdThreadSendsTheAdvertisingId() {
		String id = AdvertisingIdClient.getAdvertisingIdInfo(activity).getId();
		for (Object bridge : bridges(0)) {
			UnityPlayer.messages.clear();
			call(bridge, "getIdThread");
			// The id from the advertising id client is the whole message, with no request code.
			assertEquals(Arrays.asList("H.advId(" + id + ")"), sent());
		}
	}

	@Test
	public void lifecycleCallsReachTheView() {
		for (Object bridge : bridges(0)) {
			VmaxAdView view = view(bridge);
			view.calls.clear();
			for (String method : new String[] { "onPause", "onResume", "onDestroy", "onBackPressed", "onConfigurationChanged" }) {
				call(bridge, method);
			}
			// Lifecycle calls reach the view one to one, in the order they were made.
			assertEquals(Arrays.asList("onPause", "onResume", "onDestroy", "onBackPressed", "onConfigurationChanged"), view.calls);
		}
	}

	@Test
	public void setOrientationTellsTheHandler() {
		for (Object bridge : bridges(0)) {
			UnityPlayer.messages.clear();
			call(bridge, "setOrientation", "landscape");
			assertEquals(Arrays.asList("H.setOrientation(landscape)"), sent());
		}
	}

	@Test
	public void connectionFailureTellsTheHandler() {
		for (Object bridge : bridges(0)) {
			UnityPlayer.messages.clear();
			// The connection listener is installed only by this call, so the call must come before
			// the failure is fired.
			call(bridge, "setViewMandatoryListener");
			view(bridge).viewMandatoryListener.onConnectionFailure();
			assertEquals(Arrays.asList("H.onConnectionFailure(7)"), sent());
		}
	}

	@Test
	public void newIntentGoesToTheViewOrElseToTheGameWall() {
		UnityBridgeIncent incent = UnityBridgeIncent.getInstance();
		Intent early = new Intent("early");
		// This intent arrives before the incent view exists, and the later checks show that it
		// reached neither the view nor the game wall.
		incent.newIntent(early, null, activity);
		incent.setAdSpotId("zone");
		incent.setUxType(0);
		Intent intent = new Intent("intent");
		incent.newIntent(intent, null, activity);
		assertSame(intent, UnityBridgeIncent.adView.values.get("onNewIntent"));
		// A single recorded call shows that creating the view through the setters records no
		// setter calls and that the early intent never reached the view.
		assertEquals(1, UnityBridgeIncent.adView.calls.size());
		assertEquals(null, VservGameWall_Initializer.gameWall);

		// With the static activity cleared, the intent goes to a game wall made for the activity
		// passed in, and the bridge also keeps the intent in its static field.
		UnityBridgeIncent.activity = null;
		OrientationActivity gameActivity = new OrientationActivity();
		incent.newIntent(intent, null, gameActivity);
		assertSame(gameActivity, VservGameWall_Initializer.gameWall.activity);
		assertSame(intent, VservGameWall_Initializer.gameWall.intent);
		assertSame(intent, UnityBridgeIncent.intent);
	}

	@Test
	public void manifestDeclaresAndUsesTheC2dPermission() throws Exception {
		Element manifest = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File("src/main/AndroidManifest.xml")).getDocumentElement();
		// Only the first permission element and the first uses-permission element are read, so the
		// C2D entries must come first in each list.
		Element permission = (Element) manifest.getElementsByTagName("permission").item(0);
		Element usesPermission = (Element) manifest.getElementsByTagName("uses-permission").item(0);
		assertEquals(Manifest.permission.C2D_MESSAGE, permission.getAttribute("android:name"));
		assertEquals("signature", permission.getAttribute("android:protectionLevel"));
		assertEquals(Manifest.permission.C2D_MESSAGE, usesPermission.getAttribute("android:name"));
	}
}
