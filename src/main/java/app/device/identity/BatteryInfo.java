package app.device.identity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * The battery state the system last reported (the sticky ACTION_BATTERY_CHANGED broadcast).
 */
public class BatteryInfo {
    public final int status;
    public final int level;
    public final int scale;

    public BatteryInfo(Intent batteryIntent) {
        status = batteryIntent == null ? BatteryManager.BATTERY_STATUS_UNKNOWN
                : batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        level = batteryIntent == null ? -1 : batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        scale = batteryIntent == null ? -1 : batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
    }

    public static BatteryInfo from(Context context) {
        return new BatteryInfo(context.getApplicationContext()
                .registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)));
    }

    /** Charging, or full while still plugged in. */
    public boolean isCharging() {
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    /** 0-100, or -1 when the system has not reported a level. */
    public int getPercentage() {
        if (level < 0 || scale <= 0) return -1;
        return level * 100 / scale;
    }
}
