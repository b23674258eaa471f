/*
 * Lets the user drag the whole content sideways and reports a drag that went far enough.
 * onInterceptTouchEvent watches each gesture from its down event and, once the move is mostly
 * horizontal, takes the rest of it from the children. onTouchEvent then scrolls the content with
 * the finger and, on release or cancel, either calls the listener or scrolls back. Both methods
 * share downX, downY and sliding.
 */
package com.telrinor.app.charge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A layout whose content follows a horizontal slide. Released beyond a third of the width, the
 * slide finishes and the listener's onSlideFinished is called; released before, the content goes
 * back.
 */
public class SlidingLayout extends FrameLayout {

    public interface OnSlidingListener {
        void onSlideFinished();
    }

    public OnSlidingListener onSlidingListener;
    public int touchSlop;
    public float downX;
    public float downY;
    public boolean sliding = false;

    public SlidingLayout(Context context) {
        this(context, null);
    }

    public SlidingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Scaled touch slop is how far in pixels a finger may move before the move counts as a
        // drag, so smaller moves stay taps for the children.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlidingListener(OnSlidingListener listener) {
        this.onSlidingListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Each gesture starts unclaimed, so a finished slide does not take the next tap.
                sliding = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A mostly horizontal move past the touch slop is a slide, taken from the children.
                float dx = Math.abs(ev.getX() - downX);
                // With a slop of 16, a move of 30 px across and 10 px down claims the gesture. A
                // move of 30 across and 40 down does not, and vertical scrolling stays with the
                // children.
                if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    sliding = true;
                }
                break;
        }
        return sliding;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Returning true keeps this view getting the rest of a gesture that no child took
                // at its down event.
                return true;
            case MotionEvent.ACTION_MOVE:
                // scrollTo shifts the content opposite to the offset, so a finger 100 px right of
                // downX gives scrollX -100 and moves the content 100 px right.
                scrollTo((int) (downX - ev.getX()), 0);
                return true;
            case MotionEvent.ACTION_UP:
                sliding = false;
                // Distance counts in either direction: on a 1080 px wide layout, 400 px passes 360
                // and finishes, while 300 px goes back. A finished slide leaves the content where
                // it is.
                if (Math.abs(ev.getX() - downX) > getWidth() / 3f) {
                    if (onSlidingListener != null) {
                        onSlidingListener.onSlideFinished();
                    }
                } else {
                    scrollTo(0, 0);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                sliding = false;
                scrollTo(0, 0);
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
