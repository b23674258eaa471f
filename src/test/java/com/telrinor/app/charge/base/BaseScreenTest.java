package com.telrinor.app.charge.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.telrinor.app.charge.MyApplication;
import com.telrinor.app.charge.ui.activity.WebviewActivity;
import com.telrinor.app.charge.ui.fragment.WebviewFragment;
import com.telrinor.app.wifiradar.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import app.eventbus.EventBusHelper;
import lib.base.core.event.bus.post.EventMessage;

/** Base screens: layout, bound views, onPreCreate, screen starts and the event-bus hook. */
@RunWith(RobolectricTestRunner.class)
public class BaseScreenTest {
    private static final String URL = "http://127.0.0.1:18765/page";

    private ActivityController<WebviewActivity> open(Intent intent) {
        return Robolectric.buildActivity(WebviewActivity.class, intent).setup();
    }

    private Intent webIntent(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class);
        return url == null ? intent : intent.putExtra("url", url);
    }

    @Test
    public void screenOpensWithViewsBoundBeforeOnPreCreate() {
        ActivityController<WebviewActivity> controller = open(webIntent(URL));
        WebviewActivity activity = controller.get();
        // onPreCreate used btn_back and mContainer, so they were bound before it ran.
        assertSame(activity.findViewById(R.id.btn_back), activity.btn_back);
        assertSame(activity.findViewById(R.id.container), activity.mContainer);
        WebviewFragment fragment = (WebviewFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("WebviewFragment");
        assertSame(activity.webviewFragment, fragment);
        assertSame(activity.mContainer, fragment.getView().getParent());
        // The fragment's views were bound before initViewsAndEvents loaded the url.
        assertNotNull(fragment.mSwipeRefreshLayout);
        assertEquals(URL, shadowOf((WebView) fragment.mWebView).getLastLoadedUrl());
        assertSame(activity, fragment.a_4);

        activity.btn_back.performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        // The views are unbound with the screen.
        assertNull(activity.btn_back);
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
        activity.webviewFragment.launchActivityWithBundle(WebviewActivity.class, bundle);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://x/y", started.getStringExtra("url"));

        activity.startActivity(WebviewActivity.class);
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), started.getComponent().getClassName());
        assertNull(started.getExtras());
    }

    @Test
    public void postedEventsReachRegisteredScreenUntilUnregistered() {
        ActivityController<WebviewActivity> controller = open(webIntent(URL));
        WebviewActivity activity = controller.get();
        ShadowWebView web = shadowOf((WebView) activity.webviewFragment.mWebView);
        assertTrue(EventBus.getDefault().isRegistered(activity));

        MyApplication.currentFragment = null;
        EventBusHelper.post(new EventMessage<>(10001, null));
        assertEquals("javascript:GFC.onShow()", web.getLastEvaluatedJavascript());
        assertSame(activity.webviewFragment, MyApplication.currentFragment);

        EventBusHelper.unregister(activity);
        MyApplication.currentFragment = null;
        EventBusHelper.post(new EventMessage<>(10002, null));
        assertEquals("javascript:GFC.onShow()", web.getLastEvaluatedJavascript());

        EventBusHelper.register(activity);
        EventBusHelper.post(new EventMessage<>(10002, "data"));
        assertEquals("javascript:GFC.AdClosed()", web.getLastEvaluatedJavascript());
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(activity));
    }
}
