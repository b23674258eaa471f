/*
 * Shows nearby Wi-Fi networks in a list, or a single placeholder row explaining why it cannot: no
 * location permission, location off, Wi-Fi off or nothing found. The constructor reads the row
 * layout, sets up the adapter, fills the list once and registers for location, scan and network
 * changes, each of which rebuilds the list through refreshWifiList. Tapping a network that is not
 * connected opens a password dialog, reused across taps, which prefills the stored password,
 * connects and saves what was typed. Registration happens in the constructor, and
 * unregisterListeners is the shown way to detach from those shared monitors.
 */
package com.telrinor.app.charge.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telrinor.app.charge.adapter.WifiAdapter;
import com.telrinor.app.charge.bean.NoDataModel;
import com.telrinor.app.charge.bean.WifiInfoModel;
import com.telrinor.app.wifiradar.R;

import app.util.LogUtil;
import app.util.PrefsUtil;
import lib.wifi.sdk.core.listener.WifiListStatusListener;
import app.device.identity.CommonUtil;
import app.device.identity.LocationHelper;
import app.device.identity.LocationHelper.LocationChangeListener;
import app.device.identity.LocationHelper.LocationStatusListener;
import app.device.identity.NetworkMonitor;
import app.device.identity.NetworkMonitor.NetworkStateListener;
import app.device.identity.WifiScanMonitor;
import app.device.identity.WifiScanMonitor.ScanListener;
import app.device.identity.WifiUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 真实的WIFI Item列表
 */

public class RealWifiView extends RecyclerView {
    /**
     * Item types returned by the placeholder models; the click handler treats type 0 as a network
     * row, so these values must stay non-zero.
     */
    public static int TYPE_NO_PERMISSION = 1;//没有定位权限
    public static int TYPE_NO_LOCATION = 2;//没有打开位置信息
    public static int TYPE_WIFI_DISABLED = 3;//没有打开wifi
    /**
     * Typed as the multi-item base so placeholder models and WifiInfoModel rows can share one
     * list.
     */
    public BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> adapter;
    /**
     * Created lazily on the first tap and kept for later taps.
     */
    public CommonDialog dialog;
    /**
     * The listener fields hold the exact instances registered, so unregisterListeners can remove
     * the same objects.
     */
    public LocationChangeListener wifiStateListener;
    public NetworkStateListener networkStateListener;
    public ScanListener wifiScanListener;
    public LocationStatusListener wifiConnectListener;
    /**
     * Row layout for network items, passed to WifiAdapter in setupRecycler.
     */
    public int itemLayoutRes;

    public RealWifiView(@NonNull Context context) {
        this(context, null);
    }

