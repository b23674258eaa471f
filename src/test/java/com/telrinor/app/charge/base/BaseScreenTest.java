/*
 * Tests the base screen and base fragment through WebviewActivity, built with or without a url
 * extra. Without the extra no fragment is made and the back button has no listener; with it, both
 * the fragment and the activity start screens, and the started intents are read back from the
 * activity's shadow.
 */
package com.telrinor.app.charge.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.telrinor.app.charge.ui.activity.WebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


/** Base screens: a screen without its url, and screen starts with extras. */
@RunWith(RobolectricTestRunner.class)
public class BaseScreenTest {
    /**
     * A loopback address that only has to be present as the url extra; its page is never asserted.
     */
    private static final String URL = "http://127.0.0.1:18765/page";

    private ActivityController<WebviewActivity> open(Intent intent) {
        return Robolectric.buildActivity(WebviewActivity.class, intent).setup();
    }

    private Intent webIntent(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class);
        // A null url leaves the extra out entirely instead of putting a null value under "url".
        return url == null ? intent : intent.putExtra("url", url);
    }

    @Test
    public void withoutUrlNoFragmentAndBackButtonDoesNothing() {
        WebviewActivity activity = open(webIntent(null)).get();
        assertNull(activity.webviewFragment);
        assertFalse(activity.btn_back.hasOnClickListeners());
    }

    @Test
    public void fragmentStartsScreensWithExtras() {
        WebviewActivity activity = open(webIntent(URL)).get();
        Bundle bundle = new Bundle();
        bundle.putString("url", "http://x/y");
        // The bundle's entries become the intent's extras, so "url" can be read straight off the
        // started intent.
        activity.webviewFragment.launchActivityWithBundle(WebviewActivity.class, bundle);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://x/y", started.getStringExtra("url"));

        // The class-only start adds no extras at all, so getExtras is null, not an empty bundle.
        activity.startActivity(WebviewActivity.class);
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), started.getComponent().getClassName());
        assertNull(started.getExtras());
    }
}
