// Stand-in for the MSA OAID SDK (com.bun.miitmdid): the client of the device vendor's OAID service.
// This host is a device without one: isSupported is false and InitSdk answers
// INIT_ERROR_DEVICE_NOSUPPORT, giving no id.
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdkHelper {
    public static final int INIT_OK = 0;
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public interface IdSupplier {
        String getOAID();
    }

    public interface IIdentifierListener {
        void OnSupport(boolean isSupport, IdSupplier supplier);
    }

    public static boolean isSupported(Context context) {
        return false;
    }

    public static int InitSdk(Context context, boolean logOn, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
