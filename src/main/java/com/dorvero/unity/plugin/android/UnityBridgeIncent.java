/*
 * Bridges a Unity game to an Android ad SDK through one VmaxAdView kept in static fields. Unity
 * gets the singleton from getInstance and gives a zone id and a UX type; whichever of the two
 * arrives second creates the view. Unity then configures targeting and settings, and caches, loads
 * and shows ads. Almost every call is handed to Activity.runOnUiThread, so it is queued unless the
 * caller is already on the UI thread. SDK events come back through the listener installed by
 * setAdListener and are forwarded with UnitySendMessage to the Unity object named in
 * callbackHandlerName, usually carrying the view's request code. Video results from those events
 * are cached in fields for the getters at the end.
 */
package com.dorvero.unity.plugin.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bee7.gamewall.GameWall;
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
import com.dorvero.android.ads.vast.VmaxVastAd;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton bridge. The constructor is private, so Unity reaches it only through getInstance. The
 * activity, view, zone id, UX type and handler name are static, so every caller shares them.
 */
public class UnityBridgeIncent {

    private String VMAX_ANDROID_UNITY_PLUGIN_VSERION_CODE ="3.5.7";
    /**
     * Set true only when this class builds adView in setAdSpotId or setUxType. Those two methods
     * and onNewIntent forward to adView only after it is set.
     */
    static boolean objCreated = false;
    static Activity activity;
    /**
     * The single ad view that every command acts on. It is built by setAdSpotId or setUxType and
     * replaced by the view passed into several listener callbacks. Setters that call it directly,
     * such as setAge, need it created first.
     */
    static VmaxAdView adView ;
    /**
     * -1 means no UX type has been given yet. setAdSpotId creates the view only when this is not
     * -1.
     */
    static int mUxType = -1;
    /**
     * Built in adViewDidCacheAd when the cached ad's UX type is UX_NATIVE. Orientation and click
     * calls forward to it only when it is present.
     */
    static VmaxNativeIcon vmaxNativeIcon;
    /**
     * Name of the Unity GameObject that receives UnitySendMessage calls. The listener callbacks
     * and setOrientation send nothing while it is null.
     */
    static String callbackHandlerName;
    /**
     * Created on the first setPosition call that finds a view, then kept. Later calls change the
     * gravity of these same params, which are already attached to adView.
     */
    FrameLayout.LayoutParams layoutParams;
    static UnityBridgeIncent instance;
    boolean isLimitAdTrackingEnabled;
    VmaxAdListener mAdListener;
    String mAdvertisingId;
    int seconds,position;
    String adState;
    /**
     * Activity handed in by newIntent. onNewIntent uses it only when the static activity is null.
     */
    Activity bee7Activity;
    /**
     * Kept statically so that setUxType can later create the view with the zone id given earlier.
     */
    static String mZoneId;
    FrameLayout frame;
    LinearLayout layout;
    /**
     * Position codes accepted by setPosition. Any other value falls back to bottom center.
     */
    final int TOP_LEFT = 1, TOP_CENTER = 2,
            TOP_RIGHT = 3, CENTER_LEFT = 4, CENTER = 5, CENTER_RIGHT = 6, BOTTOM_LEFT = 7,
            BOTTOM_CENTER = 8, BOTTOM_RIGHT = 9;
    /**
     * Keeps setPosition from adding adView to the content view a second time.
     */
    boolean viewAdded = false;
    /**
     * Holds the last intent received while activity was null.
     */
    static Intent intent = null;
    /**
     * Gates most informational logging. Some Log calls ignore it.
     */
    boolean log_Enabled = true;
    /**
     * When true, each listener callback also shows a short Toast with its own name.
     */
    boolean toast_enabled = false;
    /**
     * Together with watchedMillis and totalDurationMillis, holds the last values reported by
     * onVideoView. The getters return them unchanged until the next report.
     */
    boolean isVideoComplete;
    /**
     * Written inside UI-thread runnables and read back by the calling method once
     * UnityBridge.runOnUiThreadAndWait returns.
     */
    String vastMarkup = null;
    String sdkversion = null;
    int watchedMillis = 0 ;
    int totalDurationMillis = 0;
    /**
     * Entries are collected by setAd_sbd and pushed to adView as one map by commitAdSettings. They
     * are not cleared after a commit, so a later commit sends them again.
     */
    Map<String, String> adSettings = null;
    
	/**
	 * Captures the activity Unity is currently showing and records this object as the shared
	 * instance.
	 */
	private UnityBridgeIncent() {
    	activity = UnityPlayer.currentActivity;
    	instance = this;
        adSettings = new HashMap<String, String>();
        if(log_Enabled){
        	Log.i("unity", "Empty constructor called UnityBridgeIncent");	
        }
    }
    
