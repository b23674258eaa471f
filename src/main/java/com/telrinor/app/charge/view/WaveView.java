/*
 * Draws a sine-shaped wave line filled down to the bottom edge, and animates it by shifting the
 * sine's phase. startWave posts the frame runnable, which advances phase, invalidates and reposts
 * itself every FRAME_MS while waving is true. stopWave clears the flag and drops the pending post,
 * and detaching from the window calls it. onDraw rebuilds the one shared path from level and phase
 * on each frame.
 */
package com.telrinor.app.charge.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain water wave: a sine curve filled to the bottom of the view, filling it to the level,
 * that moves sideways while started.
 */
public class WaveView extends View {

    /**
     * About 33 frames a second.
     */
    public static final long FRAME_MS = 30;

    /** Share of the height the water fills. */
    public float level = 0.5f;
    public float phase = 0f;
    public boolean waving = false;

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Path path = new Path();

    public Runnable frame = new Runnable() {
        @Override
        public void run() {
            // A run that still happens after waving was cleared draws nothing and posts no more.
            if (!waving) {
                return;
            }
            phase += 0.15f;
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.argb(160, 64, 160, 255));
        paint.setStyle(Paint.Style.FILL);
    }

    public void startWave() {
        if (waving) {
            return;
        }
        waving = true;
        // Drops any leftover post before adding one, so only one frame chain runs.
        removeCallbacks(frame);
        post(frame);
    }

    public void stopWave() {
        waving = false;
        removeCallbacks(frame);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopWave();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        // base is the wave's middle line, measured from the top. With h 200 and level 0.5, base is
        // 100 and amplitude 10, so the line swings between y 90 and 110.
        float base = h * (1 - level);
        float amplitude = h * 0.05f;
        path.reset();
        path.moveTo(0, h);
        // One full sine period spans the width, sampled every 4 px; then lineTo(w, h) closes the
        // right edge.
        for (int x = 0; x <= w; x += 4) {
            path.lineTo(x, (float) (base + amplitude * Math.sin(2 * Math.PI * x / w + phase)));
        }
        path.lineTo(w, h);
        path.close();
        canvas.drawPath(path, paint);
    }
}
