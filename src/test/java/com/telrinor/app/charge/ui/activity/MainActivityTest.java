/*
 * Drives MainActivity's four tabs: tab 1 is a WifiFragment and tabs 2 to 4 are WebviewFragments
 * whose WebViews are inspected through ShadowWebView. A catalogue click, or an event-bus message
 * with code 10004, switches the shown fragment, and MyApplication.webviewFragment follows the
 * shown web tab or is null on tab 1. Ad events 10002 and 10003 reach the shown web tab as
 * JavaScript calls, and not while paused. Each test sets up a fresh activity and ends it through
 * pause, stop and destroy.
 */
package com.telrinor.app.charge.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.telrinor.app.charge.MyApplication;
import com.telrinor.app.charge.ui.fragment.WebviewFragment;
import com.telrinor.app.charge.ui.fragment.WifiFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import app.device.identity.ApiConfig;
import app.eventbus.EventBusHelper;
import lib.base.core.event.bus.post.EventMessage;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    @After
    public void tearDown() {
        // Takes the activity through the rest of its lifecycle so no test leaves a live screen
        // behind.
        controller.pause().stop().destroy();
    }

    private void click(int tab) {
        // Tab numbers start at 1 here, while tabs is indexed from 0, hence tab - 1 in web.
        main.getCatalogue(tab).performClick();
        // Idling runs the fragment transaction and the page load that the click posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ShadowWebView web(int tab) {
        // The cast holds only for tabs 2 to 4; tab 1 is not a web fragment.
        return shadowOf((WebView) ((WebviewFragment) main.tabs[tab - 1]).mWebView);
    }

    @Test
    public void tabsSwitchTheContainerAndAJumptabLinkSwitchesTab() {
        assertTrue(main.tabs[0] instanceof WifiFragment);
        assertTrue(main.tabs[0].isVisible());
        assertTrue(main.catalogue1.isChecked());
        assertNull(MyApplication.webviewFragment);

        click(2);
        WebviewFragment tab2 = (WebviewFragment) main.tabs[1];
        assertTrue(main.tabs[0].isHidden());
        assertSame(tab2, MyApplication.webviewFragment);
        // A web tab loads the base URL plus "/app/tab/" and its number when first shown.
        assertEquals(ApiConfig.getBaseUrl() + "/app/tab/2", web(2).getLastLoadedUrl());

        // The page follows a gfcaction link: the fragment posts 10004 "jumptab4".
        assertTrue(web(2).getWebViewClient().shouldOverrideUrlLoading(tab2.mWebView,
                ApiConfig.getBaseUrl() + "/app/tab/2?gfcaction=jumptab4"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.catalogue4.isChecked());
        assertTrue(tab2.isHidden());
        // The old tab is both hidden and marked as not shown.
        assertFalse(tab2.getShown());
        WebviewFragment tab4 = (WebviewFragment) main.tabs[3];
        assertSame(tab4, MyApplication.webviewFragment);
        assertEquals(ApiConfig.getBaseUrl() + "/app/tab/4", web(4).getLastLoadedUrl());

        click(1);
        assertTrue(main.tabs[0].isVisible());
        assertTrue(tab4.isHidden());
        // Going back to the native tab clears the static web fragment.
        assertNull(MyApplication.webviewFragment);
    }

    @Test
    public void adEventsReachOnlyTheShownWebTab() {
        // Tab 3 is shown first so it gets its own onShow, then hidden behind tab 2.
        click(3);
        click(2);
        EventBusHelper.post(new EventMessage<>(10002, null));
        assertEquals("javascript:GFC.AdClosed()", web(2).getLastEvaluatedJavascript());
        EventBusHelper.post(new EventMessage<>(10003, null));
        assertEquals("javascript:GFC.AdFailed()", web(2).getLastEvaluatedJavascript());
        // Tab 3 is hidden: it heard nothing after its own onShow.
        assertEquals("javascript:GFC.onShow()", web(3).getLastEvaluatedJavascript());
        // While paused, 10002 is not delivered, so the last call stays AdFailed.
        controller.pause();
        EventBusHelper.post(new EventMessage<>(10002, null));
        assertEquals("javascript:GFC.AdFailed()", web(2).getLastEvaluatedJavascript());
        controller.resume();
        // Resuming calls onShow again on the shown web tab.
        assertEquals("javascript:GFC.onShow()", web(2).getLastEvaluatedJavascript());
    }

    @Test
    public void aRecreatedScreenKeepsOneFragmentEachTab() {
        click(2);
        // After recreation the fragments come back from saved state; only tabs 1 and 2 were ever
        // opened, so exactly two "tab" tags exist and none is doubled.
        controller.recreate();
        main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> String.valueOf(f.getTag()).startsWith("tab")).count());
        assertTrue(main.tabs[0].isVisible());
        assertTrue(main.tabs[1].isHidden());
        // The restored tab 2 fragment is reused and loads its URL again when shown.
        click(2);
        assertEquals(ApiConfig.getBaseUrl() + "/app/tab/2", web(2).getLastLoadedUrl());
        assertTrue(main.tabs[0].isHidden());
    }

    @Test
    public void aBadJumptabIsIgnored() {
        // Called as the bus calls its subscriber, so that a throw is not swallowed.
        main.onLogEvent(new EventMessage<>(10004, "jumptab9"));
        main.onLogEvent(new EventMessage<>(10004, "jumptab"));
        assertEquals(1, main.currentTab);
        assertTrue(main.catalogue1.isChecked());
    }
}
