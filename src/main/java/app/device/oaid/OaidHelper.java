package app.device.oaid;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;

/**
 * Asks the device's OAID service (through the MSA SDK) for the advertising id.
 */
public class OaidHelper {

    /** Whether the device has an OAID service to ask. */
    public static boolean isSupported(Context context) {
        return MdidSdkHelper.isSupported(context);
    }

    /** The outcome goes to the callback: the id, or the failure. */
    public static void requestOaid(Context context, final OaidCallback callback) {
        int code = MdidSdkHelper.InitSdk(context, false, (isSupport, supplier) -> {
            String oaid = supplier == null ? null : supplier.getOAID();
            if (!isSupport || oaid == null || oaid.isEmpty()) {
                callback.onOaidFailed(new IllegalStateException("OAID not available"));
            } else {
                callback.onOaidLoaded(oaid);
            }
        });
        if (code != MdidSdkHelper.INIT_OK) {
            callback.onOaidFailed(new IllegalStateException("OAID service error " + code));
        }
    }
}
