/*
 * Resolves one device identifier and keeps it in the static uniqueId, which all the lookup methods
 * share. resolveUniqueId first records IMEI or Android ID and a MAC address into MyApplication. It
 * then tries memory, PrefsUtil and a file named "unique" in the public Downloads directory. If all
 * are empty it falls back to IMEI or Android ID, then Build.SERIAL, then a random UUID written to
 * that file, and saves the chosen value to PrefsUtil. fetchOaid fills the same field
 * asynchronously through OaidHelper, and MAC lookups cache their result in macAddress.
 */
package app.device.identity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.telrinor.app.charge.MyApplication;

import app.device.oaid.OaidCallback;
import app.device.oaid.OaidHelper;
import app.util.PrefsUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * 获取设备信息
 */
public class DeviceIdUtil {
    /**
     * An empty or null value means not yet resolved. fetchImeiAsId, fetchSerialNumber and
     * createUniqueIdFile return at once while it is non-empty, but fetchOaid can reset it to
     * empty.
     */
    public static String uniqueId;
    /**
     * Cached MAC that getMacAddress fetches again while it is empty or equals the literal
     * "10:10:10:10:10:10".
     */
    public static String macAddress;
    /**
     * Preference key under which resolveUniqueId and a successful fetchOaid store the identifier.
     */
    public static String uniqueIdKey = "unique_id";
    //路径
    public static String downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
    /**
     * Name shared by createUniqueIdFile and readUniqueIdFromFile, so an id written by one is found
     * by the other only while both use this value.
     */
    public static String uniqueFileName = "unique";


    /**
     * From Android 10 only androidId is set, and below it only imei, via getImeiOrAndroidId. mac
     * is set on every version and never ends empty because getMacAddress supplies the fixed
     * literal.
     */
    public static void collectDeviceIds(Context context) {
        //android10.0的手机禁止获取设备识别码
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MyApplication.androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else
            MyApplication.imei = getImeiOrAndroidId(context);
        MyApplication.mac = getMacAddress(context);
    }

    public static String getUniqueId() {
        return uniqueId;
    }

    /**
     * Returns its argument so a caller can assign and use the id in one expression; nothing is
     * persisted here.
     */
    public static String setUniqueId(String id) {
        uniqueId = id;
        return id;
    }

    public static String getUniqueIdKey() {
        return uniqueIdKey;
    }

