/*
 * Closes the activity on a rightward swipe. Every touch passes through dispatchTouchEvent, which
 * feeds a VelocityTracker and records where the finger went down. On each move it compares the
 * offset from that point and the vertical speed against fixed limits. The tracker is released when
 * the finger lifts. The event is still passed on, so child views receive it as usual.
 */
package com.telrinor.app.charge.ui.activity;

import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.telrinor.app.charge.base.BaseActivity;

public class SlideBackActivity extends BaseActivity {
    public float startX;
    public float startY;
    public float currentX;
    public float currentY;
    public VelocityTracker velocityTracker;

    @Override
    public int getLayoutId() {
        return 0;
    }

    public final void trackVelocity(MotionEvent event) {
        // The tracker is created lazily, and created again on the first event after
        // releaseVelocityTracker has set it to null.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    public final int getVelocity() {
        // A unit of 1000 gives pixels per second. Only the absolute vertical speed is returned,
        // and the horizontal speed is ignored.
        velocityTracker.computeCurrentVelocity(1000);
        int yVelocity = (int) velocityTracker.getYVelocity();
        return Math.abs(yVelocity);
    }

    public final void releaseVelocityTracker() {
        velocityTracker.recycle();
        velocityTracker = null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        trackVelocity(event);
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                startX = event.getRawX();
                startY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                currentX = event.getRawX();
                currentY = event.getRawY();
                int deltaX = (int) (currentX - startX);
                int deltaY = (int) (currentY - startY);
                int velocity = getVelocity();
                // 向右滑动且纵向偏移和速度较小时关闭页面
                if (deltaX > 50 && deltaY < 100 && deltaY > -100 && velocity < 1000) {
                    finish();
                }
                break;
            case MotionEvent.ACTION_UP:
                // The tracker is released on lift, so the next gesture starts with fresh velocity
                // data.
                releaseVelocityTracker();
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
