// Stand-in for the MSA OAID SDK (com.bun.miitmdid): the client of the device vendor's OAID service.
// It looks for that service among the installed services; where there is one, the OAID is the
// device's own random id, kept until the app data is cleared; where there is none (this host),
// InitSdk answers INIT_ERROR_DEVICE_NOSUPPORT and no id is given.
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class MdidSdkHelper {
    public static final int INIT_OK = 0;
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;
    /** Action under which a vendor's OAID service is installed. */
    public static final String ACTION_OAID_SERVICE = "com.bun.msa.action.OAID_SERVICE";

    public interface IdSupplier {
        boolean isSupported();

        String getOAID();
    }

    public interface IIdentifierListener {
        void OnSupport(boolean isSupport, IdSupplier supplier);
    }

    public static boolean isSupported(Context context) {
        return !context.getPackageManager()
                .queryIntentServices(new Intent(ACTION_OAID_SERVICE), 0).isEmpty();
    }

    public static int InitSdk(Context context, boolean logOn, IIdentifierListener listener) {
        if (!isSupported(context)) {
            return INIT_ERROR_DEVICE_NOSUPPORT;
        }
        SharedPreferences prefs = context.getSharedPreferences("msa_oaid", Context.MODE_PRIVATE);
        String oaid = prefs.getString("oaid", null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            prefs.edit().putString("oaid", oaid).apply();
        }
        final String id = oaid;
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public boolean isSupported() {
                return true;
            }

            @Override
            public String getOAID() {
                return id;
            }
        });
        return INIT_OK;
    }
}