    //生成UUID并保存在公用下载目录的文件中
    public static void createUniqueIdFile(Context context) {
        // An already resolved id leaves the file untouched, so the file is written only when this
        // method generates a new UUID.
        if (!TextUtils.isEmpty(uniqueId))
            return;
        uniqueId = UUID.randomUUID().toString();
        Log.e("UniqueIDUtil", "getUniqueID: UUID生成成功" + uniqueId);
        //存储路径
        String FILE_PATH = downloadDir + File.separator;
        Log.e("UniqueIDUtil", "存储文件：" + FILE_PATH);
        // mkdir creates only the last path segment and its result is not checked; a failure
        // surfaces later as the logged write exception.
        File dir = new File(FILE_PATH);
        if (!dir.exists()) {
            dir.mkdir();
        }
        File file = new File(dir, uniqueFileName);

        if (!file.exists()) {
            try {
                // A failure here is only logged, because FileOutputStream below creates the file
                // anyway if the directory exists.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream fos = null;
        try {
            // FileOutputStream truncates, so the file holds just the latest UUID, encoded with the
            // platform default charset that readUniqueIdFromFile also uses.
            fos = new FileOutputStream(file);
            fos.write((uniqueId).getBytes());
            Log.e("UniqueIDUtil", "成功存储文件");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e("UniqueIDUtil", "成功存储失败1：" + e);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("UniqueIDUtil", "成功存储失败2：" + e);
        } finally {
            // Close errors are only logged, so uniqueId stays set in memory even when nothing
            // reached disk.
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    //获取IMEI，如果没有就获取androidID
    public static void fetchImeiAsId(Context context) {
        if (!TextUtils.isEmpty(uniqueId)) return;
        // getImeiOrAndroidId may return null or empty, which leaves uniqueId empty so the later
        // steps in resolveUniqueId still run.
        uniqueId = getImeiOrAndroidId(context);
        Log.e("UniqueIDUtil", "getUniqueID: getIMEIDeviceId获取成功" + uniqueId);

    }

    //=================================================== macAddress地址 ===================================================

    //获取MacAddress地址
    public static String getMacAddress(Context context) {
        //已有的macAddress为空或为默认值10:10:10:10:10:10时重新获取
        if (TextUtils.isEmpty(macAddress) || "10:10:10:10:10:10".equals(macAddress))
            macAddress = readMacAddress(context);
        //如果macAddress还是没有获取到则硬编码MacAddress
        if (TextUtils.isEmpty(macAddress))
            macAddress = "10:10:10:10:10:10";
        // Example: with nothing cached and no wlan0 hardware address, this returns
        // "10:10:10:10:10:10", and every later call reads again because that literal counts as
        // unset.
        return macAddress;
    }

    /**
     * 读取设备的MAC地址。
     * <p>
     * Android 6.0 及以上读取 {@code "wlan0"} 网络接口的 MAC 地址，取不到时返回
     * 10:10:10:10:10:10；Android 6.0 以下通过 WifiManager 获取当前连接的
     * MAC 地址，取不到时最多再尝试三次。
     * </p>
     *
     * @return 设备的 MAC 地址。
     */
    public static String readMacAddress(Context context) {
        // Android 6.0 及以上读取 wlan0 的 MAC 地址
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String macAddress;
            // On Android 6.0 and above the result is never empty, because a missing wlan0 address
            // becomes the literal.
            macAddress = readWlan0MacAddress();
            return TextUtils.isEmpty(macAddress) ? "10:10:10:10:10:10" : macAddress;
        } else {
            // Below 6.0 the result can be null if no attempt succeeds; getMacAddress then
            // substitutes the literal.
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

            // 先尝试获取连接中的 WI-FI 地址
            String addressFromWifi = getConnectedMacAddress(wm);
            if (!TextUtils.isEmpty(addressFromWifi)) {
                return addressFromWifi;
            }

            // 判断之后是否需要恢复Wifi状态
            boolean wasOpened = needsWifiScanStart(wm);
            // 尝试获取三次，每次间隔 100 毫秒
            final int MAX_TRY = 3;
            // With i running from 0 to 2, only the second and third attempts sleep. Together with
            // the call above that makes up to four calls and at most 200 ms blocking the calling
            // thread.
            for (int i = 0; i < MAX_TRY; ++i) {
                if (i != 0) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                addressFromWifi = getConnectedMacAddress(wm);
                if (!TextUtils.isEmpty(addressFromWifi)) break;
            }
            // resetWifiScan runs only when needsWifiScanStart reported true, keeping the two calls
            // paired.
            if (wasOpened) {
                // 恢复Wifi状态
                resetWifiScan(wm);
            }

            return addressFromWifi;
        }
    }
    //=================================================== OAID代码 ===================================================

    //获取OAID
    public static void fetchOaid(Context context) {
        // When unsupported, the id is cleared synchronously even if one was already resolved.
        if (!OaidHelper.isSupported(context)) {
            uniqueId = "";
            Log.e("UniqueIDUtil", "getUniqueID: OAID获取失败：不支持");
        } else
            OaidHelper.requestOaid(context, new OaidCallback() {
                @Override
                public void onOaidLoaded(@NonNull String oaid) {
                    // That exact value is ignored outright, leaving MyApplication.oaid and
                    // uniqueId as they were.
                    if (oaid.equals("00000000-0000-0000-0000-000000000000")) {
                        return;
                    }
                    MyApplication.oaid = oaid;
                    // An id found earlier wins: only an empty id is replaced and then persisted
                    // under uniqueIdKey.
                    if (TextUtils.isEmpty(getUniqueId())) {
                        setUniqueId(oaid);
                        PrefsUtil.put(getUniqueIdKey(), getUniqueId());
                        Log.e("UniqueIDUtil", "getUniqueID: oaid获取成功" + getUniqueId());
                    }
                }

                @Override
                public void onOaidFailed(@NonNull Throwable error) {
                    // Failure clears uniqueId unconditionally, including a previously resolved
                    // value.
                    setUniqueId("");
                    Log.e("UniqueIDUtil", "getUniqueID: OAID获取失败");
                }
            });
    }

    //============================== SERIAL序列号 ================================

    //获取SNID也就是SERIAL（序列号）
    public static void fetchSerialNumber() {
        if (!TextUtils.isEmpty(uniqueId)) return;
        // "unknown" is treated like empty, leaving uniqueId unset for createUniqueIdFile.
        String serial = Build.SERIAL;
        //无法获取，直接进入下一个识别码获取
        if (TextUtils.isEmpty(serial) || "unknown".equals(serial)) return;
        uniqueId = serial;
        Log.e("UniqueIDUtil", "getUniqueID: SNID获取成功" + uniqueId);


    }


    public static String resolveUniqueId(Context context) {
        // This runs on every call, even when an id is cached, so the MyApplication fields and the
        // MAC are refreshed each time.
        collectDeviceIds(context);
        //从内存、SP、外部存储中读取
        loadUniqueId(context);
        // An id from memory, preferences or the file returns here without being written back to
        // preferences.
        if (!TextUtils.isEmpty(uniqueId)) return uniqueId;
        fetchImeiAsId(context);
        fetchSerialNumber();
        createUniqueIdFile(context);
        // Saves whichever source won: IMEI or Android ID, serial, or the fresh UUID.
        PrefsUtil.put(uniqueIdKey, uniqueId);
        return uniqueId;
    }

    //加载uniqueId
    public static String loadUniqueId(Context context) {
        // Memory, then preferences, then the file; each later source is read only when the earlier
        // one gave an empty value.
        if (!TextUtils.isEmpty(uniqueId)) {
            Log.e("UniqueIDUtil", "getUniqueID: 内存中获取" + uniqueId);
            return uniqueId;
        }
        // The "" default keeps uniqueId non-null when the key is absent.
        uniqueId = PrefsUtil.get(uniqueIdKey, "").toString();
        if (!TextUtils.isEmpty(uniqueId)) {
            Log.e("UniqueIDUtil", "getUniqueID: SP中获取" + uniqueId);
            return uniqueId;
        }
        // readUniqueIdFromFile sets uniqueId directly instead of returning a value.
        readUniqueIdFromFile(context);
        if (!TextUtils.isEmpty(uniqueId)) {
            Log.e("UniqueIDUtil", "getUniqueID: 外部存储中获取" + uniqueId);
            return uniqueId;
        }
        return uniqueId;
    }

    /**
     * 获取wlan0 MAC地址。
     *
     * @return {@code "wlan0"}的 MAC 地址，取不到时返回空字符串。
     */
    public static String readWlan0MacAddress() {
        // Stays empty when no interface is named wlan0 or any exception is thrown, because it is
        // assigned only after a full address is built.
        String address = "";
        try {
            List<NetworkInterface> allNetWorkList = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface netWork : allNetWorkList) {
                if (netWork.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = netWork.getHardwareAddress();
                    // A null hardware address returns empty at once without checking other
                    // interfaces.
                    if (macBytes == null) {
                        return "";
                    }

                    StringBuilder mac = new StringBuilder();
                    for (byte b : macBytes) {
                        // %02X prints a byte as unsigned, so bytes {0x02, -1} give "02:FF:", and
                        // removing the trailing colon gives "02:FF".
                        mac.append(String.format("%02X:", b));
                    }

                    if (mac.length() > 0) {
                        mac.deleteCharAt(mac.length() - 1);
                    }
                    address = mac.toString();
                    break;
                }
            }
        } catch (Exception e) {
        }

        return address;
    }

    /**
     * 获取当前连接状态下的mac地址
     */
    public static String getConnectedMacAddress(WifiManager wm) {
        // Stays null rather than empty when no address is available; callers test with
        // TextUtils.isEmpty, which covers both.
        String address = null;
        try {
            // A null WifiManager throws NullPointerException here, which is swallowed so the
            // method returns null.
            WifiInfo wifiInfo = wm.getConnectionInfo();

            //noinspection ConstantConditions
            if (wifiInfo != null && !TextUtils.isEmpty(wifiInfo.getMacAddress())) {
                // 成功获取到地址就返回
                address = wifiInfo.getMacAddress();
            }
        } catch (NullPointerException ignore) {
        }
        return address;
    }

    /**
     * 判断之后是否需要恢复Wifi状态，当前总是返回false.
     */
    public static boolean needsWifiScanStart(WifiManager wm) {
        return false;
    }

    /**
     * 恢复Wifi状态，当前为空实现.
     */
    public static void resetWifiScan(WifiManager wm) {
    }

    @SuppressLint("MissingPermission")
    public static String getImeiOrAndroidId(Context context) {
        String deviceId;
        //android10.0的手机禁止获取设备识别码
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without READ_PHONE_STATE on 6.0 and above the result is empty, and no Android ID
            // fallback is tried.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            //确保能够获取到唯一的设备识别码
            if (tm.getDeviceId() != null) {
                //拿到运营商信息的设备识别码
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // The null check above uses getDeviceId, but from Android 8.0 the value
                    // actually returned comes from getImei.
                    deviceId = tm.getImei();
                } else {
                    //兼容以前的手机
                    deviceId = tm.getDeviceId();
                }
            } else {
                // Android ID is used only when getDeviceId returns null.
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }
        // String.valueOf keeps the log call working when deviceId is null.
        Log.d("deviceId", String.valueOf(deviceId));
        return deviceId;
    }

    //从外部存储文件中读取uniqueId
    public static void readUniqueIdFromFile(Context context) {
        //存储路径
        String path = downloadDir + File.separator;
        File dir = new File(path);
        File file = new File(dir, uniqueFileName);
        // When the file is absent, uniqueId keeps the empty value loadUniqueId read from
        // preferences.
        if (file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                // The buffer is sized to the file length and decoded with the platform default
                // charset, matching createUniqueIdFile; an empty file yields an empty id.
                byte[] b = new byte[(int) file.length()];
                fis.read(b);
                uniqueId = new String(b);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
