/*
 * Keeps one shared snapshot (lastType, lastSsid) of the network and passes it on to listeners.
 * register holds the application context and a receiver for connectivity and WiFi state
 * broadcasts, and each broadcast runs checkNetwork. checkNetwork reads the type and SSID through
 * WifiUtils and notifies only when either differs from the snapshot. A listener added after
 * register gets a fresh reading at once; one added before it gets NETWORK_NONE and a null SSID.
 */
package app.device.identity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 网络变化监听：把网络类型（见 WifiUtils.getNetworkType）和已连接的WIFI名称告诉每个监听者，
 * 注册时立即告知一次，之后每次变化再告知。
 */
public class NetworkMonitor {

    public static NetworkMonitor instance = new NetworkMonitor();
    public Context context;
    public BroadcastReceiver receiver;
    public List<NetworkStateListener> listeners = new CopyOnWriteArrayList<>();
    public byte lastType = WifiUtils.NETWORK_NONE;
    public String lastSsid;

    public interface NetworkStateListener {
        void onNetworkStateChanged(byte networkType, String ssid);
    }

    public static NetworkMonitor getInstance() {
        return instance;
    }

    /**
     * 注册网络变化广播，同一个应用重复调用只注册一次
     */
    public synchronized void register(Context context) {
        // A second call with the same application context does nothing; a different context first
        // drops the old receiver, so at most one is registered.
        if (context == null || (receiver != null && this.context == context.getApplicationContext())) {
            return;
        }
        unregister();
        this.context = context.getApplicationContext();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                checkNetwork();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        this.context.registerReceiver(receiver, filter);
        lastType = WifiUtils.getNetworkType(this.context);
        lastSsid = currentSsid(lastType);
    }

    public synchronized void unregister() {
        if (context != null && receiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver the system no
                // longer holds, so that case is ignored.
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignore) {
            }
        }
        // context is kept, so checkNetwork and new listeners can still read the network after
        // unregistering.
        receiver = null;
    }

    /**
     * 读取当前网络，有变化时通知所有监听者
     */
    public void checkNetwork() {
        byte type = WifiUtils.getNetworkType(context);
        String ssid = currentSsid(type);
        // Compares the SSID with null allowed: WiFi "Home" to mobile turns type 4 into 1 and
        // "Home" into null, which notifies; a repeated broadcast with no change returns here.
        if (type == lastType && (ssid == null ? lastSsid == null : ssid.equals(lastSsid))) {
            return;
        }
        lastType = type;
        lastSsid = ssid;
        // The copy-on-write list lets a listener unregister itself during this loop without a
        // ConcurrentModificationException.
        for (NetworkStateListener listener : listeners) {
            listener.onNetworkStateChanged(type, ssid);
        }
    }

    private String currentSsid(byte type) {
        return type == WifiUtils.NETWORK_WIFI ? WifiUtils.getCurrentSsid(context) : null;
    }

    public void registerNetworkStateChange(NetworkStateListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (context != null) {
            lastType = WifiUtils.getNetworkType(context);
            lastSsid = currentSsid(lastType);
        }
        listener.onNetworkStateChanged(lastType, lastSsid);
    }

    public void unregisterNetworkStateChange(NetworkStateListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }
}
