/*
 * Checks BatteryActivity against sticky battery broadcasts and against its swipe-to-close gesture.
 * setUp posts a charging state at 80% before building the screen, so its first read finds data;
 * later broadcasts reach it once the main looper idles. swipe feeds a down, move and up through
 * the activity's dispatchTouchEvent to probe the close rule.
 */
package com.telrinor.app.charge.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BatteryActivityTest {
    private BatteryActivity page;

    /**
     * Sticky, so the state is still there for a receiver registered afterwards; a scale of 100
     * makes the level the percent shown.
     */
    private static void battery(int status, int level) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    @Before
    public void setUp() {
        battery(BatteryManager.BATTERY_STATUS_CHARGING, 80);
        page = Robolectric.buildActivity(BatteryActivity.class).setup().get();
    }

    /** A down, one move after the given time, an up. */
    private void swipe(float dx, float dy, long millis) {
        // The down is at time 0 and the move and up at millis, so millis is the gesture's length.
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 500, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(0, millis, MotionEvent.ACTION_MOVE, 100 + dx, 500 + dy, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(0, millis, MotionEvent.ACTION_UP, 100 + dx, 500 + dy, 0));
    }

    @Test
    public void showsTheBatteryAndFollowsIt() {
        assertEquals("80%", page.percentTv.getText().toString());
        assertEquals("充电中", page.stateTv.getText().toString());
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 31);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("31%", page.percentTv.getText().toString());
        assertEquals("未充电", page.stateTv.getText().toString());
    }

    @Test
    public void onlyASlowRightSwipeCloses() {
        // Right 200 with a drop of 150, left 200, and right 200 in only 10 ms all leave the screen
        // open.
        swipe(200, 150, 1000);
        swipe(-200, 0, 1000);
        swipe(200, 90, 10);
        assertFalse(page.isFinishing());
        // Right 200 with a drop of 10 over a second closes it.
        swipe(200, 10, 1000);
        assertTrue(page.isFinishing());
    }
}
