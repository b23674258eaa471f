/*
 * Tests RewardWindowActivity as opened by the GFC JavaScript bridge of MainActivity's second tab.
 * setUp shows tab 2 so its WebView holds the bridge; open calls showRewardWindow by reflection
 * with a JSON string and builds the window from the intent the application was asked to start.
 * Each closing path finishes the window and reports to the tab's page as GFC.onRewardWindowClick
 * with the window type and a quoted button code, which assertReported reads as the last evaluated
 * JavaScript. The choreographer is paused so that animations move only with the looper clock.
 */
package com.telrinor.app.charge.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.telrinor.app.charge.ui.fragment.WebviewFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RewardWindowActivityTest {
    private ActivityController<MainActivity> main;
    private ShadowWebView page;

    @Before
    public void setUp() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().catalogue2.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The shown tab's WebView shadow gives both the bridge object and the last evaluated
        // JavaScript.
        page = shadowOf((WebView) ((WebviewFragment) main.get().tabs[1]).mWebView);
    }

    @After
    public void tearDown() {
        main.pause().stop().destroy();
    }

    /** The tab's page calls GFC.showRewardWindow(params); the window opens from the started intent. */
    private RewardWindowActivity open(String params) throws Exception {
        Object bridge = page.getJavascriptInterface("GFC");
        // setAccessible lets reflection invoke the method whatever the access of the bridge's
        // class.
        Method m = bridge.getClass().getMethod("showRewardWindow", String.class);
        m.setAccessible(true);
        m.invoke(bridge, params);
        // Frames only as the clock moves: the close button's 5 s fade must not pass at once.
        ShadowChoreographer.setPaused(true);
        // The intent the bridge asked the application to start carries the params, so the window
        // is built from it.
        return Robolectric.buildActivity(RewardWindowActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    private void assertReported(String js, RewardWindowActivity window) {
        assertTrue(window.isFinishing());
        assertEquals("javascript:GFC.onRewardWindowClick(" + js + ")", page.getLastEvaluatedJavascript());
    }

    @Test
    public void showsTheParamsAndReportsBtn2() throws Exception {
        RewardWindowActivity w = open("{\"title\":\"恭喜\",\"content\":\"获得 12.5 金币，共300\",\"btn1\":\"翻倍领取3倍\",\"btn2\":\"放弃\"}");
        assertEquals("恭喜", w.titleTv.getText().toString());
        Spanned content = (Spanned) w.contentTv.getText();
        RelativeSizeSpan[] spans = content.getSpans(0, content.length(), RelativeSizeSpan.class);
        // Of "获得 12.5 金币，共300", the first span covers "12.5", enlarged by 1.5 times.
        assertEquals(1.5f, spans[0].getSizeChange(), 0f);
        assertEquals("12.5", content.subSequence(content.getSpanStart(spans[0]), content.getSpanEnd(spans[0])).toString());
        // tipsBt takes the "3倍" at the end of btn1's text.
        assertEquals("3倍", w.tipsBt.getText().toString());
        // The native ad stays in ad_container while the window is in front.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(w.adContainer.getChildCount() > 0);
        // Back is consumed, returning true, and leaves the window open.
        assertTrue(w.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(w.isFinishing());
        w.btn2.performClick();
        // btn2 reports code "2", with type 1 for a window that gave no type.
        assertReported("1,\"2\"", w);
    }

    @Test
    public void btn1CountsDownAndCloses() throws Exception {
        // With autotime 3, btn1's label shows the seconds left, and no multiplier in its text
        // hides tipsBt.
        RewardWindowActivity w = open("{\"btn1\":\"领取\",\"autotime\":3}");
        assertEquals("领取(3)", w.btn1.getText().toString());
        assertEquals(View.GONE, w.tipsBt.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("领取(2)", w.btn1.getText().toString());
        assertFalse(w.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After two seconds the label reads 1 and the window has already closed, reporting btn1's
        // code "1".
        assertEquals("领取(1)", w.btn1.getText().toString());
        assertReported("1,\"1\"", w);
    }

    @Test
    public void defaultButtonWhenNoTextsAndCloseAfterFade() throws Exception {
        RewardWindowActivity w = open("{\"title\":\"t\"}");
        // With no btn1 text the default label is used.
        assertEquals("继续赚钱", w.btn1.getText().toString());
        // Before the close button's fade finishes, a click does nothing.
        w.btn_close.performClick();
        assertFalse(w.isFinishing());
        // Unpausing frames lets the 5 s fade run inside the 6 s idle.
        ShadowChoreographer.setPaused(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        w.btn_close.performClick();
        // The close button reports code "0".
        assertReported("1,\"0\"", w);
        // Even empty JSON gives a working btn1 that reports "1".
        w = open("{}");
        w.btn1.performClick();
        assertReported("1,\"1\"", w);
    }

    @Test
    public void type2UsesTheSecondLayout() throws Exception {
        RewardWindowActivity w = open("{\"type\":2,\"btn1\":\"领取\"}");
        // Type 2 inflates the layout with lightIv and no waveView, and its report starts with 2.
        assertNotNull(w.lightIv);
        assertNull(w.waveView);
        w.btn1.performClick();
        assertReported("2,\"1\"", w);
    }
}
