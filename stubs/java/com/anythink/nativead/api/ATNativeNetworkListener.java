// Stand-in for the ad SDK's native load listener (com.anythink.nativead.api.ATNativeNetworkListener).
package com.anythink.nativead.api;

import lib.ads.sdk.model.AdError;

public interface ATNativeNetworkListener {
    void onNativeAdLoaded();

    void onNativeAdLoadFail(AdError error);
}
