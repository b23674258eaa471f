/*
 * One Wi-Fi network as a list entry of item type 0, which WifiAdapter shows with a name, a
 * connected marker and a signal icon.
 */
package com.telrinor.app.charge.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class WifiInfoModel implements MultiItemEntity {
    public String SSID;//Service Set IDentifier = 无线网名称
    public String BSSID;//Basic Service Set IDentifier = 无线网地址

    public interface WifiCipherType {
        public String WIFICIPHER_WEP = "WIFICIPHER_WEP";
        public String WIFICIPHER_WPA = "WIFICIPHER_WPA";
        public String WIFICIPHER_NOPASS = "WIFICIPHER_NOPASS";
        public String WIFICIPHER_INVALID = "WIFICIPHER_INVALID";
    }

    /**
     * The raw capabilities text is kept as given and has no getter.
     */
    private String capabilities;

    public String pwd;//连接该wifi的密码
    public String type;//wifi加密类型
    public boolean isConnected;//wifi是否已经连接上
    public int level;

    /**
     * This constructor leaves type and capabilities null, isConnected false and level 0, which
     * WifiAdapter shows as three bars.
     */
    public WifiInfoModel(String wifiName, String wifiMac) {
        this.SSID = wifiName;
        this.BSSID = wifiMac;
    }

    public WifiInfoModel(String wifiName, String wifiMac, boolean isConnected, String wifiCapabilities, int level) {
        this.SSID = wifiName;
        this.BSSID = wifiMac;
        this.isConnected = isConnected;
        this.capabilities = wifiCapabilities;
        this.level = level;
        // The order of checks matters. Null or empty gives INVALID, and WEP is checked before WPA,
        // so "[WEP][WPA]" gives WEP. "[WPA2-PSK]" contains "WPA" and gives WPA, and text with
        // neither, such as "[ESS]", gives NOPASS.
        if (TextUtils.isEmpty(wifiCapabilities)) {
            this.type = WifiCipherType.WIFICIPHER_INVALID;
        } else if (wifiCapabilities.contains("WEP")) {
            this.type = WifiCipherType.WIFICIPHER_WEP;
        } else if (wifiCapabilities.contains("WPA") || wifiCapabilities.contains("WPA2")) {
            this.type = WifiCipherType.WIFICIPHER_WPA;
        } else this.type = WifiCipherType.WIFICIPHER_NOPASS;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
