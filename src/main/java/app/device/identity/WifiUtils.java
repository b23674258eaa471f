/*
 * Reads the current network and asks the system to join a WiFi network. getNetworkType turns the
 * active connection into one of the byte codes below, which NetworkMonitor compares.
 * getCurrentSsid removes the quotes the system puts around the name. connect settles the cipher
 * with cipherOf, builds a quoted configuration with createConfig and then either updates a saved
 * network with the same SSID or adds a new one. When neither gives a network id, it falls back to
 * a network suggestion from Android 10 on.
 */
package app.device.identity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSuggestion;
import android.os.Build;
import android.text.TextUtils;

import com.telrinor.app.charge.bean.WifiInfoModel.WifiCipherType;

import java.util.Collections;
import java.util.List;

/**
 * 网络类型、当前WIFI名称和连接WIFI
 */
public class WifiUtils {

    public static final byte NETWORK_NONE = -1;//没有网络
    public static final byte NETWORK_OTHER = 0;//其他网络
    public static final byte NETWORK_MOBILE = 1;//移动网络
    public static final byte NETWORK_ETHERNET = 2;//有线网络
    /**
     * The codes are not consecutive; 3 is unused, and callers compare against these constants
     * rather than ranges.
     */
    public static final byte NETWORK_WIFI = 4;//WIFI

    /**
     * 当前连上的网络类型，没有连上网络时为 NETWORK_NONE
     */
    public static byte getNetworkType(Context context) {
        if (context == null) {
            return NETWORK_NONE;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info;
        try {
            // A missing network-state permission throws SecurityException, which is treated as no
            // connection.
            info = manager == null ? null : manager.getActiveNetworkInfo();
        } catch (SecurityException e) {
            info = null;
        }
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NETWORK_MOBILE;
            case ConnectivityManager.TYPE_ETHERNET:
                return NETWORK_ETHERNET;
            default:
                return NETWORK_OTHER;
        }
    }

    /**
     * 系统报告的当前WIFI名称（去掉引号），没有时为null；没有定位权限时系统给出"&lt;unknown ssid&gt;"
     */
    public static String getCurrentSsid(Context context) {
        if (context == null) {
            return null;
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        // length > 1 keeps a lone quote from counting as both ends: "\"Home\"" becomes Home, and
        // "\"\"" becomes an empty string.
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * 请求系统用该密码和加密方式连接名为ssid的WIFI。同名的接入点都可连接，所以不限定bssid。
     * Android 10起面向新版本的应用不能添加网络配置（addNetwork返回-1），这时改为向系统建议该网络。
     *
     * @return 系统是否接受了请求
     */
    public static boolean connect(Context context, String ssid, String bssid, String pwd, String cipherType) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null || TextUtils.isEmpty(ssid)) {
            return false;
        }
        String type = cipherOf(pwd, cipherType);
        WifiConfiguration config = createConfig(ssid, pwd, type);
        int networkId = -1;
        // config.SSID is already quoted, matching the form saved networks use, so the lookup
        // compares like with like.
        WifiConfiguration existing = findConfigured(wifiManager, config.SSID);
        if (existing != null) {
            config.networkId = existing.networkId;
            // updateNetwork returns -1 when it fails, which drops through to addNetwork below.
            networkId = wifiManager.updateNetwork(config);
        }
        if (networkId == -1) {
            networkId = wifiManager.addNetwork(config);
        }
        if (networkId != -1) {
            // true asks the system to connect to this network over the others; the result reflects
            // enableNetwork alone, and reconnect's return value is ignored.
            boolean enabled = wifiManager.enableNetwork(networkId, true);
            wifiManager.reconnect();
            return enabled;
        }
        // Before Android 10 a failed add or update is final.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return suggest(wifiManager, ssid, pwd, type);
        }
        return false;
    }

    /**
     * 未知的加密方式：有密码按WPA，没有按开放网络
     */
    private static String cipherOf(String pwd, String cipherType) {
        // Any value other than the three known types is replaced: null with password "12345678"
        // gives WPA, and null with an empty password gives NOPASS.
        if (WifiCipherType.WIFICIPHER_WEP.equals(cipherType) || WifiCipherType.WIFICIPHER_WPA.equals(cipherType)
                || WifiCipherType.WIFICIPHER_NOPASS.equals(cipherType)) {
            return cipherType;
        }
        return TextUtils.isEmpty(pwd) ? WifiCipherType.WIFICIPHER_NOPASS : WifiCipherType.WIFICIPHER_WPA;
    }

    private static WifiConfiguration createConfig(String ssid, String pwd, String type) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        if (WifiCipherType.WIFICIPHER_WEP.equals(type)) {
            // The quoted key is the ASCII form; slot 0 is used for both the key and the transmit
            // index.
            config.wepKeys[0] = "\"" + pwd + "\"";
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        } else if (WifiCipherType.WIFICIPHER_WPA.equals(type)) {
            config.preSharedKey = "\"" + pwd + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        return config;
    }

    /**
     * A SecurityException or null list counts as no saved network, so connect only tries to add
     * one; the first SSID match wins.
     */
    private static WifiConfiguration findConfigured(WifiManager wifiManager, String quotedSsid) {
        List<WifiConfiguration> configs;
        try {
            configs = wifiManager.getConfiguredNetworks();
        } catch (SecurityException e) {
            return null;
        }
        if (configs != null) {
            for (WifiConfiguration c : configs) {
                if (quotedSsid.equals(c.SSID)) {
                    return c;
                }
            }
        }
        return null;
    }

    /**
     * 建议网络不支持WEP；WPA密码须为8到63位
     */
    private static boolean suggest(WifiManager wifiManager, String ssid, String pwd, String type) {
        // Suggestions have no WEP option, so WEP fails here rather than falling back to an open
        // network.
        if (WifiCipherType.WIFICIPHER_WEP.equals(type)) {
            return false;
        }
        try {
            WifiNetworkSuggestion.Builder builder = new WifiNetworkSuggestion.Builder().setSsid(ssid);
            if (WifiCipherType.WIFICIPHER_WPA.equals(type)) {
                // A passphrase outside 8 to 63 characters makes build throw
                // IllegalArgumentException, which is caught below and returns false; an open
                // network sets only the SSID.
                builder.setWpa2Passphrase(pwd);
            }
            return wifiManager.addNetworkSuggestions(Collections.singletonList(builder.build()))
                    == WifiManager.STATUS_NETWORK_SUGGESTIONS_SUCCESS;
        } catch (IllegalArgumentException | SecurityException e) {
            return false;
        }
    }
}
