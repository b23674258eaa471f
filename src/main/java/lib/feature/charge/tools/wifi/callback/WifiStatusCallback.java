/*
 * Implements LocationHelper's location status listener and keeps the WifiFragment passed at
 * construction in a final field.
 */
package lib.feature.charge.tools.wifi.callback;

import com.telrinor.app.charge.ui.fragment.WifiFragment;

import app.device.identity.LocationHelper;

/**
 * WifiFragment登记在LocationHelper上的定位状态监听
 */
public class WifiStatusCallback implements LocationHelper.LocationStatusListener {

    public final WifiFragment fragment;

    public WifiStatusCallback(WifiFragment fragment) {
        this.fragment = fragment;
    }
}
