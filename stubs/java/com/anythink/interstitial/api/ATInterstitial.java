// Stand-in for the ad SDK's full-screen ad (ATInterstitial): load() loads, show(activity) shows. No network:
// a load fills the placement with a placeholder ad; showing it puts a full-screen placeholder over
// the activity, which (when it is an AdListener) gets onAdShow, onAdClick on a tap and
// onRewardAdClosed when the user closes it. Showing with nothing loaded gives onAdLoadFailed and
// starts a load. Each loaded ad is shown once.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import lib.ads.loader.api.AdListener;
import lib.ads.sdk.internal.Placeholder;
import lib.ads.sdk.model.AdError;
import lib.ads.sdk.model.AdInfo;

public class ATInterstitial {
    private final String placementId;
    private boolean ready;
    private boolean loading;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void load() {
        if (ready || loading) return;
        loading = true;
        Placeholder.MAIN.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                // An empty placement cannot be filled.
                ready = !TextUtils.isEmpty(placementId);
            }
        });
    }

    public void show(Activity activity) {
        final AdListener listener = activity instanceof AdListener ? (AdListener) activity : null;
        if (!ready || activity.isFinishing()) {
            if (listener != null) {
                listener.onAdLoadFailed(new AdError("4001", "no ad ready for " + placementId));
            }
            load();
            return;
        }
        ready = false;
        final AdInfo info = new AdInfo(placementId);
        Placeholder.showFullScreen(activity, info, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdClick(info);
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onRewardAdClosed(info);
            }
        });
        if (listener != null) listener.onAdShow(info);
    }
}
