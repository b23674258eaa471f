/*
 * Holds one shared helper that tracks whether location is enabled and passes changes on to
 * registered listeners. init must run first, to store the context and the starting enabled state.
 * notifyEnabledChanged then calls each change listener only when the reported state differs from
 * the stored one, passing the network type and SSID that WifiUtils obtains with that context.
 * Static checks report the fine-location permission and whether GPS or network location is on.
 */
package app.device.identity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class LocationHelper {
    public static LocationHelper INSTANCE = new LocationHelper();
    public Context context;
    public boolean enabled = false;
    public List<LocationChangeListener> listeners = new ArrayList<LocationChangeListener>();
    public List<LocationStatusListener> statusListeners = new ArrayList<LocationStatusListener>();

    /**
     * 检查定位权限
     *
     * @return
     */
    public static boolean hasLocationPermission(Context context) {
        // Below Android M there is no runtime permission check, so the method returns true. From M
        // on, a null context gives false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && context
                .checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * 获取GPS状态
     *
     * @param context
     * @return true 表示开启
     */
    public static final boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Either the GPS provider or the network provider being on counts as enabled.
        if (gps || network) {
            return true;
        }
        return false;
    }

    public static LocationHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
        this.enabled = isLocationEnabled(context);
        hasLocationPermission(context);
    }


    public void notifyEnabledChanged(boolean enabled) {
        // Repeated reports of the same state are ignored, so listeners hear only transitions.
        if (enabled == this.enabled) {
            return;
        }
        this.enabled = enabled;
        for (LocationChangeListener listener : listeners) {
            if (listener != null) {
                listener.onLocationChanged(enabled, WifiUtils.getNetworkType(context), WifiUtils.getCurrentSsid(context));
            }
        }
    }

    /**
     * Null and already registered listeners are ignored, so each listener is called at most once
     * per change.
     */
    public synchronized void addListener(LocationChangeListener listener) {
        if (listener == null) {
            return;
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void addStatusListener(LocationStatusListener listener) {
        if (listener == null) {
            return;
        }
        if (!statusListeners.contains(listener)) {
            statusListeners.add(listener);
        }
    }

    public synchronized void removeListener(LocationChangeListener listener) {
        if (listener == null) {
            return;
        }
        try {
            listeners.remove(listener);
        } catch (Exception e) {
        }
    }

    public synchronized void removeStatusListener(LocationStatusListener listener) {
        if (listener == null) {
            return;
        }
        try {
            statusListeners.remove(listener);
        } catch (Exception e) {
        }
    }


    /**
     * This interface declares no methods, and this class stores status listeners without calling
     * them.
     */
    public interface LocationStatusListener {

    }

    public interface LocationChangeListener {
        void onLocationChanged(boolean enable, byte networkConnectType, String ssid);

    }

}
