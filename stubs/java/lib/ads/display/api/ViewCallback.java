// Stand-in for the ad SDK's display callback (lib.ads.display.api.ViewCallback): play and video
// events of a shown rewarded ad.
package lib.ads.display.api;

import lib.ads.sdk.model.AdError;
import lib.ads.sdk.model.AdInfo;

public interface ViewCallback {
    void onAdPlayStart(AdInfo info);

    void onAdPlayClick(AdInfo info);

    void onAdPlayEnd(AdInfo info);

    void onAdPlayFailed(AdError error, AdInfo info);

    void onAdVideoStart(AdInfo info);

    void onAdVideoEnd(AdInfo info);

    void onAdVideoError(AdError error);
}
