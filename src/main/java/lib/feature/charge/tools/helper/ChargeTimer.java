package lib.feature.charge.tools.helper;

import android.content.Context;

import app.device.identity.BatteryInfo;
import app.util.PrefsUtil;

/**
 * Times the current charge for the web pages: enabled while charging, it keeps the time the charge
 * started in prefs ("charge_start", 0 = not timing); disabling it clears that time.
 */
public class ChargeTimer {
    public static final String KEY_START = "charge_start";
    public final Context context;

    public ChargeTimer(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ChargeTimer from(Context context) {
        return new ChargeTimer(context);
    }

    public void setEnabled(boolean enabled) {
        if (enabled && BatteryInfo.from(context).isCharging()) {
            if (getStartTime() == 0L) PrefsUtil.put(KEY_START, System.currentTimeMillis());
        } else {
            PrefsUtil.put(KEY_START, 0L);
        }
    }

    public long getStartTime() {
        Object start = PrefsUtil.get(KEY_START, 0L);
        return start instanceof Long ? (Long) start : 0L;
    }
}
