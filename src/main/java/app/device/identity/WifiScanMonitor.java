/*
 * Keeps a periodic Wi-Fi scan running through one shared instance and fans results out to
 * registered listeners. scheduleRescan posts a runnable on the main looper that calls back into
 * scheduleRescan, so each run re-posts itself 60 seconds later and starts a scan. startWifiScan
 * requests the scan and registers the scan-results receiver on the application context once.
 * stopWifiScan cancels the pending run and unregisters the receiver; scheduleRescan later restarts
 * both.
 */
package app.device.identity;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.telrinor.app.charge.receiver.WifiStateChangeReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * Wifi扫描监听
 */

public class WifiScanMonitor {

    /**
     * Eager singleton returned by getInstance; the field itself is also public.
     */
    public static WifiScanMonitor instance = new WifiScanMonitor();
    /**
     * 扫描广播监听
     */
    public WifiStateChangeReceiver receiver;
    public List<ScanListener> listeners = new ArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Created once, capturing the first context passed to scheduleRescan, and reused for every
     * later rescan.
     */
    public Runnable scanRunnable;

    public interface ScanListener {
        void onWifiScanResults();
    }

    public static WifiScanMonitor getInstance() {
        return instance;
    }

    private void rescanWifi(Context context) {
        scheduleRescan(context);
    }

    public void notifyListeners() {
        for (ScanListener listener : listeners) {
            listener.onWifiScanResults();
        }
    }

    public void startWifiScan(Context context) {

        WifiManager wifiManager =
                (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            wifiManager.startScan();
        }

        // Registered once, on the application, until stopWifiScan.
        if (receiver == null) {
            receiver = new WifiStateChangeReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            context.getApplicationContext().registerReceiver(receiver, filter);
        }
    }

    public void scheduleRescan(Context context) {

        if (scanRunnable == null) {
            scanRunnable = () -> rescanWifi(context);
        }

        // Removing first keeps at most one pending run even when scheduleRescan is called
        // repeatedly.
        handler.removeCallbacks(scanRunnable);
        handler.postDelayed(scanRunnable, 60000); // 60 seconds interval

        startWifiScan(context);
    }

    public void stopWifiScan(Context context) {
        if (scanRunnable != null) {
            handler.removeCallbacks(scanRunnable);
        }
        // A null context leaves the receiver registered.
        if (context != null && receiver != null) {
            context.getApplicationContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public synchronized void registerWifiScanResultsMonitor(ScanListener scanListener) {
        // Null and duplicate listeners are ignored, so each listener is notified once per
        // notifyListeners call.
        if (scanListener != null && !listeners.contains(scanListener)) {
            listeners.add(scanListener);
        }
    }

    public synchronized void unregisterWifiScanResultsMonitor(ScanListener scanListener) {
        try {
            if (scanListener != null && listeners.contains(scanListener)) {
                listeners.remove(scanListener);
            }
        } catch (Exception ignore) {
        }
    }
}
