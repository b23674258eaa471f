// Stand-in for the ad SDK's loader listener (lib.ads.loader.api.AdListener): load, show, click,
// reward and close callbacks of full-screen ads.
package lib.ads.loader.api;

import lib.ads.sdk.model.AdError;
import lib.ads.sdk.model.AdInfo;

public interface AdListener {
    void onRewardAdLoaded();

    void onInterstitialAdLoaded();

    void onInterstitialAdClosed(AdInfo info);

    void onRewardAdClosed(AdInfo info);

    void onAdLoadFailed(AdError error);

    void onAdError(AdError error);

    void onAdShow(AdInfo info);

    void onAdClick(AdInfo info);

    void onAdReward(AdInfo info);
}
