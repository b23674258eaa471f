// Stand-in for the ad SDK's loaded native ad (com.anythink.nativead.api.NativeAd):
// renderAdView(container, renderer) puts the renderer's view, filled with the ad, into the
// container; destroy() takes it out.
package com.anythink.nativead.api;

import android.view.View;
import android.view.ViewGroup;

import d.c.f.b.b;
import d.c.f.e.b.a;

public class NativeAd {
    private final a ad;
    private View adView;

    public NativeAd(a ad) {
        this.ad = ad;
    }

    public void renderAdView(ViewGroup container, b<a> renderer) {
        adView = renderer.a(container.getContext(), 0);
        renderer.b(adView, ad);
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