    /**
     * Static entry that needs no instance. It forwards a configuration change to the native icon
     * on the UI thread. It does nothing if no activity has been captured yet or no native icon has
     * been built.
     */
    public static void changePopUpOrientation(){
        if(activity != null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(vmaxNativeIcon != null){
                        Log.i("vmax", "changePopUpOrientation called of UnityBridge");
                        vmaxNativeIcon.onConfigurationChanged();
                    }
                }
            });
        }
    }
    
    
    
    /**
     * Creates the bridge on the first call, which also captures the current activity. Every later
     * call returns that same object.
     */
    public static  UnityBridgeIncent getInstance(){
    	if (instance == null) {
    		Log.i("vmax", "getInstance called at null");
    		instance = new UnityBridgeIncent();
        }
    	else{
    		Log.i("vmax", "getInstance called at not null");
    	}
        return instance;
    }
    
    /**
     * Refreshes the static activity from Unity before posting SDK initialisation, so this works
     * even when called before getInstance.
     */
    public static void initVmaxSdk(){
    	Log.i("vmax", "unity bridge initVmaxSDk");
    	activity = UnityPlayer.currentActivity;
		activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	Log.i("vmax", "unity bridge initVmaxSDk1");
            	VmaxSdk.init(activity);
            }
        });
    }
    

    
    /**
     * Takes one of two paths. With an activity, the intent goes to adView on the UI thread, but
     * only once objCreated is set; otherwise it is only logged. Without an activity, the intent is
     * stored in the static field and passed straight to the game wall object built for
     * bee7Activity, which newIntent sets beforehand.
     */
    private void onNewIntent(Intent intent) {
    	
        if(log_Enabled){
        	Log.i("unity", "inside onNewIntent");
        }
        if(null != activity){
        	if(log_Enabled){
        		Log.i("unity", "inside if of onNewIntent");
        	}
        	
		    activity.runOnUiThread(new Runnable() {
		
		        @Override
		        public void run() {
		        	if(log_Enabled){
		        		Log.i("unity", "onNewIntent called");
		        	}
		            if (objCreated) {
		            	if(log_Enabled){
		            		Log.i("unity", "onNewIntent objCreated is true");
		            	}
		            	 adView.onNewIntent(intent);
		            }
		            else{
		            	if(log_Enabled){
		            		Log.i("unity", "onNewIntent objCreated is false");
		            	}
		            }
		        }
		    });
        }else{
        	UnityBridgeIncent.intent = intent;
        	new VservGameWall_Initializer().getVservGameWallObject(bee7Activity).onNewIntent(intent);
        }
   }

	/**
	 * Records the caller's activity before dispatching, because the no-activity path of
	 * onNewIntent passes it to the game wall initializer.
	 */
	public void newIntent(Intent intent, GameWall vservGameWall_, Activity activity) {
			bee7Activity = activity;
			onNewIntent(intent);
	}

    /**
     * Relays an orientation message to the Unity handler. Any exception from the send is
     * swallowed, and nothing is sent before setCallbackHandlerName has run.
     */
    public static void setOrientation(String message) {
    	Log.i("vmax", "setOrientation called of UnityBridgeIncent: "+message);
    	try {
    		if(callbackHandlerName != null)
			 UnityPlayer.UnitySendMessage(callbackHandlerName, "setOrientation", message);
			} catch (Exception e) {
		}
	}

	
	
	/**
	 * Posts the cache request. It is ignored while no ad view exists.
	 */
	public void cacheAd() {
		activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	if(adView != null)
            		adView.cacheAd();
            }
        });
	}


	/**
	 * Same as cacheAd, but the orientation code is passed to the SDK unchanged.
	 */
	public void cacheAdWithOrientation(final int adOrientation) {
		activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	if(adView != null)
            		adView.cacheAdWithOrientation(adOrientation);
            }
        });
	}


	/**
	 * Like the other guarded view commands, this does nothing until adView exists.
	 */
	public void cancelAd() {
		activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	if(adView != null)
            		adView.cancelAd();
            }
        });
	}


	/**
	 * Pushes the collected map only when it has at least one entry. For anything to be sent,
	 * setAd_sbd must first run while a view exists.
	 */
	public void commitAdSettings() {
		activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	if(adView != null && adSettings != null && !adSettings.isEmpty()){
            		 Log.i("vmax", "Inside bridge commitAdSettings: ");
            		adView.setAdSettings(adSettings);
            	}
            }
        });
	}
	
	  /**
	   * Looks up the advertising id through Google Play services by reflection, so it runs even
	   * where that library is absent. Any missing class, method or field, or any other exception,
	   * is swallowed and the call simply ends. The work runs on the calling thread, not the UI
	   * thread. A non-null id is sent to Unity as advId only when the availability check equals
	   * ConnectionResult.SUCCESS and limit-ad-tracking is off.
	   */
	  public void getIdThread() {
			try {
				Class<?> gservice = Class.forName("com.google.android.gms.common.GooglePlayServicesUtil");
				int isGooglePlayServicesAvailableMethodReturnValue = (Integer) gservice
						.getMethod("isGooglePlayServicesAvailable", new Class[] { Context.class })
						.invoke(null, activity);
				// SUCCESS is read reflectively rather than assumed, and the availability code is
				// compared against it.
				int connectionResultSuccessReturnValue = (Integer) Class.forName("com.google.android.gms.common.ConnectionResult").getField("SUCCESS").get(null);
				if (log_Enabled) {
					Log.i("google", "connectionResultSuccessReturnValue:" + connectionResultSuccessReturnValue);
					Log.i("google", "isGooglePlayServicesAvailableMethodReturnValue:" + isGooglePlayServicesAvailableMethodReturnValue);
				}
				if (isGooglePlayServicesAvailableMethodReturnValue == connectionResultSuccessReturnValue) {
					Class<?> adInfoClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
					Object adInfo = adInfoClass.getMethod("getAdvertisingIdInfo", new Class[] { Context.class }).invoke(null, activity);
					// Switches to the runtime class of the returned info object so its own getters
					// can be looked up.
					adInfoClass = adInfo.getClass();
				    isLimitAdTrackingEnabled = (Boolean) adInfoClass.getMethod("isLimitAdTrackingEnabled", new Class[] {}).invoke(adInfo);
				    if (log_Enabled) {
						Log.i("google", "LAT is ====> " + isLimitAdTrackingEnabled);
					}
				    if (!isLimitAdTrackingEnabled) {
						mAdvertisingId = (String) adInfoClass.getMethod("getId", new Class[] {}).invoke(adInfo);
						Log.i("google", "ADVID is ====> " + mAdvertisingId);
						if (mAdvertisingId != null) {
							UnityPlayer.UnitySendMessage(callbackHandlerName, "advId", mAdvertisingId);
							Log.v("Unity","Device Advertisement Id: " + mAdvertisingId);
				            }
				    	}else{
				    		// With limit-ad-tracking on, the stored id is reset to null. On the
				    		// other failure paths it keeps its previous value.
				    		mAdvertisingId = null;
				    		if (log_Enabled) 
								Log.i("google", "Cant get ADVID" );
				    	}
					}else {
						if (log_Enabled) 
							Log.i("google", "Cant get ADVID" );
					}
				} catch (ClassNotFoundException e)
					{
					} catch (NoSuchMethodException e) {
					} catch (IllegalAccessException e) {
					} catch (IllegalArgumentException e) {
					} catch (InvocationTargetException e) {
					} catch (NoSuchFieldException e) {
					} catch (Exception e) {
				}
		}


	
	/**
	 * Reads the SDK version on the UI thread through UnityBridge.runOnUiThreadAndWait and returns
	 * whatever the runnable left in sdkversion. The field starts as null.
	 */
	public String getSDkVersion(){
		Log.i("vmax", "unity bridge getSDkVersion");
		  UnityBridge.runOnUiThreadAndWait(activity, new Runnable() {
	            @Override
	            public void run() {
	           	 sdkversion = VmaxSdk.getSDKVersion();     	
	            }
	        });
		return sdkversion;
	}
	
	/**
	 * Returns the markup of the view's current VAST ad, or null if any exception is thrown. If
	 * there is no view or no VAST ad, vastMarkup keeps the value from an earlier call, and that
	 * value is returned.
	 */
	public String getVastMarkup(){
		String mGetVastMarkup=null;
        try {
            if (log_Enabled) {
                Log.i("vmax", "getVastMarkup : ");
            }
            UnityBridge.runOnUiThreadAndWait(activity, new Runnable() {
                @Override
                public void run() {
                    if (adView != null) {
                        VmaxVastAd currentVid = adView.getVastAd();
                        if (currentVid != null) {
                            vastMarkup = currentVid.getVastMarkup();
                        }
                    }
                }
            });
            mGetVastMarkup = vastMarkup;
        } catch (Exception e) {
        }
        return mGetVastMarkup;
	}
	
	public void hideAd(){
		 activity.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	           	if(adView != null)
	           		adView.hideAd();     	        	
	            }
	        });
	}
	
	/**
	 * Acts only on UX type 0 and only when the view is VISIBLE. Refresh is turned off before the
	 * view is set GONE. An INVISIBLE view is left alone.
	 */
	public void hideBanner() {
	     activity.runOnUiThread(new Runnable() {
	        @Override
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
	 * Looks up the offerwall by key in the OfferwallCollection for this activity and hands it to
	 * the view. An unknown key only logs, and nothing happens before adView exists.
	 */
	public void initOfferwall(final String offerwallKey) {
		activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	if(adView != null){
            		 Log.i("vmax", "initOfferWall called of plugin"); 
            		 Offerwall prospect = OfferwallCollection.getInstance(activity).getOfferwallElement(offerwallKey);
            		 if (prospect != null) {
            			 adView.initOfferWall(prospect);
            			 if(log_Enabled){
            				 Log.i("vmax", "initOfferWall called"); 	
            			 }
	                     
	                 } else {
	                	 if(log_Enabled){
	                		 Log.i("vmax", "offerwall is null");
	                	 }
	                 }
            	}
            }

		});
	}
	
	/**
	 * Reports the flag stored by the last onVideoView callback. It is false until one arrives.
	 */
	public boolean isVideoComplete() {
		 Log.i("vmax", "unity bridge isVideoComplete");
		return isVideoComplete;
		
			
	}

	/**
	 * Issues the load on the UI thread. It is a no-op without a view.
	 */
	public void loadAd() {
		 activity.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	        		if(adView != null){
			        	if(log_Enabled){
			        		Log.i("unity", "loadAd called unitybridgeincent");	
			        	}
			            adView.loadAd();
		            }
	            }
			});
	}

	
	/**
	 * adOrientation 0 requests sensor landscape and adOrientation 1 requests portrait. Any other
	 * value, or a missing adView, does nothing. The load is issued before the activity orientation
	 * is changed, and the change happens only when the current request differs.
	 */
	public void loadAdWithOrientation(final int adOrientation) {
		activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
				if(adView!=null){
					// Read inside the UI runnable so the comparison sees the orientation requested
					// at that moment. Example: adOrientation 1 while the activity requests sensor
					// landscape takes the first portrait branch, which loads and then requests
					// portrait.
					final int cur_orientation = activity.getRequestedOrientation();
			
					if(adOrientation == 0){
						if(cur_orientation!=ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE){
							  // This already runs on the UI thread, so runOnUiThread executes the
							  // body immediately instead of queuing it.
							  activity.runOnUiThread(new Runnable() {
						            @Override
						            public void run() {
										adView.loadAdWithOrientation(adOrientation);
										activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
						            }
						        });
						}
						else{
							activity.runOnUiThread(new Runnable() {
					            @Override
					            public void run() {
									adView.loadAdWithOrientation(adOrientation);
					            }
					        });
						}	
					}
					else if(adOrientation == 1){
						if(cur_orientation!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
							activity.runOnUiThread(new Runnable() {
					            @Override
					            public void run() {
									adView.loadAdWithOrientation(adOrientation);					
									activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					            }
					        });
						}
						else{
							activity.runOnUiThread(new Runnable() {
					            @Override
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
	 * Forwards back presses to the view. It is ignored when there is no view.
	 */
	public void onBackPressed(){
		 activity.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	           	if(adView != null)
	           		adView.onBackPressed();
	            
	            }
	        });
	}
	
	/**
	 * The view is told first. The native icon is told only for UX_NATIVE views, and only if it has
	 * been built.
	 */
	public void onConfigurationChanged() {
		activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	if(adView!=null){
            		adView.onConfigurationChanged();
            		if(adView.getUxType() == VmaxAdView.UX_NATIVE){
    					if(vmaxNativeIcon != null)
    						vmaxNativeIcon.onConfigurationChanged();
    				}
            	}
            } 
        });
	}
	
	/**
	 * Requires adView to exist when the runnable runs. Like the other commands here, it is queued
	 * on the UI thread.
	 */
	protected void onDestroy(){
		if(log_Enabled){
    		Log.i("unity", "onDestroy called");
    	}
		 activity.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	           	 adView.onDestroy();     	
	        		      
	            }
	        });
	}
	/**
	 * Asks the native icon to show its ad. Nothing happens until adViewDidCacheAd has built the
	 * icon.
	 */
	public void onNativeIconClick(){
		if(log_Enabled){
    		Log.i("unity", "onNativeIconClick for Icon Ad");
    	}
		 activity.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	            	if(vmaxNativeIcon != null)
	            	{
	            		Log.i("unity", "onNativeIconClick for Icon Ad initiate showUnityNativeIconAd");
	            		vmaxNativeIcon.showUnityNativeIconAd();
	            	}
	            }
	        });
	}
	
	/**
	 * Forwards only for UX_NATIVE views that have a built icon. The portrait method below follows
	 * the same rule.
	 */
	public void onOrientationChangedToLandscape(){
		 activity.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	            	if(adView != null && adView.getUxType() == VmaxAdView.UX_NATIVE && vmaxNativeIcon != null)
						vmaxNativeIcon.onOrientationChangedToLandscape();
	            }});
	}
	public void onOrientationChangedToPortrait(){
		 activity.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	            	if(adView != null && adView.getUxType() == VmaxAdView.UX_NATIVE && vmaxNativeIcon != null)
						vmaxNativeIcon.onOrientationChangedToPortrait();
	            }});
	}
	/**
	 * Requires adView. onResume below has the same requirement.
	 */
	protected void onPause() {
	       	if(log_Enabled){
        		Log.i("unity", "onPause called");
        	}
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                	adView.onPause();     	        	
                }
            });
    	
    }
    protected void onResume() {
       	if(log_Enabled){
    		Log.i("unity", "onResume called");
    	}
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
           	 adView.onResume();      	        	
            }
        });
    	
    }

	/**
	 * Pauses the view itself before pausing its refresh. resumeRefresh mirrors this with onResume,
	 * then resumeRefresh. Both require adView.
	 */
	public void pauseRefresh() {
		 activity.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	            	if(log_Enabled){
		        		Log.i("vmax", "pause refresh called");
		        	}
	            	 adView.onPause();  
	            	 adView.pauseRefresh();
	            }
	        });

	}
	
	public void resumeRefresh() {
		 activity.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	            	if(log_Enabled){
		        		Log.i("vmax", "pause refresh called");
		        	}
	            	 adView.onResume();  
	            	 adView.resumeRefresh();
	            }
	        });
	}
	
	/**
	 * Installs the listener that turns SDK events into Unity messages, and requires adView. Six of
	 * the callbacks store the view they receive in adView, so later commands act on that view.
	 * Each callback sends only when callbackHandlerName is set. The message argument is the
	 * request code as a string, except in the native cache case, which sends JSON.
	 */
	public void setAdListener() {

		 activity.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	           	 adView.setAdListener(new VmaxAdListener() {
			            // For UX_NATIVE views the cache event is not sent immediately. It is sent
			            // once the native icon attaches: as JSON on success, or as
			            // didFailedToCacheAd on failure.
			            public void adViewDidCacheAd(VmaxAdView tadView) {
			            	UnityBridgeIncent.adView = tadView;
			            	if(callbackHandlerName!=null){
			            		if(toast_enabled){
			            			Toast.makeText(activity,"adViewDidCacheAd", Toast.LENGTH_SHORT).show();	
			            		}
			            		if(tadView.getUxType() == VmaxAdView.UX_NATIVE){
									vmaxNativeIcon = new VmaxNativeIcon(tadView);
									vmaxNativeIcon.setNativeViewListener(new NativeViewListener() {
										
										@Override
										public void onAttachFailed(String error) {
											Log.i("vmax", "onAttachFailed : "+error);
											UnityPlayer.UnitySendMessage(callbackHandlerName,"didFailedToCacheAd", String.valueOf(adView.getRequestCode()));
										}
										
										@Override
										public void onAttachSuccess(
												ViewGroup nativeIconView) {
											// Picks the first image whose URL is non-empty, in the
											// order icon, main, medium, banner, tile. Example:
											// with no icon but a main image, the message holds
											// imageIcon with the main image's url, width and
											// height, plus the request code. With no usable image,
											// imageIcon is an empty object.
											NativeAd nativeAd = adView.getNativeAd();
										    JSONObject nativeObj = new JSONObject();
										    JSONObject nativeImageObj = new JSONObject();
											try{
												if (nativeAd.getIcon() != null && nativeAd.getIcon().getUrl() != null && !nativeAd.getIcon().getUrl().equals("")) {
												    nativeImageObj.put("imageurl", nativeAd.getIcon().getUrl());
												    nativeImageObj.put("width", nativeAd.getIcon().getWidth());
												    nativeImageObj.put("height", nativeAd.getIcon().getHeight());
												} else if (nativeAd.getImageMain() != null && nativeAd.getImageMain().getUrl() != null && !nativeAd.getImageMain().getUrl().equals("")) {
													nativeImageObj.put("imageurl", nativeAd.getImageMain().getUrl());
													nativeImageObj.put("width", nativeAd.getImageMain().getWidth());
													nativeImageObj.put("height", nativeAd.getImageMain().getHeight());
												} else if (nativeAd.getImageMedium() != null && nativeAd.getImageMedium().getUrl() != null && !nativeAd.getImageMedium().getUrl().equals("")) {
													nativeImageObj.put("imageurl", nativeAd.getImageMedium().getUrl());
													nativeImageObj.put("width", nativeAd.getImageMedium().getWidth());
													nativeImageObj.put("height", nativeAd.getImageMedium().getHeight());
												} else if (nativeAd.getImageBanner() != null && nativeAd.getImageBanner().getUrl() != null && !nativeAd.getImageBanner().getUrl().equals("")) {
													nativeImageObj.put("imageurl", nativeAd.getImageBanner().getUrl());
													nativeImageObj.put("width", nativeAd.getImageBanner().getWidth());
													nativeImageObj.put("height", nativeAd.getImageBanner().getHeight());
												} else if (nativeAd.getImageTile() != null && nativeAd.getImageTile().getUrl() != null && !nativeAd.getImageTile().getUrl().equals("")) {
													nativeImageObj.put("imageurl", nativeAd.getImageTile().getUrl());
													nativeImageObj.put("width", nativeAd.getImageTile().getWidth());
													nativeImageObj.put("height", nativeAd.getImageTile().getHeight());
												}
												nativeObj.put("imageIcon", nativeImageObj);
										   		nativeObj.put("requestCode", adView.getRequestCode());
										       	UnityPlayer.UnitySendMessage(callbackHandlerName,"adViewDidCacheAd", nativeObj.toString());
											}catch (JSONException e) {
												e.printStackTrace();
											}
										}
									});
									// Starts the icon setup whose outcome arrives through the
									// listener just installed.
									vmaxNativeIcon.setUnityNativeAd();
								}else{
									UnityPlayer.UnitySendMessage(callbackHandlerName,"adViewDidCacheAd", String.valueOf(tadView.getRequestCode()));
								}
						       
			            	}
			            }
			            public void adViewDidLoadAd(VmaxAdView tadView) {
			            	UnityBridgeIncent.adView = tadView;
			            	if(callbackHandlerName!=null){
			            		if(toast_enabled){
			            			Toast.makeText(activity,"adViewDidLoadAd", Toast.LENGTH_SHORT).show();	
			            		}
			            		UnityPlayer.UnitySendMessage(callbackHandlerName,"adViewDidLoadAd", String.valueOf(tadView.getRequestCode()));	
			            	}
			            } 
			            // The error text is kept in adState. Unity receives only the request code
			            // of the stored adView, not the message.
			            public VmaxAdView didFailedToCacheAd(
								String errorMsg) {
			            	adState = errorMsg;
			            	if(callbackHandlerName != null){
			            		if(toast_enabled){
			            			Toast.makeText(activity,"didFailedToCacheAd", Toast.LENGTH_SHORT).show();
			            		}
			            		
			            		// Uses the stored adView because this callback receives no view.
			            		UnityPlayer.UnitySendMessage(callbackHandlerName,"didFailedToCacheAd", String.valueOf(UnityBridgeIncent.adView.getRequestCode()));
			            	}
							return adView;
								
						}
			            public VmaxAdView didFailedToLoadAd(
								String errorMsg) {
			            	adState = errorMsg;
			            	if(callbackHandlerName!=null){
			            		
			            		UnityPlayer.UnitySendMessage(callbackHandlerName,"didFailedToLoadAd", String.valueOf(UnityBridgeIncent.adView.getRequestCode()));
			            		if(toast_enabled){
			            			Toast.makeText(activity,"didFailedToLoadAd", Toast.LENGTH_SHORT).show();
			            		}
								
			            	}
							return adView;
			            	
			            }
						 // Dismisses any expanded native icon view before reporting the
						 // interaction.
						 public void didInteractWithAd(VmaxAdView vmaxAdView) {
								adView = vmaxAdView;
							 if(callbackHandlerName!=null){
									Log.i("vmax", "didInteractWithAd");
								if(toast_enabled){
									Toast.makeText(activity,"didInteractWithAd", Toast.LENGTH_SHORT).show();
								}
							if(vmaxNativeIcon != null)
								vmaxNativeIcon.dismissExpandView();
							UnityPlayer.UnitySendMessage(callbackHandlerName,"didInteractWithAd", String.valueOf(vmaxAdView.getRequestCode()));
							}
								
							}
						  public void onAdCollapsed() {
							  if(callbackHandlerName!=null){
								  if(toast_enabled){
									  Toast.makeText(activity,"onAdCollapsed", Toast.LENGTH_SHORT).show();
								  }
								 UnityPlayer.UnitySendMessage(callbackHandlerName,"onAdCollapsed", String.valueOf(UnityBridgeIncent.adView.getRequestCode()));
							  }
							
						}
						  public void onAdExpand() {
							  if(callbackHandlerName!=null){
								  if(toast_enabled){
									  Toast.makeText(activity,"onAdExpand", Toast.LENGTH_SHORT).show();
								  	}
								  UnityPlayer.UnitySendMessage(callbackHandlerName,"onAdExpand", String.valueOf(UnityBridgeIncent.adView.getRequestCode()));
							  }
								
							}
							 // Stores the viewing results for the getters only when a handler is
							 // set. Any exception while reporting is printed and not rethrown.
							 public void onVideoView(boolean videoFullyViewed,int watchedMilliSeconds,int totalDurationMilliSeconds) {
								 try{ 
										if(callbackHandlerName!=null){
											if(toast_enabled){
												Toast.makeText(activity,"onVideoView", Toast.LENGTH_SHORT).show();
											}
											isVideoComplete = videoFullyViewed;
											watchedMillis = watchedMilliSeconds;
											totalDurationMillis = totalDurationMilliSeconds;
											UnityPlayer.UnitySendMessage(callbackHandlerName,"onVideoView", String.valueOf(UnityBridgeIncent.adView.getRequestCode()));	
										}
									}catch (Exception e) {
										e.printStackTrace();
									}
							     
							}
							  public void willDismissAd(VmaxAdView vmaxAdView) {
									adView = vmaxAdView;
								  if(callbackHandlerName!=null){
									  if(toast_enabled){
										  Toast.makeText(activity,"willDismissAd", Toast.LENGTH_SHORT).show();
									  }
									  UnityPlayer.UnitySendMessage(callbackHandlerName,"willDismissAd", String.valueOf(vmaxAdView.getRequestCode()));
								  }
									
							}
							  public void willLeaveApp(VmaxAdView vmaxAdView) {
							        // Runs the base listener's implementation first, then records
							        // and reports the view like the other callbacks.
							        super.willLeaveApp(vmaxAdView);
							        adView = vmaxAdView;
									if(callbackHandlerName!=null){
										
										if(toast_enabled){
											Toast.makeText(activity,"willLeaveApp", Toast.LENGTH_SHORT).show();				
										}
										UnityPlayer.UnitySendMessage(callbackHandlerName,"willLeaveApp", String.valueOf(vmaxAdView.getRequestCode()));
									}
								
							}
							  public void willPresentAd(VmaxAdView vmaxAdView) {
				                    adView = vmaxAdView;
									if(callbackHandlerName!=null){
										if(toast_enabled){
											Toast.makeText(activity,"willPresentAd", Toast.LENGTH_SHORT).show();		
										}
										
										UnityPlayer.UnitySendMessage(callbackHandlerName,"willPresentAd", String.valueOf(vmaxAdView.getRequestCode()));
									}
								
								}
							  
			        });
	            }
	        });
	}
	/**
	 * Stores the zone id immediately on the calling thread. Then, on the UI thread, it either
	 * creates the view or updates the existing view's zone id. Example: setUxType(1) followed by
	 * setAdSpotId("z") creates the view here. In the reverse order, setUxType creates it. If no
	 * type is known and no view exists, only mZoneId is kept.
	 */
	public void setAdSpotId(final String t_zoneId) {
		mZoneId = t_zoneId;
		if(log_Enabled){
    		Log.i("unity", "setZoneId "+ t_zoneId);
    	}
	 activity.runOnUiThread(new Runnable() {
         @Override
         public void run() {  
  
			   // mUxType is assigned before setUxType posts its runnable. So if setAdSpotId and
			   // then setUxType are called back to back from one thread, this runnable already
			   // sees the type and creates the view, and setUxType's runnable then passes the type
			   // to the existing view.
			   if(mUxType !=-1 && adView == null){
				   if(log_Enabled){
					    Log.i("unity", "setZoneId for create vservadview object ");  
			        }
				   adView = new VmaxAdView(activity, mZoneId, mUxType);
				   objCreated =true;
			   }else{
				   if(objCreated){
					   if(log_Enabled){
				    		Log.i("vmax", "setZoneId in objCreated is not null");
				    	}
					   adView.setAdSpotId(t_zoneId);   
			           
				   }
			   }
			
			 }
       });
	}
	/**
	 * Records the value under the key "sbd" in adSettings. It is sent only by a later
	 * commitAdSettings, and it is dropped if no view exists yet.
	 */
	public void setAd_sbd(final String t_sbd) {
		 activity.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	            	 if(adView != null){
	            		 if(adSettings != null)
	            		 {
	            			 Log.i("vmax", "Inside bridge setAdSettings_sbd: "+t_sbd);
	            			 adSettings.put("sbd", t_sbd);
	            		 }
	            	 }
	          }
	     });
	}
	public void setAdviewBackgroundColor(final String t_bgColor) {
		
		activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	if(adView != null){
            		adView.setAdviewBackgroundColor(t_bgColor);
            	}
          }
     });
		
	}
	
	/**
	 * Requires adView. The targeting setters below that lack their own check (block, city,
	 * offline, email, gender, language, login, section, session count, test devices, timeout, IAP,
	 * incent) share this rule.
	 */
	public void setAge(final String age){
		 activity.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	            	 adView.setAge(age);
	            }
	        });
	}
	
	public void setBlockAd(final boolean isBlocking){

		 activity.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	            	 adView.setBlockAd(isBlocking);
	            }
	        });
	}
	
	/**
	 * Stored directly rather than posted to the UI thread. Until this is called, no event reaches
	 * Unity.
	 */
	public void setCallbackHandlerName(String c_callbackHandlerName) {
		callbackHandlerName = c_callbackHandlerName;
	}
		
	public void setCity(final String city){
		 activity.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	            	 adView.setCity(city);
	            }
	        });
	}
	
	public void setDisplayOffline(final boolean pDispOffline) {

		 activity.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	            	 adView.setDisplayOffline(pDispOffline);
	            }
	        });
		
	}
	
	public void setEmail(final String email){
		 activity.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	            	 adView.setEmail(email);
	            }
	        });
	}
	public void setGender(final String gender){
		 activity.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	            	 adView.setGender(gender);
	            }
	        });
	}
	public void setKeyword(final String t_keyword) {
		activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	if(adView != null){
            		adView.setKeyword(t_keyword);
            	}
          }
     });
	}
	
	public void setLanguageOfArticle(final String loa){
		 activity.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	            	 adView.setLanguageOfArticle(loa);
	            }
	        });
	}
	public void setLoginId(final String loginId){
		 activity.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	            	 adView.setLoginId(loginId);
	            }
	        });
	}

	  /**
	   * The code is stored in position immediately, even when there is no view. On the first call
	   * that finds a view, adView is added to the activity's content at wrap-content size. Every
	   * call then sets the gravity for the given code.
	   */
	  public void setPosition(final int t_Position) {
	        position = t_Position;
	        if(log_Enabled){
	            Log.i("vmax", "banner ad position is : "+t_Position);
	        }
	                activity.runOnUiThread(new Runnable() {

	                    @Override
	                    public void run() {
	                       if(adView != null){
	                    	   if(!viewAdded){
	                    		   layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
	                    		   activity.addContentView(adView, layoutParams);
	                    		   viewAdded = true;
	                    	   }
	                          // Gravity.TOP|Gravity.CENTER keeps TOP on the vertical axis and adds
	                          // horizontal centring, so code 2 means top center. Likewise, 8 is
	                          // bottom center, 4 is vertically centred on the left, and 5 centres
	                          // on both axes. Codes such as 0 or 10 take the default, bottom
	                          // center.
	                          switch (t_Position) {
	                                   case TOP_LEFT:
	                                	   layoutParams.gravity = Gravity.TOP|Gravity.LEFT;
	                                       break;
	                                   case TOP_CENTER:
	                                	   layoutParams.gravity = Gravity.TOP|Gravity.CENTER;
	                                       break;
	                                   case TOP_RIGHT:
	                                	   layoutParams.gravity = Gravity.TOP|Gravity.RIGHT;
	                                       break;
	                                   case CENTER_LEFT:
	                                	   layoutParams.gravity = Gravity.CENTER|Gravity.LEFT;
	                                       break;
	                                   case CENTER:
	                                	   layoutParams.gravity = Gravity.CENTER;
	                                       break;
	                                   case CENTER_RIGHT:
	                                	   layoutParams.gravity = Gravity.CENTER|Gravity.RIGHT;
	                                       break;
	                                   case BOTTOM_LEFT:
	                                	   layoutParams.gravity = Gravity.BOTTOM|Gravity.LEFT;
	                                       break;
	                                   case BOTTOM_CENTER:
	                                	   layoutParams.gravity = Gravity.BOTTOM|Gravity.CENTER;
	                                       break;
	                                   case BOTTOM_RIGHT:
	                                	   layoutParams.gravity = Gravity.BOTTOM|Gravity.RIGHT;
	                                       break;
	                                   default:
	                                	   layoutParams.gravity = Gravity.BOTTOM|Gravity.CENTER;
	                                       break;
	                           }
	                           // Assigns the same params object again so the view is laid out with
	                           // the new gravity.
	                           adView.setLayoutParams(layoutParams);
	                       }
	                    }
	            });

	    }
	/**
	 * Requires adView. setRefreshRate below does too.
	 */
	public void setRefresh(final boolean refresh) {
		 activity.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	           	 adView.setRefresh(refresh);     	        	
	            }
	        });
	}
	
	public void setRefreshRate(final int refreshRate) {
		 activity.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	           	 adView.setRefreshRate(refreshRate);     	        	
	            }
	        });
		
	}
	
	/**
	 * Sets the code that the listener callbacks send back to Unity. It is a no-op without a view.
	 */
	public void setRequestCode(final int requestCode){
		 activity.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	            	if(adView != null){
	            		adView.setRequestCode(requestCode);
	            	}
	          }
	     });
	}
	public void setSection(final String section){
		 activity.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	            	 adView.setSection(section);
	            }
	        });
	}
	
	public void setShowAdsSessionCount(final int showAdsAfterSession) {
		 activity.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	            	 adView.setShowAdsSessionCount(showAdsAfterSession);
	            }
	        });
	    }
	
	public void setTestDevices(final int testMode, final String testDeviceAvdId) {
		 activity.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	            	 adView.setTestDevices(testMode, testDeviceAvdId);
	            }
	        });
	    }
	
	public void setTimeOut(final int seconds){
		 activity.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	            	 adView.setTimeOut(seconds);
	            }
	        });
	}

	public void setUserDidIAP(final boolean userDidIAP) {
		 activity.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	            	 adView.setUserDidIAP(userDidIAP);
	            }
	        });
	}
	
	public void setUserDidIncent(final boolean userDidIncent){
		 activity.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	            	 adView.setUserDidIncent(userDidIncent);
	            }
	        });
	}
	/**
	 * Mirrors setAdSpotId. It stores the type immediately, then creates the view when a zone id is
	 * already known and no view exists. Otherwise it passes the new type to a view this class
	 * created; if neither value is ready, it does nothing.
	 */
	public void setUxType(final  int uxType) {
		mUxType = uxType;
		if(log_Enabled){
    		Log.i("unity", "setUxType "+ uxType);
    	}
		activity.runOnUiThread(new Runnable() {
            
            public void run() {
            	if(mZoneId != null  && adView == null){
            		if(log_Enabled){
            			Log.i("unity", "setUxType for create vservadview object ");
            		}
            		adView = new VmaxAdView(activity, mZoneId, mUxType);
            		objCreated =true;
            	}else{
            		if(objCreated){
            			adView.setUxType(uxType);
            		}
            	}
            	
            }
        });
	}
	
	
	/**
	 * Requires adView. Connection failures are reported to Unity as onConnectionFailure with the
	 * request code.
	 */
	public void setViewMandatoryListener() {
		activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	adView.setViewMandatoryListener(new ViewMandatoryListener() {

					@Override
					public void onConnectionFailure() {
						if(callbackHandlerName!=null){
							UnityPlayer.UnitySendMessage(callbackHandlerName,"onConnectionFailure", String.valueOf(adView.getRequestCode()));	
						}
						
					}
				});
            }
        });
		
	}
	
	/**
	 * Shows the loaded ad on the UI thread. It is a no-op without a view.
	 */
	public void showAd() {
		activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	if(adView!=null){
            		adView.showAd();
            	}
            }
        });
	}
	
	/**
	 * The reverse of hideBanner. It acts only for UX type 0 and only when the view is GONE, and
	 * turns refresh back on before making the view visible.
	 */
	public void showBanner() {
	     activity.runOnUiThread(new Runnable() {
	        @Override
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
	 * Requires adView.
	 */
	public void stopRefresh() {
	     activity.runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	        	adView.stopRefresh();  
	        }
	});
	}

    /**
     * Last total duration reported by onVideoView, or 0 until the first report.
     */
    public int totalDurationMillis(){
        Log.i("vmax", "unity bridge totalDurationMillis");
        return totalDurationMillis;
    }

    /**
     * Last watched time reported by onVideoView, or 0 until the first report.
     */
    public int watchedMillis(){
        Log.i("vmax", "unity bridge watchedMillis");
        return watchedMillis;
    }

}
