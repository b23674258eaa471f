// Stand-in for the ad SDK's loaded native ad (com.anythink.nativead.api.NativeAd):
// renderAdView(container, renderer) puts the renderer's view, filled with the ad, into the
// container; destroy() takes it out.
package com.anythink.nativead.api;

import android.view.View;
import android.view.ViewGroup;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;

public class NativeAd {
    private final CustomNativeAd ad;
    private View adView;

    public NativeAd(CustomNativeAd ad) {
        this.ad = ad;
    }

    public void renderAdView(ViewGroup container, ATNativeAdRenderer<CustomNativeAd> renderer) {
        adView = renderer.createView(container.getContext(), 0);
        renderer.renderAdView(adView, ad);
        container.removeAllViews();
        container.addView(adView);
    }

    public void onPause() {
        // A placeholder has no video to pause.
    }

    public void onResume() {
        // Nor one to resume.
    }

    public void destroy() {
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
    }
}
