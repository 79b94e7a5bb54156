/*
 * Connects a Unity game to an Android ad SDK. Each instance wraps one VmaxAdView built for the
 * zone id and UX type given to the constructor. Most public methods post a Runnable to the
 * activity's UI thread that forwards to that view. Events travel back through
 * UnityPlayer.UnitySendMessage to the object named in the static callbackHandlerName, and most of
 * them carry the view's request code. The activity, the handler name and the native icon wrapper
 * are static, so all instances share them and the last write wins. Settings wait in adSettings
 * until commitAdSettings, video results are cached for Unity to poll, and the getters that need a
 * fresh value block until the UI thread has read it.
 */
package com.dorvero.unity.plugin.android;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.dorvero.android.ads.api.ViewMandatoryListener;
import com.dorvero.android.ads.api.VmaxAdView;
import com.dorvero.android.ads.api.VmaxSdk;
import com.dorvero.android.ads.common.VmaxAdListener;
import com.dorvero.android.ads.nativeHelper.Icon.VmaxNativeIcon;
import com.dorvero.android.ads.nativeads.NativeAd;
import com.dorvero.android.ads.nativeads.NativeViewListener;
import com.dorvero.android.ads.reward.Offerwall;
import com.dorvero.android.ads.reward.OfferwallCollection;
import com.dorvero.android.ads.reward.RewardVideo;
import com.dorvero.android.ads.reward.RewardVideoCollection;
import com.dorvero.android.ads.vast.VmaxVastAd;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityBridge {
	private String VMAX_ANDROID_UNITY_PLUGIN_VSERION_CODE = "3.5.7";
	

	/**
	 * The wrapped ad view, first assigned on the UI thread by the constructor's Runnable. The
	 * listener callbacks reassign it to whatever view the SDK passes back, so later calls act on
	 * that view.
	 */
	VmaxAdView adView;
	VmaxAdListener mAdListener;
	String adState;
	String zoneId;
	/**
	 * Shared by every instance and by the static methods. It is set by the constructor and by
	 * initVmaxSdk, so one of them must run before any static method posts work to it.
	 */
	static Activity activity;
	/**
	 * Name of the Unity GameObject that receives UnitySendMessage calls. Nearly every callback
	 * checks it for null first and then sends nothing, so events are dropped until
	 * setCallbackHandlerName has run.
	 */
	static String callbackHandlerName;
	/**
	 * Holds the native icon wrapper built by the most recent native cache event on any instance.
	 * Each such event replaces the previous one.
	 */
	static VmaxNativeIcon vmaxNativeIcon;
	FrameLayout.LayoutParams layoutParams;
	FrameLayout frame;
	LinearLayout layout;
	int seconds;
	int position;
	boolean isVideoComplete;

	/**
	 * Position codes accepted by setPosition. They are final with constant initializers, so the
	 * switch can use them as case labels.
	 */
	final int TOP_LEFT = 1;
	final int TOP_CENTER = 2;
	final int TOP_RIGHT =3;
	final int CENTER_LEFT= 4;
	final int CENTER= 5;
	final int CENTER_RIGHT= 6;
	final int BOTTOM_LEFT= 7;
	final int BOTTOM_CENTER= 8;
	final int BOTTOM_RIGHT= 9;

	/**
	 * Set once adView has been added to the activity's content, so that setPosition adds it only
	 * once.
	 */
	boolean viewAdded = false;
	boolean log_Enabled = true;
	boolean toast_enabled = false;

	/**
	 * UX type passed to the view's constructor. The value 0 is treated as a banner by showBanner
	 * and hideBanner.
	 */
	int mUxType;
	/**
	 * Staged key/value settings. They are written only from UI-thread Runnables and reach the view
	 * only when commitAdSettings runs.
	 */
	Map<String, String> adSettings;
	String vastMarkup = null;
	String sdkversion = null;

	/**
	 * Video result fields. They are filled by the onVideoView callback and read by the polling
	 * getters, and they stay false/0 until the first video event.
	 */
	int watchedMillis = 0;
	int totalDurationMillis = 0;

	/**
	 * Construction returns before adView exists, because the view is built in a posted Runnable.
	 * When the constructor is called off the UI thread, runOnUiThread queues it, so Runnables
	 * posted later by this instance run after adView is set.
	 */
	public UnityBridge(final String zoneId, int mUxType) {
		activity = UnityPlayer.currentActivity;
		this.zoneId = zoneId;
		this.mUxType = mUxType;

		adSettings = new HashMap<String, String>();

		if (log_Enabled) {

			Log.i("vmax", "Zone id "+ zoneId);
			Log.i("vmax", "M Ux type "+ mUxType);
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adView = new VmaxAdView(activity, zoneId, mUxType);
			}
		});

	}

	/**
	 * Static entry point that initialises the SDK on the UI thread. It also captures the current
	 * activity so that static methods can be used before any instance exists.
	 */
	public static void initVmaxSdk() {
		Log.i("vmax", "unity bridge initVmaxSDk");
		activity = UnityPlayer.currentActivity;
		activity.runOnUiThread( new Runnable() {
			public void run() {
				Log.i("vmax", "unity bridge initVmaxSDk1");
				VmaxSdk.init(activity);
			}
		});
	}
	/**
	 * Forwards a configuration change to the shared native icon, if a native ad has been cached.
	 * Otherwise it does nothing.
	 */
	public static void changePopUpOrientation() {
		activity.runOnUiThread( new Runnable() {
			public void run() {
				if(vmaxNativeIcon != null){
					Log.i("vmax", "changePopUpOrientation called of UnityBridge");
					vmaxNativeIcon.onConfigurationChanged();
				}
			}
		});
	}
	/**
	 * Forwards the orientation to the Unity callback handler
	 */
	public static void setOrientation(String landscape){
		// Runs on the caller's thread with no UI post. Any exception from UnitySendMessage is
		// swallowed, and nothing is sent while no handler name is set.
		Log.i("vmax", "setOrientation called of UnityBridge: "+landscape);
		try{
			if(callbackHandlerName != null){
				UnityPlayer.UnitySendMessage(callbackHandlerName, "setOrientation",landscape);
			}
		}catch(Exception e){

		}
	}

	public void setLoginId(final String loginId) {
		activity.runOnUiThread( new Runnable() {
			public void run() {
				adView.setLoginId(loginId);
			}
		});
	}


	/**
	 * A view hidden by hideBanner is GONE. It is made visible again here so that the loaded ad can
	 * be seen.
	 */
	public void loadAd() {
		activity.runOnUiThread( new Runnable() {
			public void run() {
				if(adView != null){
					if(adView.getVisibility() == View.GONE){
						adView.setVisibility(View.VISIBLE);
					}
					adView.loadAd();
				}
			}
		});
	}

	/**
	 * Same visibility restore as loadAd, followed by showAd on the UI thread.
	 */
	public void showAd() {
		activity.runOnUiThread( new Runnable() {
			public void run() {

				if(adView != null){
					Log.i("vmax", "showAd called");
					if(adView.getVisibility() == View.GONE){
						adView.setVisibility(View.VISIBLE);
					}
					adView.showAd();
				}
			}
		});
	}

	public void cancelAd() {
		activity.runOnUiThread( new Runnable() {
			public void run() {
				if(adView != null){
					adView.cancelAd();
				}
			}
		});
	}

	public void hideAd() {
		activity.runOnUiThread( new Runnable() {
			public void run() {
				if(adView != null){
					adView.hideAd();
				}
			}
		});
	}


	/**
	 * Acts only on UX type 0 and only when the view is GONE, so repeated calls do nothing. Refresh
	 * is switched on together with visibility, and hideBanner reverses both.
	 */
	public void showBanner() {
		activity.runOnUiThread( new Runnable() {
			public void run() {
				if(adView != null){
					if(adView.getUxType() == 0){
						if(adView.getVisibility() == View.GONE){
							adView.setRefresh(true);
							adView.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		});
	}

	/**
	 * Mirror of showBanner: it acts only on UX type 0 when the view is VISIBLE, stops refresh and
	 * removes the view from layout with GONE.
	 */
	public void hideBanner() {
		activity.runOnUiThread( new Runnable() {
			public void run() {
				if(adView != null){
					if(adView.getUxType() == 0){
						if(adView.getVisibility() == View.VISIBLE){
							adView.setRefresh(false);
							adView.setVisibility(View.GONE);
						}
					}
				}
			}
		});
	}

	/**
	 * Pauses the view itself and then its refresh cycle. resumeRefresh undoes both steps in the
	 * same order.
	 */
	public void pauseRefresh() {
		activity.runOnUiThread( new Runnable() {
			public void run() {
				if (log_Enabled) {
					Log.i("vmax", "pause refresh called");
				}
				adView.onPause();
				adView.pauseRefresh();
			}
		});
	}

	public void resumeRefresh() {
		activity.runOnUiThread( new Runnable() {
			public void run() {
				if (log_Enabled) {
					Log.i("vmax", "pause refresh called");
				}
				adView.onResume();
				adView.resumeRefresh();
			}
		});
	}

	public void stopRefresh() {
		activity.runOnUiThread( new Runnable() {
			public void run() {
				adView.stopRefresh();
			}
		});
	}

	public void onBackPressed() {
		activity.runOnUiThread( new Runnable() {
			public void run() {
				if(adView != null){
					adView.onBackPressed();
				}
			}
		});
	}

	/**
	 * Protected lifecycle forwarder. The log runs on the caller's thread, while the view call runs
	 * later on the UI thread.
	 */
	protected void onPause() {
		if (log_Enabled) {
			Log.i ("unity", "onPause called");
		}
		activity.runOnUiThread( new Runnable() {
			public void run() {
				adView.onPause();
			}
		});
	}

	protected void onDestroy() {
		if (log_Enabled) {
			Log.i ("unity", "onDestroy called");
		}
		activity.runOnUiThread( new Runnable() {
			public void run() {
				adView.onDestroy();
			}
		});
	}

	protected void onResume() {
		if (log_Enabled) {
			Log.i ("unity", "onResume called");
		}
		activity.runOnUiThread( new Runnable() {
			public void run() {
				adView.onResume();
			}
		});
	}

	/**
	 * The view is told about the configuration change only while log_Enabled is true.
	 */
	public void onConfigurationChanged() {
		activity.runOnUiThread( new Runnable() {
			public void run() {

				if(log_Enabled){
					adView.onConfigurationChanged();
				}
			}
		});
	}

	/**
	 * Opens the shared native icon ad if one exists. Without a cached native ad the call does
	 * nothing.
	 */
	public void onNativeIconClick() {
		if (log_Enabled) {
			Log.i ("unity", "onNativeIconClick for Icon Ad");
		}
		activity.runOnUiThread( new Runnable() {
			public void run() {
				if(vmaxNativeIcon!=null){
					Log.i ("unity", "onNativeIconClick for Icon Ad initiate showUnityNativeIconAd");
					vmaxNativeIcon.showUnityNativeIconAd();
				}
			}
		});
	}

	public void setAdSpotId(final String zoneId) {
		activity.runOnUiThread( new Runnable() {
			public void run() {
				if(adView != null){
					adView.setAdSpotId(zoneId);
				}
			}
		});
	}

	public void setRefresh(final boolean refresh) {
		activity.runOnUiThread( new Runnable() {
			public void run() {
				adView.setRefresh(refresh);
			}
		});
	}

	public void setRefreshRate(final int refreshRate) {
		activity.runOnUiThread( new Runnable() {
			public void run() {
				adView.setRefreshRate(refreshRate);
			}
		});
	}

	public void setDisplayOffline(final boolean pDispOffline) {
		activity.runOnUiThread( new Runnable() {
			public void run() {
				adView.setDisplayOffline(pDispOffline);
			}
		});
	}

	/**
	 * The position is stored at once, but the layout change is posted. The first call attaches
	 * adView to the activity's content with WRAP_CONTENT size, and every call, including the
	 * first, then sets gravity and reapplies the same LayoutParams object.
	 */
	public void setPosition(final int position) {
		this.position = position;
		if (log_Enabled) {
			Log.i("vmax", "banner ad position is : "+ position);
		}
		activity.runOnUiThread( new Runnable() {
			public void run() {
				if(adView != null){

					// Adding a view that already has a parent throws IllegalStateException, so the
					// flag keeps the attach to the first call.
					if(!viewAdded){
						layoutParams = new FrameLayout.LayoutParams(
								FrameLayout.LayoutParams.WRAP_CONTENT,
								FrameLayout.LayoutParams.WRAP_CONTENT);
						activity.addContentView(adView,layoutParams);
						viewAdded = true;
					}

					// For example, position 3 gives TOP|RIGHT and 5 gives CENTER. Any code outside
					// 1 to 9, such as 0 or 10, falls to default, which matches 8 (bottom centre).
					switch(position)
					{
					case TOP_LEFT:
						layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
						break;
					case TOP_CENTER:
						layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
						break;
					case TOP_RIGHT:
						layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
						break;
					case CENTER_LEFT:
						layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
						break;
					case CENTER:
						layoutParams.gravity = Gravity.CENTER;
						break;
					case CENTER_RIGHT:
						layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
						break;
					case BOTTOM_LEFT:
						layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
						break;
					case BOTTOM_CENTER:
						layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
						break;
					case BOTTOM_RIGHT:
						layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
						break;
					default:
						layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
						break;
					}
					// Reapplying the params triggers a new layout pass, so the new gravity takes
					// effect even when the params object is unchanged.
					adView.setLayoutParams(layoutParams);
				}

			}
		});
	}

	public void setTimeOut(final int seconds) {
		activity.runOnUiThread( new Runnable() {
			public void run() {
				adView.setTimeOut(seconds);
			}
		});
	}

	public void setAge(final String age) {
		activity.runOnUiThread( new Runnable() {
			public void run() {
				adView.setAge(age);
			}
		});
	}
	public void setGender(final String gender) {
		activity.runOnUiThread( new Runnable() {
			public void run() {
				adView.setGender(gender);
			}
		});
	}

	public void setLanguageOfArticle(final String loa) {
		activity.runOnUiThread( new Runnable() {
			public void run() {
				adView.setLanguageOfArticle(loa);
			}
		});
	}

	public void setCity(final String city) {
		activity.runOnUiThread( new Runnable() {
			public void run() {
				adView.setCity(city);
			}
		});
	}

	/**
	 * Unlike most targeting setters here, this one and setAdviewBackgroundColor skip the call when
	 * adView is null.
	 */
	public void setKeyword(final String t_keyword) {
		activity.runOnUiThread( new Runnable() {
			public void run() {
				if(adView != null){
					adView.setKeyword(t_keyword);
				}
			}
		});
	}

	public void setEmail(final String email) {
		activity.runOnUiThread( new Runnable() {
			public void run() {
				adView.setEmail(email);
			}
		});
	}

	public void setSection(final String section) {
		activity.runOnUiThread( new Runnable() {
			public void run() {
				adView.setSection(section);
			}
		});
	}

	public void setAdviewBackgroundColor(final String t_bgColor) {
		activity.runOnUiThread( new Runnable() {
			public void run() {
				if(adView != null){
					adView.setAdviewBackgroundColor(t_bgColor);
				}
			}
		});
	}

	/**
	 * Written by getIdThread: the limit-ad-tracking flag and, when tracking is allowed, the
	 * advertising id.
	 */
	boolean isLimitAdTrackingEnabled;
	String mAdvertisingId;
	/**
	 * Reads the Google advertising id through reflection, so the plugin compiles and runs without
	 * a Play services dependency. Unlike the other methods it runs on the caller's thread, and
	 * Play services' getAdvertisingIdInfo blocks while it fetches the id.
	 */
	public void getIdThread() {
		// Every reflective failure is caught and ignored, including a missing Play services
		// library. In that case the fields keep their earlier values and Unity receives nothing.
		try {
			Class<?> gpsUtil = Class.forName("com.google.android.gms.common.GooglePlayServicesUtil");
			Class<?>[] parameterTypes = new Class[1];
			parameterTypes[0] = Context.class;
			Method gpsStatusMethod = gpsUtil.getMethod("isGooglePlayServicesAvailable", parameterTypes);
			// The static method is invoked with a null receiver. It returns a boxed status code
			// that is compared below with ConnectionResult.SUCCESS, which is also read through
			// reflection.
			Integer gpsStatus = (Integer) gpsStatusMethod.invoke(null, activity);

			Class<?> conResClass = Class.forName("com.google.android.gms.common.ConnectionResult");
			Field field = conResClass.getField("SUCCESS");
			Integer successStatus = (Integer) field.get(null);
			if(log_Enabled){
				Log.i("google", "connectionResultSuccessReturnValue:" + successStatus);
				Log.i("google", "isGooglePlayServicesAvailableMethodReturnValue:" + gpsStatus);
			}
			// The id is read only when Play services reports success. Any other status only logs.
			if (gpsStatus.intValue() == successStatus.intValue()) {

				// block of code to retrieve the AdvertisingIdClient.Info object

				Class<?> advIdClientClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
				Class<?>[] parameterTypes1 = new Class[1];
				parameterTypes1[0] = Context.class;
				Method advInfoMethod = advIdClientClass.getMethod("getAdvertisingIdInfo", parameterTypes1);
				// The returned Info object's class is not known at compile time, so its getters
				// are looked up on its runtime class below.
				Object advInfoObject = advInfoMethod.invoke(null, activity);


				// read the limit-ad-tracking flag and the id from the Info object
				Class<?>[] parameterTypes2 = new Class[0];
				Class<?> advInfoObjectClass = advInfoObject.getClass();
				Method isLATMethod = advInfoObjectClass.getMethod("isLimitAdTrackingEnabled", parameterTypes2);
				Boolean limitAdTracking = (Boolean) isLATMethod.invoke(advInfoObject);
				if(log_Enabled){
					Log.i("google", "LAT is ====> " + limitAdTracking);
				}

				isLimitAdTrackingEnabled = limitAdTracking.booleanValue();

				// When the user has limited ad tracking, the id is cleared and Unity is not told.
				// Otherwise the id goes to the Unity method "advId" if it is not null.
				if(isLimitAdTrackingEnabled ==  false){
					Method advIdMethod = advInfoObjectClass.getMethod("getId", parameterTypes2);
					mAdvertisingId = (String) advIdMethod.invoke(advInfoObject);
					Log.i("google", "ADVID is ====> " + mAdvertisingId);

					if (mAdvertisingId != null) {
						UnityPlayer.UnitySendMessage(callbackHandlerName, "advId", mAdvertisingId);
					    Log.v("Unity", "Device Advertisement Id: "+mAdvertisingId);
					}

				}else{
					mAdvertisingId = null;
					if(log_Enabled){
						Log.i("google", "Cant get ADVID");
					}

				}

			}else{
				if(log_Enabled){
					Log.i("google", "Cant get ADVID");
				}

			}


		} catch (ClassNotFoundException e) {

		} catch (NoSuchMethodException e) {

		} catch (IllegalAccessException e) {

		} catch (IllegalArgumentException e) {

		} catch (InvocationTargetException e) {

		} catch (NoSuchFieldException e) {

		} catch (Exception e) {

		}
	}



	/**
	 * Writes the static field, so the new name applies to every instance and to the static methods
	 * at once.
	 */
	public void setCallbackHandlerName(String callbackHandlerName) {
		UnityBridge.callbackHandlerName = callbackHandlerName;
	}



	public void setUxType(final int uxType) {
		activity.runOnUiThread( new Runnable() {
			public void run() {
				if(adView != null){
					adView.setUxType(uxType);
				}
			}
		});
	}

	/**
	 * Only stages the value under the key "sbd". It is not sent until commitAdSettings runs, and
	 * because both calls post to the same UI queue, calling this first keeps that order. Nothing
	 * is staged if adView is still null when the Runnable runs.
	 */
	public void setAd_sbd(final String sbd) {
		activity.runOnUiThread( new Runnable() {
			public void run() {
				if(adView != null && adSettings != null){
					Log.i("vmax", "Inside bridge setAdSettings_sbd: "+sbd);
					adSettings.put("sbd", sbd);
				}
			}
		});
	}

	/**
	 * Looks up the offerwall by key in the shared collection and hands it to the view. An unknown
	 * key only logs.
	 */
	public void  initOfferwall(final String offerwallKey){
		activity.runOnUiThread( new Runnable() {
			public void run() {
				if(adView != null){
					Offerwall offerwall = OfferwallCollection.getInstance(activity).getOfferwallElement(offerwallKey);
					if(offerwall != null){
						adView.initOfferWall(offerwall);
					}else{
						Log.i("vmax", "Offerwall object is null");
					}
				}
			}
		});
	}

	public void cacheAd() {
		activity.runOnUiThread( new Runnable() {
			public void run() {
				if(adView != null){
					adView.cacheAd();
				}
			}
		});
	}

	/**
	 * Caches an ad for the given orientation without the visibility change or the activity
	 * orientation change that loadAdWithOrientation makes.
	 */
	public void cacheAdWithOrientation(final int adOrientation) {
		activity.runOnUiThread( new Runnable() {
			public void run() {
				if(adView != null){
					adView.cacheAdWithOrientation(adOrientation);
				}
			}
		});
	}

	/**
	 * Code 0 means landscape and 1 means portrait. The load runs first, and the activity is then
	 * locked to sensor-landscape or portrait if it is not already. Any other code only makes the
	 * view visible.
	 */
	public void loadAdWithOrientation(final int adOrientation) {
		activity.runOnUiThread( new Runnable() {
			public void run() {
				if(adView != null){
					if(adView.getVisibility() == View.GONE){
						adView.setVisibility(View.VISIBLE);
					}
					int actOrientation = activity.getRequestedOrientation();
					if(adOrientation == 0){
						if(actOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE){
							// This already runs on the UI thread, where runOnUiThread runs the
							// Runnable at once, so the inner posts are not deferred. For example,
							// code 1 while the activity requests sensor-landscape loads the ad and
							// then switches to portrait.
							activity.runOnUiThread( new Runnable() {
								public void run() {
									adView.loadAdWithOrientation(adOrientation);
									activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
								}
							});
						}else{
							activity.runOnUiThread( new Runnable() {
								public void run() {
									adView.loadAdWithOrientation(adOrientation);
								}
							});
						}
					}else if(adOrientation == 1){
						if(actOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
							activity.runOnUiThread( new Runnable() {
								public void run() {
									adView.loadAdWithOrientation(adOrientation);
									activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
								}
							});
						}else{
							activity.runOnUiThread( new Runnable() {
								public void run() {
									adView.loadAdWithOrientation(adOrientation);
								}
							});
						}
					}
				}
			}
		});
	}


	/**
	 * Forwarded only for native-UX views that already have an icon wrapper. The landscape method
	 * below follows the same rule.
	 */
	public void onOrientationChangedToPortrait() {
		activity.runOnUiThread( new Runnable() {
			public void run() {
				if(adView != null){
					if(adView.getUxType() == VmaxAdView.UX_NATIVE){
						if(vmaxNativeIcon != null){
							vmaxNativeIcon.onOrientationChangedToPortrait();
						}
					}
				}
			}
		});

	}

	public void onOrientationChangedToLandscape() {
		activity.runOnUiThread( new Runnable() {
			public void run() {
				if(adView != null){
					if(adView.getUxType() == VmaxAdView.UX_NATIVE){
						if(vmaxNativeIcon != null){
							vmaxNativeIcon.onOrientationChangedToLandscape();
						}
					}
				}
			}
		});

	}

	/**
	 * Same lookup pattern as initOfferwall, using the reward video collection. An unknown key only
	 * logs.
	 */
	public void initRewardedVideo(final String rewardVideoKey) {
		activity.runOnUiThread( new Runnable() {
			public void run() {
				if(adView != null){
					RewardVideo rewardVideo = RewardVideoCollection.getInstance(activity).getRewardVideoElement(rewardVideoKey);
					if(rewardVideo != null){
						adView.initRewardedVideo(rewardVideo);
					}else{
						Log.i("vmax", "Reward Video object is null");
					}
				}
			}
		});
	}


	/**
	 * Installs the listener that turns SDK events into Unity messages. Each callback with a view
	 * argument first stores that view in adView, so later bridge calls act on it. Each message is
	 * sent only while a handler name is set, and a Toast is shown too when toast_enabled is true.
	 */
	public void setAdListener() {
		activity.runOnUiThread( new Runnable() {
			public void run() {
				adView.setAdListener(new VmaxAdListener() {
		            // A non-native view sends its request code as "adViewDidCacheAd" at once. A
		            // native view builds a new shared icon wrapper, and its cache message is sent
		            // from onAttachSuccess once the native view is attached.
		            @Override
		            public void adViewDidCacheAd(final VmaxAdView adViewPro) {
						UnityBridge.this.adView=adViewPro;
		                if (callbackHandlerName != null) {
		                	if(toast_enabled){
								Toast.makeText(activity, "adViewDidCacheAd", Toast.LENGTH_SHORT).show();
		                	}
		                	if(adViewPro.getUxType() == VmaxAdView.UX_NATIVE){
		                		vmaxNativeIcon = new VmaxNativeIcon(adViewPro);
	    						vmaxNativeIcon.setNativeViewListener(new NativeViewListener() {
	    							// A native attach failure is reported to Unity as a cache
	    							// failure carrying the request code.
	    							@Override
	    							public void onAttachFailed(String errorMsg) {
										Log.i("vmax", "onAttachFailed : "+errorMsg);
										UnityPlayer.UnitySendMessage(callbackHandlerName, "didFailedToCacheAd", String.valueOf(adView.getRequestCode()));
	    							}

	    							@Override
	    							public void onAttachSuccess(ViewGroup view) {

										// Builds JSON such as
										// {"imageIcon":{"imageurl":…,"width":…,"height":…},"requestCode":2}
										// for Unity.
										NativeAd nativeAd= adView.getNativeAd();
		    		    				JSONObject response = new JSONObject();
		    		    				JSONObject object = new JSONObject();
		    		    				try {
		    		    					// The first image with a non-empty URL is chosen, in
		    		    					// this order: icon, main, medium, banner, tile. If
		    		    					// none qualifies, imageIcon is an empty object.
		    		    					if(nativeAd.getIcon()!=null && nativeAd.getIcon().getUrl()!=null && !nativeAd.getIcon().getUrl().equals("")){
		    		    						object.put("imageurl", nativeAd.getIcon().getUrl());
		    		    						object.put("width", nativeAd.getIcon().getWidth());
		    		    						object.put("height", nativeAd.getIcon().getHeight());
		    		    					}else if(nativeAd.getImageMain()!=null && nativeAd.getImageMain().getUrl()!=null && !nativeAd.getImageMain().getUrl().equals("")){
		    		    						object.put("imageurl", nativeAd.getImageMain().getUrl());
		    		    						object.put("width", nativeAd.getImageMain().getWidth());
		    		    						object.put("height", nativeAd.getImageMain().getHeight());
		    		    					}else if(nativeAd.getImageMedium()!=null && nativeAd.getImageMedium().getUrl()!=null && !nativeAd.getImageMedium().getUrl().equals("")){
		    		    						object.put("imageurl", nativeAd.getImageMedium().getUrl());
		    		    						object.put("width", nativeAd.getImageMedium().getWidth());
		    		    						object.put("height", nativeAd.getImageMedium().getHeight());
		    		    					}else if(nativeAd.getImageBanner()!=null && nativeAd.getImageBanner().getUrl()!=null && !nativeAd.getImageBanner().getUrl().equals("")){
		    		    						object.put("imageurl", nativeAd.getImageBanner().getUrl());
		    		    						object.put("width", nativeAd.getImageBanner().getWidth());
		    		    						object.put("height", nativeAd.getImageBanner().getHeight());
		    		    					}else if(nativeAd.getImageTile()!=null && nativeAd.getImageTile().getUrl()!=null && !nativeAd.getImageTile().getUrl().equals("")){
		    		    						object.put("imageurl", nativeAd.getImageTile().getUrl());
		    		    						object.put("width", nativeAd.getImageTile().getWidth());
		    		    						object.put("height", nativeAd.getImageTile().getHeight());
		    		    					}
		    		    					response.put("imageIcon", object);
											response.put("requestCode", adView.getRequestCode());
		    		    					UnityPlayer.UnitySendMessage(callbackHandlerName, "adViewDidCacheAd", response.toString());
		    		    				} catch (JSONException e) {
		    		    					e.printStackTrace();
		    		    				}
	    							}
	    		               });
	    						// Called after the listener is set, so the attach result can reach
	    						// the listener.
	    						vmaxNativeIcon.setUnityNativeAd();
			                }else{
			                	UnityPlayer.UnitySendMessage(callbackHandlerName, "adViewDidCacheAd", String.valueOf(adViewPro.getRequestCode()));
			                }
		                }
		            }

		            // Load success sends the request code of the view passed in.
		            @Override
		            public void adViewDidLoadAd(VmaxAdView adViewLoad) {
						UnityBridge.this.adView=adViewLoad;
		                if (callbackHandlerName != null) {
		                	if(toast_enabled){
								Toast.makeText(activity, "adViewDidLoadAd", Toast.LENGTH_SHORT).show();
		                	}
		                	UnityPlayer.UnitySendMessage(callbackHandlerName, "adViewDidLoadAd", String.valueOf(adViewLoad.getRequestCode()));
		                }
		            }

		            // The error text is kept in adState, and the request code sent to Unity comes
		            // from the stored adView. The failure callbacks return that stored view.
		            @Override
		            public VmaxAdView didFailedToLoadAd(String errorMsg) {

						adState=errorMsg;
		                if (callbackHandlerName != null) {
							UnityPlayer.UnitySendMessage(callbackHandlerName, "didFailedToLoadAd", String.valueOf(adView.getRequestCode()));
							if(toast_enabled){
								Toast.makeText(activity, "didFailedToLoadAd", Toast.LENGTH_SHORT).show();
							}
		                }

		                return adView;
		            }

		            // Same handling as didFailedToLoadAd, but reported as "didFailedToCacheAd".
		            @Override
		            public VmaxAdView didFailedToCacheAd(String errorMsg) {

						adState=errorMsg;
		                if (callbackHandlerName != null) {
		                	if(toast_enabled){
								Toast.makeText(activity, "didFailedToCacheAd", Toast.LENGTH_SHORT).show();
		                	}
		                	UnityPlayer.UnitySendMessage(callbackHandlerName, "didFailedToCacheAd", String.valueOf(adView.getRequestCode()));
		                }

		                return adView;
		            }

		            // A native ad's expanded view is dismissed before Unity is told about the
		            // interaction.
		            @Override
		            public void didInteractWithAd(VmaxAdView adViewInter) {
						UnityBridge.this.adView=adViewInter;

		                if (callbackHandlerName != null) {
		                	Log.i("vmax", "didInteractWithAd");
		                	if(toast_enabled){
								Toast.makeText(activity, "didInteractWithAd", Toast.LENGTH_SHORT).show();
		                	}
		                	if(vmaxNativeIcon != null){
								vmaxNativeIcon.dismissExpandView();
		                	}
		                	UnityPlayer.UnitySendMessage(callbackHandlerName, "didInteractWithAd", String.valueOf(adViewInter.getRequestCode()));
		                }
		            }

		            @Override
		            public void willDismissAd(VmaxAdView adViewWill) {
						UnityBridge.this.adView=adViewWill;

		                if (callbackHandlerName != null) {
		                	Log.i("vmax", "Unity bridge willDismissAd");
		                	if(toast_enabled){
								Toast.makeText(activity, "willDismissAd", Toast.LENGTH_SHORT).show();
		                	}
		                	UnityPlayer.UnitySendMessage(callbackHandlerName, "willDismissAd", String.valueOf(adViewWill.getRequestCode()));
		                }
		            }

		            // Runs the listener's base handling first, then stores the view and notifies
		            // Unity.
		            @Override
		            public void willLeaveApp(VmaxAdView adViewLeave) {
		                super.willLeaveApp(adViewLeave);
						UnityBridge.this.adView=adViewLeave;
		                if (callbackHandlerName != null) {
		                	Log.i("vmax", "willLeaveApp");
		                	if(toast_enabled){
								Toast.makeText(activity, "willLeaveApp", Toast.LENGTH_SHORT).show();
		                	}
		                	UnityPlayer.UnitySendMessage(callbackHandlerName, "willLeaveApp", String.valueOf(adViewLeave.getRequestCode()));
		                }
		            }

		            @Override
		            public void willPresentAd(VmaxAdView adViewPresent) {
						UnityBridge.this.adView=adViewPresent;

		                if (callbackHandlerName != null) {
		                	if(toast_enabled){
								Toast.makeText(activity, "willPresentAd", Toast.LENGTH_SHORT).show();
		                	}
		                	UnityPlayer.UnitySendMessage(callbackHandlerName, "willPresentAd", String.valueOf(adViewPresent.getRequestCode()));
		                }
		            }

					/**
					 * Stores the video view result and notifies Unity
					 */
					@Override
					public void onVideoView(boolean isVideoComplete, int watchedMillis, int totalDurationMillis) {
						// The three values are stored before the message is sent, so a handler
						// that calls isVideoComplete, watchedMillis or totalDurationMillis reads
						// this event's values. They are not stored when no handler name is set.
						try {
							if (callbackHandlerName != null) {
								if(toast_enabled){
									Toast.makeText(activity, "onVideoView", Toast.LENGTH_SHORT).show();
								}
								UnityBridge.this.isVideoComplete = isVideoComplete;
								UnityBridge.this.watchedMillis = watchedMillis;
								UnityBridge.this.totalDurationMillis = totalDurationMillis;
								UnityPlayer.UnitySendMessage(callbackHandlerName, "onVideoView", String.valueOf(adView.getRequestCode()));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					/**
					 * Notifies Unity that the ad has collapsed
					 */
					@Override
					public void onAdCollapsed() {
						// Exceptions are printed rather than thrown, so a failure to notify Unity
						// does not leave this callback. onAdExpand does the same.
						try {
							if (callbackHandlerName != null) {
								if(toast_enabled){
									Toast.makeText(activity, "onAdCollapsed", Toast.LENGTH_SHORT).show();
								}
								UnityPlayer.UnitySendMessage(callbackHandlerName, "onAdCollapsed", String.valueOf(adView.getRequestCode()));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					/**
					 * Notifies Unity that the ad has expanded
					 */
					@Override
					public void onAdExpand() {
						try {
							if (callbackHandlerName != null) {
								if(toast_enabled){
									Toast.makeText(activity, "onAdExpand", Toast.LENGTH_SHORT).show();
								}
								UnityPlayer.UnitySendMessage(callbackHandlerName, "onAdExpand", String.valueOf(adView.getRequestCode()));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
	}



	public void setTestDevices(final int testMode, final String testDeviceAvdId) {
        activity.runOnUiThread( new Runnable() {
            public void run() {
                adView.setTestDevices(testMode, testDeviceAvdId);
            }
        });
    }

 	/**
 	 * Reports the SDK's connection-failure event to Unity as "onConnectionFailure" with the
 	 * request code.
 	 */
 	public void setViewMandatoryListener() {
        activity.runOnUiThread( new Runnable() {
            public void run() {
                adView.setViewMandatoryListener(new ViewMandatoryListener() {
		            @Override
		            public void onConnectionFailure() {
		    			if (callbackHandlerName != null) {
		    	 			UnityPlayer.UnitySendMessage(callbackHandlerName, "onConnectionFailure", String.valueOf(adView.getRequestCode()));
		                }   
		            }
		        });
            }
        });
    }


	public void setUserDidIncent(final boolean userDidIncent) {
		activity.runOnUiThread( new Runnable() {
			public void run() {
		        adView.setUserDidIncent(userDidIncent);
            }
        });
	}
	
	public void setUserDidIAP(final boolean userDidIAP) {
        activity.runOnUiThread( new Runnable() {
            public void run() {
                adView.setUserDidIAP(userDidIAP);
            }
        });
    }
	
	/**
	 * The request code is the value most callbacks send back to Unity.
	 */
	public void setRequestCode(final int requestCode) {
        activity.runOnUiThread( new Runnable() {
            public void run() {
                if(adView != null){
                	adView.setRequestCode(requestCode);
                }
            }
        });
    }
	
	/**
	 * Sends the staged settings map in one call. It does nothing while the map is empty or while
	 * adView is null, and the map is not cleared afterwards.
	 */
	public void commitAdSettings() {
        activity.runOnUiThread( new Runnable() {
            public void run() {
                if(adView != null && adSettings != null && !adSettings.isEmpty()){
                	 Log.i("vmax", "Inside bridge commitAdSettings: ");
                	adView.setAdSettings(adSettings);
                }
            }
        });
    }
	public void setShowAdsSessionCount(final int showAdsAfterSession) {
        activity.runOnUiThread( new Runnable() {
            public void run() {
                adView.setShowAdsSessionCount(showAdsAfterSession);
            }
        });
    }

	public void setBlockAd(final boolean isBlocking) {
		activity.runOnUiThread( new Runnable() {
			public void run() {
				adView.setBlockAd(isBlocking);
			}
		});
	}


	/**
	 * Returns the value cached by the last onVideoView. It does not wait for the UI thread.
	 */
	public boolean isVideoComplete(){
		Log.i("vmax", "unity bridge isVideoComplete");
		return isVideoComplete;
	}

	/**
	 * The lookup runs on the UI thread, and the caller waits for it, so the fresh version is
	 * returned from any thread.
	 */
	public String getSDkVersion() {
		Log.i("vmax", "unity bridge getSDkVersion");
        // Unlike getVastMarkup, a failure inside the lookup reaches the caller as a
        // RuntimeException from runOnUiThreadAndWait.
        runOnUiThreadAndWait(activity, new Runnable() {
            public void run() {
            	sdkversion = VmaxSdk.getSDKVersion();

            }
        });
		return sdkversion;
    }

	/**
	 * Returns the value cached by the last onVideoView, or 0 before any video event.
	 * totalDurationMillis below works the same way.
	 */
	public int watchedMillis(){
		Log.i("vmax", "unity bridge watchedMillis");
		return watchedMillis;
	}
	public int totalDurationMillis(){
		Log.i("vmax", "unity bridge totalDurationMillis");
		return totalDurationMillis;
	}

	/**
	 * Same pattern as getSDkVersion: the markup is read on the UI thread before it is returned. It
	 * stays null until a VAST ad has been read, and also if an exception occurs.
	 */
	public String getVastMarkup() {
		String markup = null;
		try {
			if(log_Enabled){
				Log.i("vmax", "getVastMarkup : ");
			}
			runOnUiThreadAndWait(activity, new Runnable() {
				public void run() {
					// If adView or its VAST ad is null, the field keeps whatever markup an earlier
					// call read, and that value is returned.
					if(adView != null){
						VmaxVastAd vastAd = adView.getVastAd();
						if(vastAd != null){
							vastMarkup = vastAd.getVastMarkup();
						}
					}
				}
			});
			markup = vastMarkup;
		} catch (Exception e) {}
		return markup;
	}

	/**
	 * Runs the work on the UI thread and returns once it has run, so that a getter called from
	 * Unity's thread returns what the work read.
	 */
	static void runOnUiThreadAndWait(Activity activity, Runnable work) {
		// The FutureTask wraps the Runnable with a null result, so get() only reports when the
		// work is done or rethrows what it threw. Called on the UI thread itself, runOnUiThread
		// runs the task at once, so get() returns without waiting.
		FutureTask<Void> task = new FutureTask<Void>(work, null);
		activity.runOnUiThread(task);
		try {
			task.get();
		} catch (InterruptedException e) {
			// If the caller is interrupted, the flag is restored and the method returns, possibly
			// before the work has run.
			Thread.currentThread().interrupt();
		} catch (ExecutionException e) {
			// The work's own exception is rethrown unchecked, so getters do not have to declare
			// ExecutionException.
			throw new RuntimeException(e.getCause());
		}
	}

}
