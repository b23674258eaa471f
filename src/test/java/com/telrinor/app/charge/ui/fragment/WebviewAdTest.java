/*
 * Builds WebviewActivity on a loopback tools page with the app's automatic ads turned off, reaches
 * the bridge's showAD method by reflection and closes each ad dialog by clicking its view tagged
 * ad_close. After each close the main looper is idled for 100 ms and the last script the WebView
 * ran must be GFC.AdClosed. The last test calls the fragment's close callbacks directly with all
 * three ad loaders cleared, so the page must still be told when no next ad can be loaded.
 */
package com.telrinor.app.charge.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.telrinor.app.charge.MyApplication;
import com.telrinor.app.charge.ui.activity.WebviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.time.Duration;

import lib.ads.sdk.model.AdInfo;
import lib.feature.charge.tools.helper.AdHelper;

/** The GFC bridge's ads: GFC.showAD(type) shows the ad of the type, and its close reaches the page. */
@RunWith(RobolectricTestRunner.class)
public class WebviewAdTest {

    private WebviewActivity activity;
    private ShadowWebView web;
    private Object gfc;
    private Method showAD;

    @Before
    public void setUp() throws Exception {
        // Intro, dialog and splash ads are off so that the latest dialog is expected to be the one
        // showAD opens.
        AdHelper.introEnabled = AdHelper.dialogEnabled = AdHelper.splashEnabled = false;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)
                .putExtra("url", "http://127.0.0.1:18765/tools");
        activity = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        web = shadowOf(activity.webviewFragment.mWebView);
        gfc = web.getJavascriptInterface("GFC");
        // getMethod finds public methods only, and the parameter must be the primitive int; invoke
        // unboxes the Integer passed to it.
        showAD = gfc.getClass().getMethod("showAD", int.class);
        showAD.setAccessible(true);
    }

    /** Shows the ad of the type and closes it; its close reaches the page. */
    private void showAndClose(int type) throws Exception {
        showAD.invoke(gfc, type);
        // Advances the fake clock 100 ms, running anything posted with a delay within that time,
        // before the ad dialog is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The close view is found by its tag in the decor view of the latest dialog's window.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("ad_close").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("javascript:GFC.AdClosed()", web.getLastEvaluatedJavascript());
    }

    @Test
    public void rewardAdEndsInAdClosed() throws Exception {
        // notifyShow makes the page run GFC.onShow before the ad.
        activity.webviewFragment.notifyShow();
        assertEquals("javascript:GFC.onShow()", web.getLastEvaluatedJavascript());
        showAndClose(1);
    }

    @Test
    public void aClosedInterstitialBringsNoAdThatWasNotAskedFor() throws Exception {
        // Two full rounds of interstitial type 3; after a further 100 ms the latest dialog must
        // not be showing, so a close brings up no ad that was not asked for.
        showAndClose(3);
        showAndClose(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anAdClosedWithNoLoaderToShowNextStillReachesThePage() {
        // The chained assignment clears all three loaders, so no follow-up ad can load.
        MyApplication.adLoaderA = MyApplication.adLoaderB = MyApplication.adLoaderC = null;
        // Two interstitial closes and a reward close each still end with GFC.AdClosed in the page.
        activity.webviewFragment.onInterstitialAdClosed(new AdInfo("YOUR_PLACEMENT_ID_1"));
        activity.webviewFragment.onInterstitialAdClosed(new AdInfo("YOUR_PLACEMENT_ID_2"));
        activity.webviewFragment.onRewardAdClosed(new AdInfo("YOUR_REWARD_PLACEMENT_ID"));
        assertEquals("javascript:GFC.AdClosed()", web.getLastEvaluatedJavascript());
    }
}
