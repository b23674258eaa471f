/*
 * Shows a full-screen panel over the device wallpaper with a clock, the date and weekday, and a
 * native ad. While the device charges, it switches to a charging panel with the battery
 * percentage. A battery receiver drives that switch through the charging flag, and a power
 * disconnect after charging was seen closes the screen. Sliding the wall layout also closes it,
 * while the back key is swallowed. A self-reposting runnable refreshes both clock views once a
 * minute. The receiver, clock task and ad started in onPreCreate are stopped in onDestroy, and the
 * ad is paused and resumed with the activity.
 */
package com.telrinor.app.charge.ui.activity;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.telrinor.app.charge.base.BaseActivity;
import com.telrinor.app.charge.tool.ATNativeUtil;
import com.telrinor.app.charge.view.SlidingLayout;
import com.telrinor.app.wifiradar.R;

import app.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HahaScreanActivity extends BaseActivity {
    @BindView(R.id.wallBg)
    public SlidingLayout wallBg;
    @BindView(R.id.timePnl)
    public LinearLayout timePnl;
    @BindView(R.id.timeTv)
    public TextView timeTv;
    @BindView(R.id.dateTv)
    public TextView dateTv;
    @BindView(R.id.chargePnl)
    public RelativeLayout chargePnl;
    @BindView(R.id.timeTv2)
    public TextView timeTv2;
    @BindView(R.id.dateTv2)
    public TextView dateTv2;
    @BindView(R.id.batteryTv2)
    public TextView batteryTv2;
    @BindView(R.id.chargeBg)
    public LottieAnimationView chargeBg;
    @BindView(R.id.ad_container)
    public FrameLayout adContainer;
    @BindView(R.id.tipsTv)
    public TextView tipsTv;

    /**
     * These formatters use the device's default locale, so the weekday name follows that locale.
     * The same strings feed both the time panel and the charge panel.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("M月d日");

    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    public SimpleDateFormat weekFormat = new SimpleDateFormat("EEEE");
    public Runnable timeTask;
    public Handler handler;
    public BatteryReceiver batteryReceiver;
    public ATNativeUtil adUtil;
    /**
     * Set only by BATTERY_CHANGED broadcasts. It records whether the last status seen was charging
     * or full, so a disconnect closes the screen only after charging was shown.
     */
    public boolean charging = false;

    @Override
    public void onPreCreate(Bundle savedInstanceState) {
        adUtil = new ATNativeUtil(this);
        adUtil.initAdView();
        adUtil.showAd(adContainer);

        applyWallpaper();

        batteryReceiver = new BatteryReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery state at
        // once and picks the right panel before any change occurs.
        registerReceiver(batteryReceiver, intentFilter);

        wallBg.setOnSlidingListener(new SlidingLayout.OnSlidingListener() {
            @Override
            public void onSlideFinished() {
                finish();
                overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_alpha_out);
            }
        });


        handler = new Handler();
        // The task is kept in timeTask so it can repost itself and be removed in onDestroy.
        // handler.post runs the first update straight away.
        handler.post(timeTask = new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Date nowDate = new Date(System.currentTimeMillis());

                        String date = dateFormat.format(nowDate);
                        String time = timeFormat.format(nowDate);
                        String week = weekFormat.format(nowDate);

                        timeTv.setText(time);
                        timeTv2.setText(time);

                        dateTv.setText(date + " " + week);
                        dateTv2.setText(date + " " + week);

                        // Reposting from inside the update keeps one pending run at a time. It
                        // repeats 60 s after the last run, not on minute boundaries, so the shown
                        // minute can lag the real one by up to a minute.
                        handler.postDelayed(timeTask, 60000);
                    }
                });

            }
        });


    }

    public final void applyWallpaper() {
        try {
            // 获取当前壁纸的Drawable对象
            Drawable wallpaperDrawable = WallpaperManager.getInstance(this).getDrawable();
            // The cast assumes a bitmap wallpaper. Any other drawable type, or any other failure
            // in the lookup, lands in the catch below and leaves wallBg with its layout
            // background.
            if (wallpaperDrawable != null) {
                // 获取Bitmap对象
                Bitmap wallpaperBitmap = ((BitmapDrawable) wallpaperDrawable).getBitmap();
                wallBg.setBackgroundDrawable(new BitmapDrawable(wallpaperBitmap));
            }
        } catch (Exception e) {
            LogUtil.error("HahaScreanActivity", e.toString());

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void onDestroy() {
        // Undoes onPreCreate in this order: the receiver first, so no broadcast reaches the
        // destroyed views, then the clock task, then the ad, all before the base teardown.
        unregisterReceiver(batteryReceiver);
        if (handler != null) {
            handler.removeCallbacks(timeTask);
        }
        adUtil.destroyAd();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽返回键
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the event, so within this class the screen closes only by
            // sliding or by a disconnect after charging.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getLayoutId() {
        return R.layout.charge_activity_hahascrean;
    }

    @Override
    public void onPause() {
        adUtil.pauseAd();
        super.onPause();
    }

    @Override
    public void onResume() {
        adUtil.resumeAd();
        super.onResume();
    }

    public class BatteryReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equalsIgnoreCase(Intent.ACTION_BATTERY_CHANGED)) {
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

                if (status == BatteryManager.BATTERY_STATUS_CHARGING
                    || status == BatteryManager.BATTERY_STATUS_FULL) {
                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                    // Float division keeps the fraction. For example, level 45 of scale 100 gives
                    // 0.45, times 100 is 45.0, which casts to 45. Integer division would give 0
                    // for anything below full.
                    int percentage = (int) (((float) level / scale) * 100);


                    chargePnl.setVisibility(View.VISIBLE);
                    timePnl.setVisibility(View.GONE);
                    batteryTv2.setText(percentage + "%");
                    charging = true;
                } else {
                    // Any other status, including -1 when the extra is missing, shows the clock
                    // panel and clears the flag.
                    chargePnl.setVisibility(View.GONE);
                    timePnl.setVisibility(View.VISIBLE);
                    charging = false;
                }

            } else if (action.equalsIgnoreCase(Intent.ACTION_POWER_CONNECTED)) {

            } else if (action.equalsIgnoreCase(Intent.ACTION_POWER_DISCONNECTED)) {
                // Closes only if a charging or full status was the last one seen before the
                // disconnect.
                if (charging) {
                    finish();
                }
            }
        }
    }
}