    public RealWifiView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RealWifiView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //获取自定义属性和默认值
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.telrinor.app.charge.R.styleable.Wifi_View);
        typedArray.getResourceId(1, R.layout.wifi_layout_free_wifi_item_title);
        // Index 0 is the first attribute of the Wifi_View styleable, and the default row layout is
        // used when it is absent; itemLayoutRes must be set before setupRecycler reads it.
        itemLayoutRes = typedArray.getResourceId(0, R.layout.wifi_layout_free_wifi_item);
        typedArray.recycle();
        setupRecycler();
    }

    /**
     * The three change callbacks ignore their arguments and simply rebuild the whole list.
     */
    private void onNetworkStateChanged(byte state, String ssid) {
        refreshWifiList();
    }

    private void onWifiScanResults() {
        refreshWifiList();
    }

    private void onWifiStateChanged(boolean enabled, byte state, String ssid) {
        refreshWifiList();
    }

    /**
     * The adapter starts with no data and is filled by the refreshWifiList call at the end, which
     * runs before the listeners are registered.
     */
    public final void setupRecycler() {
        setLayoutManager(new LinearLayoutManager(getContext()));
        addItemDecoration(new SimpleDividerItemDecoration(getContext()));
        adapter = new WifiAdapter(null, itemLayoutRes);
        setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                MultiItemEntity multiItem = (MultiItemEntity) adapter.getItem(position);
                // Placeholder rows have non-zero types, so taps on them do nothing here.
                if (multiItem != null) {
                    if (multiItem.getItemType() == 0) {
                        // The cast relies on type 0 rows being WifiInfoModel; getItem and
                        // getData().get read the same entry.
                        WifiInfoModel item = (WifiInfoModel) adapter.getData().get(position);
                        // The already connected network opens no dialog.
                        if (item.isConnected) {
                            return;
                        }
                        // Passwords are stored per SSID, so access points that share a name also
                        // share one saved password.
                        String prefKey = "wifi_pwd" + item.SSID;
                        // The close button and the eye toggle do not depend on the tapped network,
                        // so they are bound only when the dialog is first created.
                        if (null == dialog) {
                            dialog = new CommonDialog(getContext(), R.layout.wifi_dialog_connect_wifi, R.style.DialogTranslucentTheme);
                            EditText pwdTv = dialog.findViewById(R.id.contentTv);
                            ImageView pwdIv = dialog.findViewById(R.id.pwdIv);
                            dialog.findViewById(R.id.closeIv).setOnClickListener(v -> dialog.dismiss());
                            dialog.setCancelable(false);
                            pwdIv.setOnClickListener(v -> {
                                int curPos = pwdTv.length();
                                // The field counts as hidden only when its input type is exactly
                                // text plus password; each tap flips between password and visible
                                // password, swaps the icon and puts the cursor back at the end of
                                // the text.
                                boolean isVisible = pwdTv.getInputType() == (EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
                                pwdTv.setInputType((isVisible ? EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : EditorInfo.TYPE_TEXT_VARIATION_PASSWORD) | EditorInfo.TYPE_CLASS_TEXT);
                                pwdIv.setImageResource(isVisible ? R.mipmap.wifi_pwd_show : R.mipmap.wifi_pwd_hide);
                                pwdTv.setSelection(curPos);
                            });
                        }
                        // 每次点击都重新绑定确认按钮，连接当前点击的WIFI
                        EditText pwdTv = dialog.findViewById(R.id.contentTv);
                        // The lambda captures this tap's item and prefKey; on confirm it stores
                        // the typed password on the item, starts the connection, switches the
                        // dialog to its message state, saves the password and dismisses.
                        dialog.getPositiveBtn().setOnClickListener(v -> {
                            item.pwd = pwdTv.getText().toString();
                            WifiUtils.connect(getContext(), item.SSID, item.BSSID, item.pwd, item.type);
                            dialog.getMessageTv()
                                    .setVisibility(VISIBLE);
                            dialog.findViewById(R.id.contentPnl)
                                    .setVisibility(GONE);
                            dialog.findViewById(R.id.btnPnl)
                                    .setVisibility(INVISIBLE);
                            PrefsUtil.put(prefKey, item.pwd);
                            dialog.dismiss();
                        });
                        ((EditText) dialog.findViewById(R.id.contentTv))
                                .setText(PrefsUtil.get(prefKey, "").toString());
                        // After the prefill of this SSID's saved password, or an empty string,
                        // these lines restore the input state that a previous confirm left hidden.
                        dialog.findViewById(R.id.contentPnl)
                                .setVisibility(VISIBLE);
                        dialog.getMessageTv()
                                .setVisibility(GONE);
                        dialog.findViewById(R.id.btnPnl)
                                .setVisibility(VISIBLE);

                        dialog.setTitleText("连接" + item.SSID);
                        dialog.show();
                    }
                }
            }
        });

        refreshWifiList();
        registerListeners();
    }

    /**
     * A missing, destroyed or finishing activity counts as invalid, so refreshes triggered by the
     * shared monitors do nothing after the screen is gone; the cast requires the view's context to
     * be an Activity.
     */
    public final boolean isActivityInvalid() {
        Activity activity = null;
        if (getContext() != null) {
            activity = (Activity) getContext();
        }
        return activity == null || activity.isDestroyed() || activity.isFinishing();
    }

    /**
     * Each listener is removed only if it was created, so a call before registerListeners does
     * nothing.
     */
    public void unregisterListeners() {
        if (wifiStateListener != null) LocationHelper.getInstance().removeListener(wifiStateListener);
        if (networkStateListener != null)
            NetworkMonitor.getInstance().unregisterNetworkStateChange(networkStateListener);
        if (wifiScanListener != null)
            WifiScanMonitor.getInstance().unregisterWifiScanResultsMonitor(wifiScanListener);
        if (wifiConnectListener != null) LocationHelper.getInstance().removeStatusListener(wifiConnectListener);
    }

    /**
     * Every listener is stored before it is registered so that unregisterListeners can later
     * remove the same instances.
     */
    public final void registerListeners() {
        networkStateListener = (state, ssid) -> onNetworkStateChanged(state, ssid);
        wifiScanListener = () -> onWifiScanResults();
        wifiStateListener = (enabled, state, ssid) -> onWifiStateChanged(enabled, state, ssid);
        wifiConnectListener = new WifiListStatusListener(this);
        LocationHelper.getInstance().addStatusListener(wifiConnectListener);
        LocationHelper.getInstance().addListener(wifiStateListener);
        WifiScanMonitor.getInstance().registerWifiScanResultsMonitor(wifiScanListener);
        NetworkMonitor.getInstance().registerNetworkStateChange(networkStateListener);
    }

    /**
     * Rebuilds the list from scratch on each call, checking permission, then location services,
     * then Wi-Fi, and stopping at the first failure with a single placeholder row.
     */
    public final void refreshWifiList() {
        LogUtil.error("RealWifiView", "reRenderWifiListData");
        // adapter is null only if this runs before setupRecycler assigns it.
        if (isActivityInvalid() || adapter == null) {
            return;
        }

        List<MultiItemEntity> itemList = new ArrayList();
        if (!LocationHelper.hasLocationPermission(getContext())) {
            itemList.add(new PermissionDeniedModel());
            adapter.setList(itemList);
            return;
        }

        if (!LocationHelper.isLocationEnabled(getContext())) {
            itemList.add(new LocationOffModel());
            adapter.setList(itemList);
            return;
        }

        WifiManager wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // When Wi-Fi is off, this tries to turn it on unless CommonUtil.isDevPreview() is true; if
        // it is still off afterwards, the disabled placeholder row is shown.
        if (wifiManager != null && !CommonUtil.isDevPreview() && !wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }

        if (wifiManager == null || !wifiManager.isWifiEnabled()) {
            itemList.add(new WifiDisabledModel());
            adapter.setList(itemList);
            return;
        }

        // Always true at this point, since the disabled case returned above.
        if (wifiManager.isWifiEnabled()) {
            // Keyed by SSID so each network name appears once, even when several access points
            // broadcast it.
            HashMap<String, ScanResult> wifiScanResultMap = new HashMap<>();
            List<ScanResult> scanWifiList = wifiManager.getScanResults();
            LogUtil.error("RealWifiView", null == scanWifiList ? "scanwifilist is null" : "scanWifiList:" + scanWifiList.size());
            WifiInfo connectedWifiInfo = wifiManager.getConnectionInfo();
            String connectedBssid = connectedWifiInfo != null ? connectedWifiInfo.getBSSID() : null;
            if (null != scanWifiList && scanWifiList.size() > 0) {
                for (ScanResult result : scanWifiList) {
                    // Entries with an empty SSID or an empty BSSID are skipped.
                    if (TextUtils.isEmpty(result.SSID) || TextUtils.isEmpty(result.BSSID)) {
                        continue;
                    }
                    // For a repeated SSID, a stored entry for the connected access point is never
                    // replaced and a new entry for it always wins; otherwise the new entry wins on
                    // a stronger level or a later timestamp, e.g. stored -70 and new -60 is
                    // replaced, and so is stored -60 and new -70 with a newer timestamp.
                    if (wifiScanResultMap.containsKey(result.SSID)) {
                        ScanResult mappedResult = wifiScanResultMap.get(result.SSID);
                        if (mappedResult.BSSID.equals(connectedBssid)) {
                            continue;
                        }
                        if (result.BSSID.equals(connectedBssid)) {
                            wifiScanResultMap.put(result.SSID, result);
                            continue;
                        }
                        if (result.level > mappedResult.level || result.timestamp > mappedResult.timestamp) {
                            wifiScanResultMap.put(result.SSID, result);
                        }
                    } else {
                        wifiScanResultMap.put(result.SSID, result);
                    }
                }
                // The scan result list is reused as the output buffer and now holds one entry per
                // SSID.
                scanWifiList.clear();
                if (wifiScanResultMap.size() > 0) {
                    scanWifiList.addAll(wifiScanResultMap.values());
                }
                if (scanWifiList.size() > 0) {
                    // The connected access point sorts first and the rest follow by descending
                    // level, so levels -40, -75 and -60 come out as -40, -60, -75.
                    Collections.sort(scanWifiList, (w1, w2) -> {
                        if (w2.BSSID.equals(connectedBssid)) {
                            return 1;
                        } else if (w1.BSSID.equals(connectedBssid)) {
                            return -1;
                        } else {
                            return w2.level - w1.level;
                        }
                    });

                    for (ScanResult result : scanWifiList) {
                        // A row is marked connected when its BSSID matches the current connection;
                        // capabilities and level are passed through to the model.
                        itemList.add(new WifiInfoModel(result.SSID, result.BSSID, connectedWifiInfo != null && result.BSSID.equals(connectedWifiInfo.getBSSID()), result.capabilities, result.level));
                    }
                }
            }
        }

        // Wi-Fi is on, but no usable scan result remained, so a single empty-state row is shown.
        if (itemList.size() == 0) {
            itemList.add(new NoDataModel());
        }
        adapter.setList(itemList);
    }

    /**
     * Static accessors for the dialog field; setDialog returns the value it just stored.
     */
    public static CommonDialog getDialog(RealWifiView v) {
        return v.dialog;
    }

    public static CommonDialog setDialog(RealWifiView v, CommonDialog dialog) {
        v.dialog = dialog;
        return v.dialog;
    }

    public static int getTypeNoPermission() {
        return TYPE_NO_PERMISSION;
    }

    public static int getTypeNoLocation() {
        return TYPE_NO_LOCATION;
    }

    public static int getTypeWifiDisabled() {
        return TYPE_WIFI_DISABLED;
    }

    /**
     * Placeholder rows carry no data, only an item type; as inner classes, each instance holds a
     * reference to this view.
     */
    public class PermissionDeniedModel implements MultiItemEntity {
        @Override
        public int getItemType() {
            return TYPE_NO_PERMISSION;
        }
    }

    public class WifiDisabledModel implements MultiItemEntity {
        @Override
        public int getItemType() {
            return TYPE_WIFI_DISABLED;
        }
    }

    public class LocationOffModel implements MultiItemEntity {
        @Override
        public int getItemType() {
            return TYPE_NO_LOCATION;
        }
    }
}
