package com.telrinor.app.charge.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.telrinor.app.charge.ui.activity.WebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.time.Duration;

import lib.feature.charge.tools.helper.AdHelper;

/** Job 7, the ads: GFC.showAD(type) shows the ad of types 1-3, and its close reaches the page. */
@RunWith(RobolectricTestRunner.class)
public class WebviewAdTest {

    @Test
    public void showAdTypesEndInAdClosed() throws Exception {
        AdHelper.introEnabled = AdHelper.dialogEnabled = AdHelper.splashEnabled = false;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)
                .putExtra("url", "http://127.0.0.1:18765/tools");
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf(activity.webviewFragment.mWebView);
        Object gfc = web.getJavascriptInterface("GFC");
        Method showAD = gfc.getClass().getMethod("showAD", int.class);
        showAD.setAccessible(true);
        for (int type = 1; type <= 3; type++) {
            ShadowDialog.reset();
            showAD.invoke(gfc, type);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertTrue("ad of type " + type + " shown", ShadowDialog.getLatestDialog().isShowing());
            activity.webviewFragment.notifyShow();
            assertEquals("javascript:GFC.onShow()", web.getLastEvaluatedJavascript());
            ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("ad_close").performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals("javascript:GFC.AdClosed()", web.getLastEvaluatedJavascript());
        }
    }
}
