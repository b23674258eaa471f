// Stand-in for the ad SDK's splash ad listener (ATSplashAdListener): loaded, shown, clicked,
// dismissed, failed.
package com.anythink.splashad.api;

import lib.ads.sdk.model.AdError;
import lib.ads.sdk.model.AdInfo;

public interface ATSplashAdListener {
    void onAdLoaded();

    void onSplashAdShow(AdInfo info);

    void onSplashAdClick(AdInfo info);

    void onAdDismiss(AdInfo info);

    void onNoAdError(AdError error);
}
