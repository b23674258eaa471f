/*
 * Robolectric tests that start WebviewActivity on a loopback page and watch its WebviewFragment
 * through the shadow of the fragment's WebView: the URL it loaded, the last script it ran, and the
 * object it registered for page script under the name GFC. The test instance subscribes to the
 * default EventBus, so every code the screen posts is collected in posted and can be asserted.
 * setUp builds a fully started activity before each test and tearDown takes it down, so each test
 * begins on a freshly loaded page. The helpers gfc and go act as the page's script and as a
 * clicked link would.
 */
package com.telrinor.app.charge.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;
import com.telrinor.app.charge.MyApplication;
import com.telrinor.app.charge.bean.VersionBean;
import com.telrinor.app.charge.ui.fragment.WebviewFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.device.identity.ApiConfig;
import app.device.identity.CommonUtil;
import app.eventbus.EventBusHelper;
import app.util.PrefsUtil;
import lib.base.core.event.bus.post.EventMessage;

@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {
    /**
     * The shadow WebView only records loadUrl calls, so nothing has to answer at this address; it
     * serves as the page's own URL in the asserts.
     */
    private static final String URL = "http://127.0.0.1:18765/app/page";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Codes of the EventMessages delivered to onEvent, in arrival order; it fills only while this
     * instance is registered.
     */
    private final List<Integer> posted = new ArrayList<>();
    private ActivityController<WebviewActivity> controller;
    private WebviewActivity activity;
    private WebviewFragment fragment;
    private ShadowWebView web;

    @Subscribe
    public void onEvent(EventMessage event) {
        posted.add(event.getCode());
    }

    @Before
    public void setUp() {
        // Registered before the activity is built so that codes posted while it starts are caught
        // too.
        EventBus.getDefault().register(this);
        // setup() runs create, start, resume and visible, so the fragment and its WebView exist
        // and have loaded the url extra before the fields below read them.
        controller = Robolectric.buildActivity(WebviewActivity.class,
                new Intent(app, WebviewActivity.class).putExtra("url", URL)).setup();
        activity = controller.get();
        fragment = activity.webviewFragment;
        web = shadowOf((WebView) fragment.mWebView);
    }

    @After
    public void tearDown() {
        // The default bus is process-wide, so this instance is removed from it before the next
        // test creates a new one.
        EventBus.getDefault().unregister(this);
        controller.pause().stop().destroy();
    }

    /** Calls a GFC method as the page's JavaScript would. */
    private Object gfc(String name, Object... args) throws Exception {
        // The object the fragment registered under the name GFC, the name page script calls.
        Object bridge = web.getJavascriptInterface("GFC");
        // The first public method with a matching name and argument count wins; argument types are
        // not compared, and reflection unboxes values such as false to fit primitive parameters.
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                // Only methods annotated @JavascriptInterface can be called from page script, so
                // this keeps the test from calling anything the page could not.
                assertNotNull(m.getAnnotation(JavascriptInterface.class));
                // Reflection can refuse to invoke a public method whose declaring class is not
                // public, so access is forced before the call.
                m.setAccessible(true);
                return m.invoke(bridge, args);
            }
        }
        // No method matched, so the test fails with the name it asked for.
        throw new AssertionError(name);
    }

    /**
     * Passes the link to the fragment's WebViewClient as a navigation would; true means the client
     * handled it, false leaves the load to the WebView.
     */
    private boolean go(String link) {
        return web.getWebViewClient().shouldOverrideUrlLoading(fragment.mWebView, link);
    }

    @Test
    public void loadsTheUrlRelaysEventsAndClosesOnBack() {
        assertEquals(URL, web.getLastLoadedUrl());
        // Code 10002 makes the fragment run GFC.AdClosed in the page, and code 10001 makes it run
        // GFC.onShow.
        EventBusHelper.post(new EventMessage<>(10002, null));
        assertEquals("javascript:GFC.AdClosed()", web.getLastEvaluatedJavascript());
        EventBusHelper.post(new EventMessage<>(10001, null));
        assertEquals("javascript:GFC.onShow()", web.getLastEvaluatedJavascript());

        // Runs the started and finished callbacks so the fragment sees a completed load before the
        // refresh.
        web.performSuccessfulPageLoadClientCallbacks();
        // The refresh loads the same URL again; loading stays true until the main looper is idled,
        // after which it is false and GFC.onPageFinished is the last script run.
        fragment.onRefresh();
        assertTrue(fragment.loading);
        assertEquals(URL, web.getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(fragment.loading);
        assertEquals("javascript:GFC.onPageFinished()", web.getLastEvaluatedJavascript());

        // Back is consumed, posts code 10005 and finishes the activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(posted.contains(10005));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linksAreRouted() {
        // A link carrying gfcaction=jumptab2 is handled in place, posting code 10004 instead of
        // loading.
        assertTrue(go(URL + "?a=1&gfcaction=jumptab2"));
        assertTrue(posted.contains(10004));
        // An ordinary https link is not handled, so the WebView loads it itself.
        assertFalse(go("https://example.org/x"));
        assertEquals("https://example.org/x", web.getLastLoadedUrl());

        // A custom-scheme link is handled; with no app to open it the test expects the
        // not-installed toast.
        assertTrue(go("weixin://dl/business"));
        assertEquals("应用未安装", ShadowToast.getTextOfLatestToast());
        activity.btn_back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gfcBridgeAnswersThePage() throws Exception {
        // These statics on MyApplication are process-wide and are set before the page starts so
        // the bridge reads them.
        MyApplication.deviceId = "dev-1";
        MyApplication.uid = 7;
        MyApplication.utk = "tk";
        // Starting a page of the test's own URL is what makes the ids and the signature below
        // available to it.
        web.getWebViewClient().onPageStarted(fragment.mWebView, URL, null);
        // The first call after the page started answers true and every later call answers false.
        assertEquals(true, gfc("getIsFristLoad"));
        assertEquals(false, gfc("getIsFristLoad"));
        JSONObject ids = JSON.parseObject((String) gfc("getDeviceIDs"));
        assertEquals("dev-1", ids.getString("GFCID"));
        assertEquals(MyApplication.appName, gfc("getAppName"));

        // sign takes a JSON string with url, body and ts and answers JSON whose SIGN equals
        // CommonUtil.buildSignString of those three parts and whose UTK is the user token.
        JSONObject signed = JSON.parseObject((String) gfc("sign", "{\"url\":\"/api/x\",\"body\":\"a=1\",\"ts\":\"ts=5\"}"));
        assertEquals(CommonUtil.buildSignString("/api/x", "a=1", "ts=5"), signed.getString("SIGN"));
        // The signature is 32 uppercase hex digits.
        assertTrue(signed.getString("SIGN").matches("[0-9A-F]{32}"));
        assertEquals("tk", signed.getString("UTK"));

        // A sticky broadcast is what a battery query by registerReceiver with a null receiver
        // returns; level 42 over scale 100 gives 42 percent and the status reads as charging.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100));
        assertEquals(true, gfc("isDeviceCharging"));
        assertEquals(42, gfc("getBatteryPercentage"));

        gfc("startBatteryActivity");
        assertEquals(BatteryActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // With no client app installed, the login answers with a toast.
        gfc("wechatLogin");
        assertEquals("您还未安装微信客户端！", ShadowToast.getTextOfLatestToast());
        // The Boolean false is unboxed by reflection and turns off pull-to-refresh.
        gfc("setRefreshEnable", false);
        assertFalse(fragment.mSwipeRefreshLayout.isEnabled());

        // A page of another site, reached by a link, gets neither the ids nor a signature.
        web.performSuccessfulPageLoadClientCallbacks();
        // go returns false here, so the WebView itself loads the other site and that page becomes
        // the one the bridge answers.
        go("https://example.org/x");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("{}", gfc("getDeviceIDs"));
        assertEquals("", gfc("sign", "{\"url\":\"/api/x\"}"));
    }

    @Test
    public void aRecreatedScreenKeepsOneFragmentThatGetsTheEvents() {
        // recreate destroys the activity and builds a new one from its saved state; the fragment
        // manager restores the fragment, and the test expects the new activity not to add a second
        // one.
        controller.recreate();
        activity = controller.get();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        // The recreated fragment has its own WebView, so its shadow is read again.
        web = shadowOf((WebView) activity.webviewFragment.mWebView);
        assertEquals(URL, web.getLastLoadedUrl());
        EventBusHelper.post(new EventMessage<>(10002, null));
        assertEquals("javascript:GFC.AdClosed()", web.getLastEvaluatedJavascript());
    }

    @Test
    public void checkAppUpdateAsksTheServer() throws Exception {
        // Held in an array so the handler lambda sees the reply that the test swaps between the
        // two checks.
        final String[] answer = {"{\"ok\":1,\"version\":{\"av\":\"2.0.1\",\"downloadUrl\":\"http://127.0.0.1/w.apk\",\"description\":\"修复\"}}"};
        // Collects the raw request bodies the server receives.
        final StringBuilder body = new StringBuilder();
        // The JDK's HttpServer on loopback at the port of ApiConfig.getBaseUrl, so the app's
        // version request reaches it; backlog 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                URI.create(ApiConfig.getBaseUrl()).getPort()), 0);
        server.createContext("/api/version", ex -> {
            // Records the request body, then replies 200 with the current answer.
            body.append(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] out = answer[0].getBytes(StandardCharsets.UTF_8);
            // The length is a byte count: the description text takes several UTF-8 bytes per
            // character, so the string's length would be too short.
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        });
        server.start();
        try {
            // The request runs off the main thread, so the dialog shows up only after waitFor
            // polls.
            gfc("checkAppUpdate");
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(shadowOf(dialog).getTitle().toString().contains("2.0.1")
                    && shadowOf(dialog).getMessage().toString().contains("http://127.0.0.1/w.apk"));
            // The request form carries a ch field and av set to the app's version.
            assertTrue(body.toString().contains("ch=") && body.toString().contains("av=" + MyApplication.appVersion));
            // Versions compare by getAvCode, so 2.0 ranks above 1.2.3 even though it is the
            // shorter string.
            VersionBean newer = JSON.parseObject("{\"av\":\"2.0\"}", VersionBean.class);
            assertTrue(newer.getAvCode() > JSON.parseObject("{\"av\":\"1.2.3\"}", VersionBean.class).getAvCode());
            // An answer without a version makes the second check show a toast with the current app
            // version instead of a dialog.
            answer[0] = "{\"ok\":1}";
            gfc("checkAppUpdate");
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("已是最新版本:" + MyApplication.appVersion, ShadowToast.getTextOfLatestToast());
        } finally {
            // In finally so a failed assert still frees the port; 0 stops it without waiting.
            server.stop(0);
        }
    }

    /**
     * Up to 250 rounds of 20 ms, about 5 seconds, idling the main looper each round so callbacks
     * posted by the background request run; on timeout it returns quietly and the next assert
     * fails.
     */
    private void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void infoDialogShowsCopiesAndSwitches() {
        MyApplication.deviceId = "dev-9";
        // Debug mode is off before the dialog, so the positive button is expected to turn it on.
        MyApplication.isDebug = false;
        CommonUtil.showInfoDialog(activity);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("GFCID:dev-9"));
        // The negative button copies CommonUtil.buildDebugInfo to the clipboard.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(CommonUtil.buildDebugInfo(activity), clip.getPrimaryClip().getItemAt(0).getText().toString());
        // The positive button stores true under the isdebug preference.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(true, PrefsUtil.get("isdebug", false));
    }
}
