// Stand-in for the ad SDK's ad view; a game ships the real SDK. It serves no ads: it keeps what
// reaches it so that a caller can read it back, and reports loads, caches and shows to its listener.
package com.dorvero.android.ads.api;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.dorvero.android.ads.common.VmaxAdListener;
import com.dorvero.android.ads.nativeads.NativeAd;
import com.dorvero.android.ads.reward.Offerwall;
import com.dorvero.android.ads.reward.RewardVideo;
import com.dorvero.android.ads.vast.VmaxVastAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VmaxAdView extends FrameLayout {
	public static final int UX_NATIVE = 5;

	/** The last value each setter was given, by the setter's name. */
	public final Map<String, Object> values = new HashMap<String, Object>();
	/** Every call that reached the view, by name, oldest first. */
	public final List<String> calls = new ArrayList<String>();
	public VmaxAdListener adListener;
	public ViewMandatoryListener viewMandatoryListener;
	/** What the ad network would serve; null until a caller playing the network sets it. */
	public NativeAd nativeAd;
	public VmaxVastAd vastAd;
	public String zoneId;

	private int uxType;
	private int requestCode;

	public VmaxAdView(Context context, String zoneId, int uxType) {
		super(context);
		this.zoneId = zoneId;
		this.uxType = uxType;
	}

	private void record(String call, Object value) {
		calls.add(call);
		values.put(call, value);
	}

	public int getUxType() { return uxType; }
	public int getRequestCode() { return requestCode; }
	public NativeAd getNativeAd() { return nativeAd; }
	public VmaxVastAd getVastAd() { return vastAd; }

	public void setAdSpotId(String zoneId) { this.zoneId = zoneId; record("setAdSpotId", zoneId); }
	public void setUxType(int uxType) { this.uxType = uxType; record("setUxType", uxType); }
	public void setRequestCode(int requestCode) { this.requestCode = requestCode; record("setRequestCode", requestCode); }
	public void setAdListener(VmaxAdListener adListener) { this.adListener = adListener; }
	public void setViewMandatoryListener(ViewMandatoryListener listener) { this.viewMandatoryListener = listener; }

	public void loadAd() { loadAdWithOrientation(-1); }
	public void cacheAd() { cacheAdWithOrientation(-1); }

	/**
	 * This stub fetches nothing and calls the listener at once, reporting success whenever a zone
	 * id is set, unlike the real SDK view, whose result depends on what the ad network returns.
	 */
	public void loadAdWithOrientation(int orientation) {
		record("loadAd", orientation);
		if (adListener == null) return;
		if (zoneId == null || zoneId.isEmpty()) adListener.didFailedToLoadAd("no zone id");
		else adListener.adViewDidLoadAd(this);
	}

	public void cacheAdWithOrientation(int orientation) {
		record("cacheAd", orientation);
		if (adListener == null) return;
		if (zoneId == null || zoneId.isEmpty()) adListener.didFailedToCacheAd("no zone id");
		else adListener.adViewDidCacheAd(this);
	}

	public void showAd() {
		record("showAd", null);
		if (adListener != null) adListener.willPresentAd(this);
	}

	public void hideAd() { record("hideAd", null); }
	public void cancelAd() { record("cancelAd", null); }
	public void setRefresh(boolean refresh) { record("setRefresh", refresh); }
	public void setRefreshRate(int refreshRate) { record("setRefreshRate", refreshRate); }
	public void pauseRefresh() { record("pauseRefresh", null); }
	public void resumeRefresh() { record("resumeRefresh", null); }
	public void stopRefresh() { record("stopRefresh", null); }
	public void onPause() { record("onPause", null); }
	public void onResume() { record("onResume", null); }
	public void onDestroy() { record("onDestroy", null); }
	public void onBackPressed() { record("onBackPressed", null); }
	public void onConfigurationChanged() { record("onConfigurationChanged", null); }
	public void onNewIntent(Intent intent) { record("onNewIntent", intent); }
	public void setAge(String age) { record("setAge", age); }
	public void setGender(String gender) { record("setGender", gender); }
	public void setCity(String city) { record("setCity", city); }
	public void setEmail(String email) { record("setEmail", email); }
	public void setKeyword(String keyword) { record("setKeyword", keyword); }
	public void setLanguageOfArticle(String languageOfArticle) { record("setLanguageOfArticle", languageOfArticle); }
	public void setSection(String section) { record("setSection", section); }
	public void setLoginId(String loginId) { record("setLoginId", loginId); }
	public void setAdviewBackgroundColor(String color) { record("setAdviewBackgroundColor", color); }
	public void setDisplayOffline(boolean displayOffline) { record("setDisplayOffline", displayOffline); }
	public void setTimeOut(int seconds) { record("setTimeOut", seconds); }
	public void setTestDevices(int testMode, String testDeviceIds) { record("setTestDevices", testMode + ":" + testDeviceIds); }
	public void setUserDidIncent(boolean userDidIncent) { record("setUserDidIncent", userDidIncent); }
	public void setUserDidIAP(boolean userDidIAP) { record("setUserDidIAP", userDidIAP); }
	public void setShowAdsSessionCount(int sessionCount) { record("setShowAdsSessionCount", sessionCount); }
	public void setBlockAd(boolean blockAd) { record("setBlockAd", blockAd); }
	public void setAdSettings(Map<String, String> adSettings) { record("setAdSettings", new HashMap<String, String>(adSettings)); }
	public void initOfferWall(Offerwall offerwall) { record("initOfferWall", offerwall); }
	public void initRewardedVideo(RewardVideo rewardVideo) { record("initRewardedVideo", rewardVideo); }
}
