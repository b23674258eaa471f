/*
 * Base screen that sets fixed QuickActivity options, such as the fade transition mode, and calls
 * the analytics agent on pause and resume before the superclass does. Ad impressions and clicks go
 * to AdHelper with a code. A loaded reward or interstitial ad is shown at once when its AdHelper
 * flag is on, and a closed ad triggers a reload on MyApplication's matching loader. EventMessage
 * posts are logged on the main thread under TAG.
 */
package com.telrinor.app.charge.base;

import android.content.Intent;
import android.os.Bundle;

import com.androidwind.androidquick.ui.base.QuickActivity;
import com.telrinor.app.charge.MyApplication;
import com.umeng.analytics.MobclickAgent;

import lib.feature.charge.tools.helper.AdHelper;
import lib.base.core.event.bus.post.EventMessage;
import app.util.LogUtil;
import lib.ads.display.api.ViewCallback;
import lib.ads.loader.api.AdListener;
import lib.ads.sdk.model.AdError;
import lib.ads.sdk.model.AdInfo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base for screens. It keeps the analytics session in step with pause and resume, and sends ad
 * callbacks to AdHelper.
 */
public abstract class BaseActivity extends QuickActivity implements AdListener, ViewCallback {

    /**
     * TAG is public, static and not final, so reassigning it changes the log tag for every
     * subclass at once.
     */
    public static String TAG = "BaseActivity";

    @Override
    public boolean J() {
        return false;
    }

    @Override
    public Intent getGoIntent(Class<?> activityClass) {
        return super.getGoIntent(activityClass);
    }

    @Override
    public boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    public void getBundleExtras(Bundle extras) {
    }

    @Override
    public boolean P() {
        return true;
    }

    @Override
    public QuickActivity.TransitionMode getOverridePendingTransitionMode() {
        return QuickActivity.TransitionMode.FADE;
    }

    @Override
    public boolean K() {
        return false;
    }

    @Override
    public void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    /**
     * onPause and onResume both call the analytics agent before super, so each resume is paired
     * with the next pause.
     */
    @Override
    public void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    public void onAdShow(AdInfo event) {
        // onAdShow and onAdPlayStart report with code 1, onAdClick and onAdPlayClick with code 2.
        AdHelper.report(1, event);
    }

    @Override
    public void onAdClick(AdInfo event) {
        AdHelper.report(2, event);
    }

    @Override
    public void onAdPlayStart(AdInfo event) {
        AdHelper.report(1, event);
    }

    @Override
    public void onAdPlayClick(AdInfo event) {
        AdHelper.report(2, event);
    }

    /**
     * Loading a reward ad shows the intro ad at once when AdHelper.introEnabled is set, and
     * otherwise nothing happens here.
     */
    @Override
    public void onRewardAdLoaded() {
        if (AdHelper.introEnabled) {
            AdHelper.showIntroAd(this);
        }
    }

    @Override
    public void onInterstitialAdLoaded() {
        // The two checks are independent, so with both flags on, one interstitial load calls
        // showDialogAd and then showSplashAd.
        if (AdHelper.dialogEnabled) {
            AdHelper.showDialogAd(this);
        }
        if (AdHelper.splashEnabled) {
            AdHelper.showSplashAd(this);
        }
    }

    /**
     * The video, playback-end, failure and reward callbacks are empty, so these events are ignored
     * unless a subclass overrides them.
     */
    @Override
    public void onAdVideoStart(AdInfo event) {

    }

    @Override
    public void onAdVideoEnd(AdInfo event) {

    }

    @Override
    public void onAdPlayEnd(AdInfo event) {

    }

    @Override
    public void onAdPlayFailed(AdError message, AdInfo event) {

    }

    @Override
    public void onAdLoadFailed(AdError message) {

    }

    @Override
    public void onAdVideoError(AdError message) {

    }

    @Override
    public void onAdError(AdError message) {

    }

    @Override
    public void onInterstitialAdClosed(AdInfo event) {
        // reload the ad that belongs to the reported placement
        if (event.getId().equals("YOUR_PLACEMENT_ID_1")) {
            // An id matching neither placement reloads nothing. If getId() returns null, equals
            // throws.
            MyApplication.primaryAd.load();
        } else if (event.getId().equals("YOUR_PLACEMENT_ID_2")) {
            MyApplication.secondaryAd.load();
        }
    }

    @Override
    public void onRewardAdClosed(AdInfo event) {
        // Every rewarded close reloads commonAd, whatever id the event carries.
        MyApplication.commonAd.load();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogEvent(EventMessage event) {
        // Concatenating with "" turns a null from getData() into the text "null" instead of
        // throwing.
        LogUtil.debug(TAG, event.getData() + "");
    }

    @Override
    public void onAdReward(AdInfo event) {

    }

    /**
     * Empty, and subclasses that need view setup override it.
     */
    @Override
    public void initViewsAndEvents(Bundle savedInstanceState) {

    }
}
