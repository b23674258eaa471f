package com.telrinor.app.charge.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import app.device.identity.WifiScanMonitor;

/**
 * WIFI扫描结果可用：通知WifiScanMonitor的监听者
 */
public class WifiStateChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Forwards only scan-results broadcasts to the WifiScanMonitor singleton; a null intent or
        // any other action is ignored, and listeners read the results themselves.
        if (intent != null && WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
            WifiScanMonitor.getInstance().notifyListeners();
        }
    }
}
