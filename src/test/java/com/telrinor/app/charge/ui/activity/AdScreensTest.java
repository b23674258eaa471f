/*
 * Drives three ad-bearing screens, HahaCleanActivity, HahaScreanActivity and ToolResultActivity,
 * by advancing the paused main looper by set amounts and asserting which panels show and whether
 * the screen is finishing. The wallpaper shadow gives the lock screen a bitmap, idle moves the
 * looper clock, and closeAd shuts the latest full-screen ad dialog through its tagged close view.
 * The millisecond figures passed to idle follow the screens' own delays, so changing a delay means
 * changing these steps. MyApplication.vipLevel is static state; one test raises it and tearDown
 * puts it back to 0.
 */
package com.telrinor.app.charge.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.telrinor.app.charge.MyApplication;
import com.telrinor.app.wifiradar.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/** The clean screen, the lock screen and the tool result with their ads. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdScreensTest.Wallpaper.class)
public class AdScreensTest {

    /** Robolectric 4.18's own wallpaper shadow needs an API 36 class that sdk 35 lacks. */
    @Implements(WallpaperManager.class)
    public static class Wallpaper {
        /**
         * A 4x4 ARGB bitmap is enough for the lock screen to set a BitmapDrawable background,
         * which the lock screen test checks.
         */
        @Implementation
        protected Drawable getDrawable() {
            return new BitmapDrawable(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        }
    }

    static void idle(long ms) {
        // idleFor moves the looper clock and runs each task that falls due in that span; idle(0)
        // runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Closes the shown full-screen ad as the user does, with its close button. */
    static void closeAd() {
        // The latest dialog must still be showing, so a click can never land on one that has
        // already closed.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // The ad's close view carries the tag "ad_close" and is searched for anywhere in the
        // dialog's decor view.
        ad.getWindow().getDecorView().findViewWithTag("ad_close").performClick();
        // Runs what the close posts, such as finishing the screen or showing the result panel.
        idle(0);
    }

    @After
    public void tearDown() {
        MyApplication.vipLevel = 0;
    }

    @Test
    public void cleanGoesThroughTipsToTheInterstitialWhoseCloseClosesTheScreen() {
        HahaCleanActivity a = Robolectric.buildActivity(HahaCleanActivity.class).setup().get();
        // Starting the clean swaps the dialog panel for the animation within 100 ms, with the tips
        // still hidden.
        a.btn1.performClick();
        idle(100);
        assertEquals(View.GONE, a.dlgPnl.getVisibility());
        assertEquals(View.VISIBLE, a.animPnl.getVisibility());
        assertEquals(View.GONE, a.tipsTv.getVisibility());
        // At 2100 ms the tips show, and no ad dialog has appeared yet.
        idle(2000);
        assertEquals(View.VISIBLE, a.tipsTv.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        // By 4100 ms the interstitial is up and the screen waits on it; only its close finishes
        // the screen.
        idle(2000);
        assertFalse(a.isFinishing());
        closeAd();
        assertTrue(a.isFinishing());
    }

    @Test
    public void cleanCloseButtonCloses() {
        HahaCleanActivity a = Robolectric.buildActivity(HahaCleanActivity.class).setup().get();
        a.btnclose.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void lockScreenShowsClockChargeAndNativeAdAndClosesOnUnplug() {
        Application app = RuntimeEnvironment.getApplication();
        // Sent sticky before launch so the screen finds a charging state at level 45 of scale 100,
        // which shows as "45%".
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // The clock is read once, before the screen reads it: the screen shows that minute, or the
        // next one when the minute turned in between.
        long now = System.currentTimeMillis();
        HahaScreanActivity a = Robolectric.buildActivity(HahaScreanActivity.class).setup().get();
        idle(0);
        // Time and date text are joined with one space to match the format built by clock.
        String shown = a.timeTv.getText() + " " + a.dateTv.getText();
        assertTrue(shown, shown.equals(clock(now)) || shown.equals(clock(now + 60 * 1000L)));
        assertEquals(View.VISIBLE, a.chargePnl.getVisibility());
        // While charging, the charge panel takes the place of the time panel.
        assertEquals(View.GONE, a.timePnl.getVisibility());
        assertEquals("45%", a.batteryTv2.getText().toString());
        assertTrue(a.wallBg.getBackground() instanceof BitmapDrawable);
        TextView title = a.adContainer.findViewById(R.id.native_ad_title);
        assertNotNull(title);
        // The stub native ad's title shows the placement id it was loaded for, after the fixed
        // prefix.
        assertEquals("广告 YOUR_NATIVE_PLACEMENT_ID", title.getText().toString());

        // Back is ignored.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Both the down and the up of back are sent, and neither finishes the screen.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(a.isFinishing());

        // Unplugging is a normal broadcast; idle(0) lets the screen's receiver run before the
        // check.
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        idle(0);
        assertTrue(a.isFinishing());
    }

    /**
     * Formats in the default locale and time zone as hour:minute, month and day, then the full
     * weekday name, joined by spaces.
     */
    private static String clock(long time) {
        Date d = new Date(time);
        return new SimpleDateFormat("HH:mm").format(d) + " " + new SimpleDateFormat("M月d日").format(d)
                + " " + new SimpleDateFormat("EEEE").format(d);
    }

    @Test
    public void lockScreenSlideCloses() {
        HahaScreanActivity a = Robolectric.buildActivity(HahaScreanActivity.class).setup().get();
        long t = SystemClock.uptimeMillis();
        // The width is known because setup laid out the views; a slide of a fifth of it from x=10
        // is too short, while half of it closes the screen.
        int w = a.wallBg.getWidth();
        a.wallBg.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        a.wallBg.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10 + w / 5f, 300, 0));
        a.wallBg.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10 + w / 5f, 300, 0));
        assertFalse(a.isFinishing());
        a.wallBg.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_DOWN, 10, 300, 0));
        a.wallBg.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_MOVE, 10 + w / 2f, 300, 0));
        a.wallBg.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 10 + w / 2f, 300, 0));
        assertTrue(a.isFinishing());
    }

    /**
     * title becomes the back button's text, str1 holds two numbers and str2 holds none.
     */
    static ToolResultActivity toolResult() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToolResultActivity.class)
                .putExtra("title", "清理完成").putExtra("str1", "已清理 12.5 MB 垃圾 3 项").putExtra("str2", "无数字");
        return Robolectric.buildActivity(ToolResultActivity.class, intent).setup().get();
    }

    @Test
    public void toolResultShowsThePanelAfterTheInterstitialCloses() {
        ToolResultActivity a = toolResult();
        assertEquals("清理完成", a.backBtn.getText().toString());
        Spanned s = (Spanned) a.tv1.getText();
        ForegroundColorSpan[] spans = s.getSpans(0, s.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        // Only one span exists and it covers "12.5", so the 3 later in str1 is not colored.
        assertEquals("12.5", s.subSequence(s.getSpanStart(spans[0]), s.getSpanEnd(spans[0])).toString());
        assertEquals(a.getResources().getColor(R.color.red), spans[0].getForegroundColor());
        assertEquals("无数字", a.tv2.getText().toString());
        // Lets the native ad fill its container.
        idle(0);
        assertNotNull(a.adContainer.findViewById(R.id.native_ad_title));

        // At 1400 ms there is still no interstitial, and back does not finish the screen but
        // brings the ad up, hiding the result panel by 1500 ms.
        idle(1400);
        assertNull(ShadowDialog.getLatestDialog());
        a.backBtn.performClick();
        assertFalse(a.isFinishing());
        idle(100);
        assertEquals(View.GONE, a.infoPnl.getVisibility());
        closeAd();
        // Closing the ad shows the result panel and hides the tips; a second back then finishes.
        assertEquals(View.VISIBLE, a.infoPnl.getVisibility());
        assertEquals(View.GONE, a.tipsPnl.getVisibility());
        a.backBtn.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void toolResultShowsThePanelAtOnceForVip() {
        // A VIP level above 0 skips the interstitial; tearDown restores 0.
        MyApplication.vipLevel = 1;
        ToolResultActivity a = toolResult();
        // The panel shows at once, no ad dialog appears within 2 s, and one back finishes.
        assertEquals(View.VISIBLE, a.infoPnl.getVisibility());
        idle(2000);
        assertNull(ShadowDialog.getLatestDialog());
        a.backBtn.performClick();
        assertTrue(a.isFinishing());
    }
}
