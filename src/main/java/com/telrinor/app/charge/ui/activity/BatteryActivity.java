/*
 * Shows whether the device is charging and its battery percentage, as two labels and a progress
 * bar. onPreCreate finds the views and fills them once. Between onResume and onPause a receiver
 * for the battery-changed broadcast calls refresh on each update.
 */
package com.telrinor.app.charge.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telrinor.app.wifiradar.R;

import app.device.identity.BatteryInfo;

/**
 * The battery page the web pages open (GFC.startBatteryActivity): charging state and percentage,
 * refreshed while it is in front; a slow rightward swipe closes it (SlideBackActivity).
 */
public class BatteryActivity extends SlideBackActivity {
    public TextView stateTv;
    public TextView percentTv;
    public ProgressBar levelBar;

    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores the intent's extras and reads the state again through BatteryInfo, so
            // updates take the same path as the first fill.
            refresh();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.charge_activity_battery;
    }

    @Override
    public void onPreCreate(Bundle savedInstanceState) {
        // refresh writes to all three fields, so they must be set before it first runs.
        stateTv = findViewById(R.id.stateTv);
        percentTv = findViewById(R.id.percentTv);
        levelBar = findViewById(R.id.levelBar);
        refresh();
    }

    public void refresh() {
        BatteryInfo info = BatteryInfo.from(this);
        int percentage = info.getPercentage();
        stateTv.setText(info.isCharging() ? "充电中" : "未充电");
        // A negative percentage reads as unknown: -1 shows "--" with progress 0, while 57 shows
        // "57%" with progress 57.
        percentTv.setText(percentage < 0 ? "--" : percentage + "%");
        levelBar.setProgress(Math.max(percentage, 0));
    }

    @Override
    public void onResume() {
        super.onResume();
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void onPause() {
        // Paired with the register in onResume; unregistering a receiver that is not registered
        // throws.
        unregisterReceiver(batteryReceiver);
        super.onPause();
    }
}
