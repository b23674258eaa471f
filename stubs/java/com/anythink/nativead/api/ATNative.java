// Stand-in for the ad SDK's native ad loader (com.anythink.nativead.api.ATNative). No network:
// makeAdRequest() fills the placement with a placeholder custom native ad (onNativeAdLoaded posted
// on the main looper; an empty placement fails); getNativeAd() hands out the loaded ad once.
package com.anythink.nativead.api;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import lib.ads.sdk.internal.Placeholder;
import lib.ads.sdk.model.AdError;

public class ATNative {
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private NativeAd loaded;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void makeAdRequest() {
        Placeholder.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    if (listener != null) listener.onNativeAdLoadFail(new AdError("4001", "no fill for empty placement"));
                    return;
                }
                loaded = new NativeAd(new CustomNativeAd(placementId));
                if (listener != null) listener.onNativeAdLoaded();
            }
        });
    }

    public NativeAd getNativeAd() {
        NativeAd ad = loaded;
        loaded = null;
        return ad;
    }
}
