// Stand-in for the ad SDK's splash ad listener (ATSplashAdListener): loaded, shown, clicked,
// dismissed, failed. Shown and clicked are onSplashAd*: the screens' own AdListener already has
// onAdShow and onAdClick for the same AdInfo.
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
