/*
 * Pairs an ATNative request with a container for one activity. initAdView creates the ATNative
 * lazily, with this object as its listener. bindContainer and onNativeAdLoaded both call render,
 * which draws only once a container is bound and an ad is ready. Each render destroys the ad it
 * replaces. pause, resume and destroy forward the activity's lifecycle to the rendered ad.
 */
package com.telrinor.app.charge.tool;

import android.app.Activity;
import android.view.ViewGroup;

import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.telrinor.app.charge.view.NativeRender;

import app.util.LogUtil;
import lib.ads.sdk.model.AdError;

/**
 * Loads one native ad for a screen and renders it with NativeRender into the container it is
 * given. The ad is rendered once both the ad has loaded and a container is bound, in either order.
 */
public class ATNativeUtil implements ATNativeNetworkListener {

    public static final String PLACEMENT_ID = "YOUR_NATIVE_PLACEMENT_ID";

    public Activity activity;
    public ATNative atNative;
    public NativeAd nativeAd;
    public NativeRender nativeRender;
    public ViewGroup container;

    public ATNativeUtil(Activity activity) {
        this.activity = activity;
        this.nativeRender = new NativeRender(activity);
    }

    public void initAdView() {
        if (atNative == null) {
            atNative = new ATNative(activity, PLACEMENT_ID, this);
        }
    }

    /** Binds the container and requests the ad for it. */
    public void showAd(ViewGroup container) {
        bindContainer(container);
        loadAd();
    }

    public void loadAd() {
        initAdView();
        // Issues a new request on every call; loading an ad does not mean it is shown, since
        // render still needs a bound container.
        atNative.makeAdRequest();
    }

    public void bindContainer(ViewGroup container) {
        this.container = container;
        render();
    }

    @Override
    public void onNativeAdLoaded() {
        render();
    }

    @Override
    public void onNativeAdLoadFail(AdError error) {
        LogUtil.error("ATNativeUtil", "native ad failed: " + error);
    }

    public final void render() {
        // Skips a finishing activity so no ad view is built into a screen that is closing.
        if (container == null || atNative == null || activity.isFinishing()) {
            return;
        }
        NativeAd ad = atNative.getNativeAd();
        // A null ad means nothing is ready yet; onNativeAdLoaded calls render again when one
        // arrives.
        if (ad == null) {
            return;
        }
        if (nativeAd != null) {
            // Destroys the ad already shown before replacing it, so only one rendered ad is held
            // at a time.
            nativeAd.destroy();
        }
        nativeAd = ad;
        nativeAd.renderAdView(container, nativeRender);
    }

    public void pauseAd() {
        if (nativeAd != null) {
            nativeAd.onPause();
        }
    }

    public void resumeAd() {
        if (nativeAd != null) {
            nativeAd.onResume();
        }
    }

    public void destroyAd() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        // Clearing the container means an ad that loads later is not drawn until a container is
        // bound again.
        container = null;
    }

    public void pause() {
        pauseAd();
    }

    public void resume() {
        resumeAd();
    }

    public void destroy() {
        destroyAd();
    }
}
