/*
 * Shows the device's Wi-Fi connection state and opens web tools for a speed test, a boost and a
 * safety check. Setup registers a network monitor and a GPS state receiver, then adds listeners to
 * LocationHelper and NetworkMonitor. Their callbacks are posted to the UI thread and end in
 * updateWifiStatus, which redraws the status texts and panels. Tool clicks open WebviewActivity
 * with URLs built from the API base URL, and onDestroy removes the listeners and receivers added
 * at setup.
 */
package com.telrinor.app.charge.ui.fragment;

import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrinor.app.charge.base.BaseFragment;
import com.telrinor.app.charge.receiver.GpsStateChangeReceiver;
import com.telrinor.app.charge.ui.activity.WebviewActivity;
import com.telrinor.app.charge.view.RealWifiView;
import com.telrinor.app.wifiradar.R;

import app.util.LogUtil;
import app.util.StringUtils;
import app.device.identity.ApiConfig;
import app.device.identity.LocationHelper;
import app.device.identity.NetworkMonitor;
import app.device.identity.WifiScanMonitor;
import app.device.identity.WifiUtils;
import lib.feature.charge.tools.wifi.callback.WifiStatusCallback;

public class WifiFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Kept so unregisterReceivers removes the same instance; it stays null until registerReceivers
     * runs.
     */
    public GpsStateChangeReceiver gpsReceiver;
    /**
     * The listeners are kept in fields so onDestroy can remove the exact instances it added.
     */
    public LocationHelper.LocationChangeListener statusCallback;
    public NetworkMonitor.NetworkStateListener networkStateListener;
    public LocationHelper.LocationStatusListener wifiCallback;

    @BindView(R.id.realWifiView)
    public RealWifiView realWifiView;
    @BindView(R.id.img1)
    public ImageView img1;
    @BindView(R.id.infoTv)
    public TextView infoTv;
    @BindView(R.id.tv1)
    public TextView tv1;
    @BindView(R.id.tv2)
    public TextView tv2;
    @BindView(R.id.into1)
    public LinearLayout into1;
    @BindView(R.id.into2)
    public LinearLayout into2;
    @BindView(R.id.into3)
    public LinearLayout into3;
    @BindView(R.id.speedPnl)
    public RelativeLayout speedPnl;
    @BindView(R.id.toolPnl)
    public LinearLayout toolPnl;
    public String safeUrl, boostUrl, speedTestUrl;

    /**
     * The URLs are fixed when the fragment is built; an empty base URL leaves bare paths such as
     * /app/wifi/safe.
     */
    public WifiFragment() {
        safeUrl = ApiConfig.getBaseUrl() + "/app/wifi/safe";
        boostUrl = ApiConfig.getBaseUrl() + "/app/wifi/boost";
        speedTestUrl = ApiConfig.getBaseUrl() + "/app/wifi/speedtest";
    }

    @Override
    public int getLayoutId() {
        return R.layout.wifi_fragment_mainwifi;
    }

    public final void registerReceivers() {
        //网络变化
        NetworkMonitor.getInstance().register(getActivity().getApplicationContext());
        //gps变化
        gpsReceiver = new GpsStateChangeReceiver();
        // The receiver reacts to location provider and location mode changes. It is registered on
        // the application context, the same context unregisterReceivers removes it from.
        IntentFilter filter = new IntentFilter();
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        filter.addAction(LocationManager.MODE_CHANGED_ACTION);
        getActivity().getApplicationContext().registerReceiver(gpsReceiver, filter);
    }

    public final void unregisterReceivers() {
        // The null check covers a fragment destroyed before registerReceivers ran.
        if (gpsReceiver != null) {
            getActivity().getApplicationContext().unregisterReceiver(gpsReceiver);
        }
        NetworkMonitor.getInstance().unregister();
    }

    @Override
    public void initViewsAndEvents(Bundle savedInstanceState) {
        // Receivers are registered first, and LocationHelper is initialised before any listener is
        // added to it.
        registerReceivers();
        // Network and location callbacks both reduce to the same network type and SSID update.
        networkStateListener = (networkType, connectedWifiSSID) -> postStatusChange(networkType, connectedWifiSSID);
        statusCallback = (locationEnabled, networkType, connectedWifiSSID) -> postStatusChangeWithFlag(locationEnabled, networkType, connectedWifiSSID);
        wifiCallback = new WifiStatusCallback(this);
        //初始
        LocationHelper.getInstance().init(getActivity().getApplicationContext());
        LocationHelper.getInstance().addStatusListener(wifiCallback);
        LocationHelper.getInstance().addListener(statusCallback);
        NetworkMonitor.getInstance().registerNetworkStateChange(networkStateListener);
    }

    private void applyStatus(byte statusCode, String extra) {
        updateWifiStatus(statusCode, extra);
    }

    /**
     * Wi-Fi状态变化回调
     */
    private void postStatusChange(final byte statusCode, final String extra) {
        // Updates that arrive once the activity is gone or finishing are dropped; the rest are
        // posted to the UI thread.
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        getActivity().runOnUiThread(() -> applyStatus(statusCode, extra));
    }

    private void applyStatusOnUi(byte statusCode, String extra) {
        updateWifiStatus(statusCode, extra);
    }

    private void postStatusChangeWithFlag(boolean locationEnabled, final byte statusCode, final String extra) {
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        getActivity().runOnUiThread(() -> applyStatusOnUi(statusCode, extra));
    }

    //显示wifi状态
    public final void updateWifiStatus(byte statusCode, String extra) {
        LogUtil.error("WifiFragment", "statusChanges 触发：" + statusCode + "|" + extra);
        if (statusCode == WifiUtils.NETWORK_WIFI) {
            //已连接Wi-Fi
            img1.setImageResource(R.mipmap.wifi_on);
            infoTv.setText("已为您优化本次连接");
            tv1.setText("已连接");
            // An empty SSID, or one containing "unknown ssid", shows the generic label WiFi.
            tv2.setText((StringUtils.isEmpty(extra) || extra.contains("unknown ssid")) ? "WiFi" : extra);
            speedPnl.setVisibility(View.VISIBLE);
            toolPnl.setVisibility(View.VISIBLE);
            // A connected state also schedules a Wi-Fi rescan.
            WifiScanMonitor.getInstance().scheduleRescan(getActivity());
        } else {
            //未连接Wi-Fi
            img1.setImageResource(R.mipmap.wifi_off);
            infoTv.setText("一键连接WiFi");
            tv1.setText("WiFi未连接");
            tv2.setText("搜索附近WiFi信号");
            // When not on Wi-Fi, the speed and tool panels are hidden only if there is no network
            // at all; any other network type keeps them visible.
            if (statusCode == WifiUtils.NETWORK_NONE) {
                speedPnl.setVisibility(View.GONE);
                toolPnl.setVisibility(View.GONE);
            } else {
                speedPnl.setVisibility(View.VISIBLE);
                toolPnl.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    @OnClick({R.id.into1, R.id.into2, R.id.into3, R.id.speedPnl})
    public void onClick(View v) {
        // speedPnl opens the same boost page as into2. An id not listed leaves url empty, and
        // WebviewActivity is still launched with it.
        String url = "";
        switch (v.getId()) {
            case R.id.into1:
                url = speedTestUrl;
                break;
            case R.id.into2:
                url = boostUrl;
                break;
            case R.id.into3:
                url = safeUrl;
                break;
            case R.id.speedPnl:
                url = boostUrl;
                break;
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        launchActivityWithBundle(WebviewActivity.class, bundle);
    }

    @Override
    public void onDestroy() {
        // Each listener is removed only if initViewsAndEvents created it, and receivers are
        // unregistered before super.onDestroy.
        if (statusCallback != null) {
            LocationHelper.getInstance().removeListener(statusCallback);
        }
        if (networkStateListener != null) {
            NetworkMonitor.getInstance().unregisterNetworkStateChange(networkStateListener);
        }
        if (wifiCallback != null) {
            LocationHelper.getInstance().removeStatusListener(wifiCallback);
        }
        if (realWifiView != null) {
            realWifiView.unregisterListeners();
        }
        unregisterReceivers();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
