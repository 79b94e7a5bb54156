/*
 * Shared setup and helpers for the bridge tests under Robolectric. startUnity runs before each
 * test: it builds a resumed activity, makes it Unity's current activity and resets the statics
 * kept by both bridges, the game wall holder and the stub SDK classes, so that state cannot leak
 * from one test to the next. Tests then take a configured pair from bridges, invoke methods by
 * name through call, drive listeners with fireAllEvents and read Unity's messages through sent.
 */
package com.dorvero.unity.plugin.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dorvero.android.ads.api.VmaxAdView;
import com.dorvero.android.ads.common.VmaxAdListener;
import com.dorvero.android.ads.nativeHelper.Icon.VmaxNativeIcon;
import com.dorvero.android.ads.reward.OfferwallCollection;
import com.dorvero.android.ads.reward.RewardVideoCollection;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Plays Unity's part for the tests: a fresh activity, fresh bridge statics, and what Unity received. */
@RunWith(RobolectricTestRunner.class)
public abstract class BridgeTestBase {
	/**
	 * The order matches the calls in fireAllEvents, so tests can build their expected message
	 * lists from this array.
	 */
	static final String[] EVENTS = { "adViewDidLoadAd", "adViewDidCacheAd", "didFailedToLoadAd", "didFailedToCacheAd",
			"didInteractWithAd", "willPresentAd", "willDismissAd", "willLeaveApp", "onVideoView", "onAdCollapsed", "onAdExpand" };

	/** Counts the orientation requests that reach it. */
	public static class OrientationActivity extends Activity {
		/**
		 * Counted so that a test can tell whether a bridge requested an orientation again.
		 */
		int orientationRequests;

		@Override
		public void setRequestedOrientation(int requestedOrientation) {
			orientationRequests++;
			super.setRequestedOrientation(requestedOrientation);
		}
	}

	OrientationActivity activity;

	@Before
	public void startUnity() {
		UnityPlayer.messages.clear();
		activity = Robolectric.buildActivity(OrientationActivity.class).setup().get();
		UnityPlayer.currentActivity = activity;
		UnityBridge.callbackHandlerName = null;
		UnityBridge.vmaxNativeIcon = null;
		UnityBridgeIncent.instance = null;
		UnityBridgeIncent.adView = null;
		// Reset to -1 rather than 0, because 0 is a real UX type that the banner tests use.
		UnityBridgeIncent.mUxType = -1;
		UnityBridgeIncent.mZoneId = null;
		UnityBridgeIncent.objCreated = false;
		UnityBridgeIncent.callbackHandlerName = null;
		UnityBridgeIncent.vmaxNativeIcon = null;
		UnityBridgeIncent.intent = null;
		VservGameWall_Initializer.gameWall = null;
		AdvertisingIdClient.limitAdTrackingEnabled = false;
		OfferwallCollection.getInstance(activity).elements.clear();
		RewardVideoCollection.getInstance(activity).elements.clear();
	}

	/** Both bridges for one UX type, each with handler "H", its listener and request code 7. */
	List<Object> bridges(int uxType) {
		// These setters create the single static incent view, or change the existing one if a test
		// calls bridges again.
		UnityBridgeIncent incent = UnityBridgeIncent.getInstance();
		incent.setAdSpotId("zone");
		incent.setUxType(uxType);
		List<Object> bridges = Arrays.asList(new UnityBridge("zone", uxType), incent);
		for (Object bridge : bridges) {
			call(bridge, "setCallbackHandlerName", "H");
			call(bridge, "setAdListener");
			call(bridge, "setRequestCode", 7);
		}
		// Cleared so that messages produced during configuration do not count toward a test's
		// expectations.
		UnityPlayer.messages.clear();
		return bridges;
	}

	/** Calls a bridge's method by name, as Unity's scripts do. */
	static Object call(Object bridge, String name, Object... args) {
		try {
			for (Method method : bridge.getClass().getDeclaredMethods()) {
				// The first declared method with this name and argument count is used; argument
				// types are not compared and inherited methods are not searched, and Method.invoke
				// unboxes values such as 7 or true.
				if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
					method.setAccessible(true);
					return method.invoke(bridge, args);
				}
			}
		} catch (ReflectiveOperationException e) {
			// Reflection failures become test failures, including an exception thrown by the
			// bridge method, which arrives wrapped in InvocationTargetException.
			throw new AssertionError(e);
		}
		throw new AssertionError("no method " + name);
	}

	/** Runs work on a thread of its own, as Unity calls from its thread, while the UI thread runs what is posted. */
	static <T> T onUnityThread(Callable<T> work) throws Exception {
		FutureTask<T> unityCall = new FutureTask<T>(work);
		new Thread(unityCall).start();
		// Robolectric runs main-looper tasks only when the looper is idled, so work that waits on
		// something posted to the UI thread would never finish without this loop.
		while (!unityCall.isDone()) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		// A last idle runs anything posted just before the work finished.
		shadowOf(Looper.getMainLooper()).idle();
		// get() rethrows a failure of the work, wrapped in ExecutionException.
		return unityCall.get();
	}

	static VmaxAdView view(Object bridge) {
		// The incent bridge keeps its view in a static field, while UnityBridge keeps it in an
		// instance field.
		return bridge instanceof UnityBridge ? ((UnityBridge) bridge).adView : UnityBridgeIncent.adView;
	}

	static VmaxNativeIcon icon(Object bridge) {
		return bridge instanceof UnityBridge ? UnityBridge.vmaxNativeIcon : UnityBridgeIncent.vmaxNativeIcon;
	}

	/** Fires every ad event, in the order of EVENTS, as the ad SDK would. */
	static void fireAllEvents(VmaxAdView view) {
		VmaxAdListener listener = view.adListener;
		listener.adViewDidLoadAd(view);
		listener.adViewDidCacheAd(view);
		listener.didFailedToLoadAd("no fill");
		listener.didFailedToCacheAd("no fill");
		listener.didInteractWithAd(view);
		listener.willPresentAd(view);
		listener.willDismissAd(view);
		listener.willLeaveApp(view);
		listener.onVideoView(true, 30000, 30000);
		listener.onAdCollapsed();
		listener.onAdExpand();
	}

	/** What Unity received, as "handler.method(message)". */
	static List<String> sent() {
		List<String> sent = new ArrayList<String>();
		for (String[] message : UnityPlayer.messages) {
			// Each stored message is read as handler, method and text, in that order.
			sent.add(message[0] + "." + message[1] + "(" + message[2] + ")");
		}
		return sent;
	}
}
