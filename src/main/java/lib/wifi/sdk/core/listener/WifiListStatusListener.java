/*
 * Implements LocationHelper's location status listener and keeps the RealWifiView passed at
 * construction in a final field.
 */
package lib.wifi.sdk.core.listener;

import com.telrinor.app.charge.view.RealWifiView;

import app.device.identity.LocationHelper;

/**
 * RealWifiView登记在LocationHelper上的定位状态监听
 */
public class WifiListStatusListener implements LocationHelper.LocationStatusListener {

    public final RealWifiView view;

    public WifiListStatusListener(RealWifiView view) {
        this.view = view;
    }
}
