// Stand-in for the ad SDK's native ad (CustomNativeAd). No network: a placeholder custom ad made from
// its placement id, with plain texts and "placeholder://" image urls, and no icon or media view
// (the renderer shows the urls).
package com.anythink.nativead.unitgroup.api;

import android.view.View;

import lib.ads.sdk.internal.Placeholder;

public class CustomNativeAd {
    private final String placementId;

    public CustomNativeAd(String placementId) {
        this.placementId = placementId;
    }

    public String getTitle() {
        return Placeholder.label(placementId);
    }

    public String getDescriptionText() {
        return "占位广告 " + placementId;
    }

    public String getCallToActionText() {
        return "查看";
    }

    public String getIconImageUrl() {
        return "placeholder://" + placementId + "/icon";
    }

    public String getMainImageUrl() {
        return "placeholder://" + placementId + "/main";
    }

    public String getAdChoiceIconUrl() {
        return "placeholder://" + placementId + "/adchoice";
    }

    public View getAdIconView() {
        return null;
    }

    public View getAdMediaView() {
        return null;
    }

    public boolean isNativeExpress() {
        return false;
    }
}
