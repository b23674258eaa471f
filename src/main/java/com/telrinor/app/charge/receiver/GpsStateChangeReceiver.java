/*
 * Reads whether location is enabled each time a broadcast arrives, ignoring the intent's contents,
 * and passes that flag to the LocationHelper singleton.
 */
package com.telrinor.app.charge.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.device.identity.LocationHelper;

/**
 * 定位开关变化：把当前定位是否开启告诉LocationHelper
 */
public class GpsStateChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LocationHelper.getInstance().notifyEnabledChanged(LocationHelper.isLocationEnabled(context));
    }
}
