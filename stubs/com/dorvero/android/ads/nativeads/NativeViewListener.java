// Stand-in for the ad SDK's native attach listener; a game ships the real SDK.
package com.dorvero.android.ads.nativeads;

import android.view.ViewGroup;

public interface NativeViewListener {
	void onAttachSuccess(ViewGroup view);
	void onAttachFailed(String errorMessage);
}
