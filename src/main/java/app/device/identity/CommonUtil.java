/*
 * Static helpers used around the app. checkVersion posts the channel and version to the update
 * endpoint and starts the update download when a newer version comes back. Other helpers build
 * debug text and JSON bodies from the device and user fields held on MyApplication, sign requests,
 * look up package and channel data, open settings screens, show a debug info dialog and start
 * WeChat login. Signing flows from buildSignedParams through sign, which pulls url, body and ts
 * from a JSON string, to buildSignString, which joins them with identity fields and hashes the
 * result with md5. Lookup and signing helpers handle failures by logging or printing them and
 * returning an empty string, null or 0 rather than throwing.
 */
package app.device.identity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.manager.DownloadManager;
import com.telrinor.app.charge.MyApplication;
import com.telrinor.app.charge.bean.AuditBean;
import com.telrinor.app.charge.bean.VersionBean;
import com.telrinor.app.wifiradar.R;
import com.shreyaspatil.MaterialDialog.AbstractDialog;
import com.shreyaspatil.MaterialDialog.MaterialDialog;
import com.shreyaspatil.MaterialDialog.interfaces.DialogInterface;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.charge.net.HttpCallback;
import app.charge.net.HttpRequest;
import app.util.LogUtil;
import app.util.PrefsUtil;
import app.util.StringUtils;
import app.util.ToastUtil;
import lib.channel.ApkChannelReader;
import lib.channel.ManifestChannelReader;

import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CommonUtil {
    /**
     * Runs asynchronously: the result is handled only in the callback, so this method returns
     * before any dialog or toast appears. The t query parameter carries the current time, so each
     * request URL differs.
     */
    public static void checkVersion(final Context context) {
        String url = ApiConfig.getCheckVersionUrl() + "?t=" + System.currentTimeMillis();
        HttpRequest.Builder builder = new HttpRequest.Builder(url);
        builder.addParam("ch", MyApplication.channel);
        builder.addParam("av", MyApplication.appVersion);
        builder.setMethod("POST");
        builder.setCallback(new HttpCallback() {
            @Override
            public void onError(String msg) {
                LogUtil.error("CommonUtil", "cheackVersion fail:" + msg);
            }

            @Override
            public void onSuccess(String json) {
                // A response whose version field is null means there is no update, and a toast
                // shows the installed version instead.
                AuditBean bean = JSON.parseObject(json, AuditBean.class);
                if (bean.getVersion() != null) {
                    showUpdateDialog(context, bean.getVersion());
                } else {
                    ToastUtil.show("已是最新版本:" + MyApplication.appVersion);
                }
            }
        });
        HttpRequest httpRequest = builder.build();
        httpRequest.executeAsync();
    }

    /**
     * 获取APP名
     *
     * @param: Context
     * @return: String
     */
    public static String getAppLabel(Context context) {
        // Resolves the label resource id from the package's own info. Returns null if the package
        // lookup fails.
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(),
                    0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 构建调试信息
     *
     * @return
     */
    public static String buildDebugInfo(Activity activity) {
        // Builds newline-separated key:value lines for display and copying. The last line has no
        // trailing newline.
        String value = "ANDROIDID:" + MyApplication.androidId + "\n";
        value += "IMEI:" + MyApplication.imei + "\n";
        value += "MAC:" + MyApplication.mac + "\n";
        value += "OAID:" + MyApplication.oaid + "\n";
        value += "GFCID:" + MyApplication.deviceId + "\n";
        value += "APPID:" + "YOUR_APP_ID" + "\n";
        value += "UTK:" + MyApplication.utk + "\n";
        value += "UID:" + MyApplication.uid + "\n";
        value += "CH:" + MyApplication.channel + "\n";
        value += "AV:" + MyApplication.appVersion + "\n";
        value += "isAudit:" + MyApplication.isAudit + "\n";
        value += "isNew:" + MyApplication.isNew + "\n";
        value += "package:" + MyApplication.packageName + "\n";
        value += "isDebug:" + MyApplication.isDebug;
        return value;
    }


    /**
     * 构建参数体
     */
    public static String buildParamsJson() {
        // Uses the same identity fields as buildDebugInfo, plus appName, serialized as a JSON
        // object string.
        JSONObject json = new JSONObject();
        json.put("ANDROIDID", MyApplication.androidId);
        json.put("IMEI", MyApplication.imei);
        json.put("MAC", MyApplication.mac);
        json.put("OAID", MyApplication.oaid);
        json.put("GFCID", MyApplication.deviceId);
        json.put("APPID", "YOUR_APP_ID");
        json.put("UTK", MyApplication.utk);
        json.put("UID", MyApplication.uid);
        json.put("CH", MyApplication.channel);
        json.put("AV", MyApplication.appVersion);
        json.put("isAudit", MyApplication.isAudit);
        json.put("isNew", MyApplication.isNew);
        json.put("package", MyApplication.packageName);
        json.put("isDebug", MyApplication.isDebug);
        json.put("appName", MyApplication.appName);
        return json.toString();
    }

    /**
     * 从url中取出某key的参数值
     */


    public static String getQueryParam(String encodedUrl, String key) {
        // Returns "" when there is no '?', the key is absent or every matching value is blank. The
        // whole URL is decoded before it is split on '&' and '='. When several pairs match, the
        // last non-blank one wins: for "p?x=1&y=&x=3", key x gives "3" and key y gives "".
        String value = "";
        try {
            String url = URLDecoder.decode(encodedUrl, "utf-8");
            if (url.indexOf('?') == -1) {
                return value;
            }
            String paramStr = url.substring(url.indexOf('?') + 1);
            String params[] = paramStr.split("&");
            for (int i = 0; i < params.length; i++) {
                try {
                    // A pair without '=' makes indexOf return -1, so substring throws. The inner
                    // catch skips only that pair and the loop continues.
                    String k = params[i].substring(0, params[i].indexOf("="));
                    String v = params[i].substring(params[i].indexOf("=") + 1);
                    if (k.equals(key)) {
                        if (v != null && !"".equals(v.trim())) {
                            value = v;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return value;
    }

    /**
     * 构建请求参数
     */
    public static String buildSignedParams(String baseParams) {
        // Unlike buildParamsJson, this carries no audit, debug, package or appName fields, and it
        // adds SIGN, computed from baseParams.
        JSONObject json = new JSONObject();
        json.put("ANDROIDID", MyApplication.androidId);
        json.put("IMEI", MyApplication.imei);
        json.put("MAC", MyApplication.mac);
        json.put("OAID", MyApplication.oaid);
        json.put("GFCID", MyApplication.deviceId);
        json.put("APPID", "YOUR_APP_ID");
        json.put("UTK", MyApplication.utk);
        json.put("UID", MyApplication.uid);
        json.put("CH", MyApplication.channel);
        json.put("AV", MyApplication.appVersion);
        json.put("SIGN", sign(baseParams));
        return json.toString();
    }

    /**
     * baseParams is expected to be a JSON object with url, body and ts. If it is null or does not
     * parse, all three stay empty and the signature covers only the identity fields and the key.
     */
    public static String sign(String baseParams) {
        String sign = "";
        try {
            JSONObject json = JsonUtil.parseJson(baseParams);
            String url = "";
            String body = "";
            String t = "";
            if (json != null) {
                url = json.getString("url");
                body = json.getString("body");
                t = json.getString("ts");
            }
            sign = buildSignString(url, body, t);
        } catch (Exception e) {
            LogUtil.error("CommonUtil", e.toString());
        }
        return sign;
    }

    /**
     * Builds gfcId=<deviceId>&uid=<uid>&utk=<utk>&url=<url>&body=<body>&<t>&<key> and returns its
     * uppercase MD5. A uid of -1 and an empty utk become empty values, and t is appended without a
     * name. Example: deviceId D, uid -1, empty utk, url /a, body {} and t 123 give
     * "gfcId=D&uid=&utk=&url=/a&body={}&123&" followed by the key. Any check of the signature has
     * to join the parts in this exact order.
     */
    public static String buildSignString(String url, String body, String t) {
        String sign = "";
        try {
            String gfcId = "gfcId=" + MyApplication.deviceId;
            String uid = "&uid=" + (MyApplication.uid == -1 ? "" : MyApplication.uid + "");
            String utk = "&utk=" + (StringUtils.isEmpty(MyApplication.utk) ? "" : MyApplication.utk);
            String urlPart = "&url=" + url;
            String bodyPart = "&body=" + body;
            String ts = "&" + t;
            String keyPart = "&" + "YOUR_SIGN_KEY";
            String str = gfcId + uid + utk + urlPart + bodyPart + ts + keyPart;
            sign = md5(str);
        } catch (Exception e) {
            LogUtil.error("CommonUtil", e.toString());
        }
        return sign;
    }

    /**
     * Returns 0 when the package lookup fails.
     */
    public static int getVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(),
                    0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取APP版本名称
     *
     * @param: Context
     * @return: String
     */
    public static String getVersionName(Context context) {
        // Returns null when the package lookup fails.
        PackageManager pm = context.getPackageManager();
        String name = null;
        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(),
                    0);
            name = packageInfo.versionName;
            return name;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 获取渠道标识
     *
     * @return
     */
    public static String getChannel(Context context) {
        // The channel read from the APK takes priority, with every 'c' removed, so "c12" becomes
        // "12". A result of "1" is replaced by the manifest channel when that is non-empty. With
        // no APK channel the result is "0" and the manifest is not consulted.
        String ch = ApkChannelReader.getChannel(context);
        if (!StringUtils.isEmpty(ch)) {
            ch = ch.replace("c", "");
            if (ch.equals("1") & !StringUtils.isEmpty(ManifestChannelReader.getChannel(context))) {
                ch = ManifestChannelReader.getChannel(context);
            }
            return ch;
        }
        return "0";
    }

    /**
     * 是否为 Android Q 及以上（含 Q 预览版）
     *
     * @return
     */
    public static boolean isDevPreview() {
        // SDK levels above P (28) count as Q or later. On older levels, a preview build is
        // recognized by a one-letter codename from Q to Z, while release builds report the longer
        // codename "REL" and give false.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return true;
        } else {
            String codeName = Build.VERSION.CODENAME;
            if (codeName.length() == 1 && codeName.charAt(0) >= 'Q' && codeName
                    .charAt(0) <= 'Z') {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 32位MD5
     *
     * @param str
     * @return
     */
    public static String md5(String str) {
        // An empty input gives an empty string, not the hash of empty text.
        if (StringUtils.isEmpty(str)) {
            return "";
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bs = md5.digest(str.getBytes());
            StringBuilder stringBuilder = new StringBuilder();

            for (byte b : bs) {
                // Masking maps the signed byte to 0–255, and single digits are zero-padded: byte
                // -1 becomes "ff" and byte 10 becomes "0a". The 16 bytes therefore always yield 32
                // characters, uppercased at the end.
                int i = b & 0xff;
                String s = Integer.toHexString(i);
                if (s.length() == 1) {
                    s = "0" + s;
                }
                stringBuilder.append(s);
            }
            return stringBuilder.toString().toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 跳转到定位设置
     */
    public static void openLocationSettings(Activity activity) {
        Intent locationIntent = new Intent();
        locationIntent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
        // Request code 1 lets the calling activity recognize the return from settings in
        // onActivityResult.
        activity.startActivityForResult(locationIntent, 1);
    }


    /**
     * 跳转到WIFI设置
     */
    public static void openNetworkSettings(Activity activity) {
        // On Q and later this opens the Internet connectivity settings panel; earlier versions get
        // the full Wi-Fi settings screen.
        if (CommonUtil.isDevPreview()) {
            Intent wifiIntent =
                    new Intent("android.settings.panel.action.INTERNET_CONNECTIVITY");
            activity.startActivity(wifiIntent);
        } else {
            Intent wifiIntent = new Intent("android.settings.WIFI_SETTINGS");
            activity.startActivity(wifiIntent);
        }
    }

    public static void showUpdateDialog(Context context, VersionBean bean) {
        // Init global configuration for update
        UpdateConfiguration globalConfig = new UpdateConfiguration();
        // Configures the update library: logging, platform use and background toasts are off, the
        // notification and install-page jump are on, and forced upgrade follows the server's flag.
        globalConfig.setEnableLog(false);
        globalConfig.setJumpInstallPage(true);
        globalConfig.setDialogButtonTextColor(Color.WHITE);
        globalConfig.setShowNotification(true);
        globalConfig.setShowBgdToast(false);
        globalConfig.setUsePlatform(false);
        globalConfig.setForcedUpgrade(bean.isForce());


        // DownloadManager is obtained as a shared instance. Every field is set before download(),
        // so the library uses this version's URL, code, name and description.
        DownloadManager checkUpdateBuilder = DownloadManager.getInstance(context);
        checkUpdateBuilder.setApkName("fastcharge.apk");
        checkUpdateBuilder.setApkUrl(bean.getDownloadUrl());
        checkUpdateBuilder.setSmallIcon(R.mipmap.ic_launcher);
        checkUpdateBuilder.setApkDescription(bean.getDescription());
        checkUpdateBuilder.setConfiguration(globalConfig);
        checkUpdateBuilder.setApkVersionCode(bean.getAvCode());
        checkUpdateBuilder.setApkVersionName(bean.getAv());
        checkUpdateBuilder.download();
    }

    /**
     * 显示信息弹框
     */
    public static void showInfoDialog(final Activity activity) {
        // Shows the debug text with two actions: switching the stored debug flag and copying the
        // text.
        new MaterialDialog.Builder(activity)
                .setTitle("Info")
                .setMessage(buildDebugInfo(activity))
                .setCancelable(true)
                .setPositiveButton(MyApplication.isDebug ? "切换正式" : "切换测试",
                        new AbstractDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                // Writes the opposite of the current MyApplication.isDebug to
                                // preferences without changing the in-memory flag. The switch
                                // therefore takes effect only after a restart, as the toast says.
                                PrefsUtil.put("isdebug", !MyApplication.isDebug);
                                dialogInterface.dismiss();
                                ToastUtil.show("切换成功，请重启APP");
                            }
                        })
                .setNegativeButton("复制",
                        new AbstractDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                ClipboardManager aClipboardManager =
                                        (ClipboardManager) activity
                                                .getSystemService(Context.CLIPBOARD_SERVICE);
                                // The text is rebuilt when the button is clicked, so it reflects
                                // the values at that moment rather than those shown when the
                                // dialog opened.
                                ClipData aClipData =
                                        ClipData
                                                .newPlainText("Label",
                                                        buildDebugInfo(activity));
                                aClipboardManager.setPrimaryClip(aClipData);
                                dialogInterface.dismiss();
                                ToastUtil.show("复制成功");
                            }
                        })
                .build()
                .show();


    }


    /**
     * 登录微信
     */
    public static void loginWeChat(Context context) {
        String appID = "YOUR_WECHAT_APP_ID";
        final IWXAPI api = WXAPIFactory.createWXAPI(context, appID, false);
        // Registers the app id with the SDK before checking for the client and sending the
        // request.
        api.registerApp(appID);
        if (api.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The state is the current time in milliseconds. The authorization result arrives
            // later through the SDK's callback, not as a return from this method.
            req.state = String.valueOf(System.currentTimeMillis());
            api.sendReq(req);
        } else {
            ToastUtil.show("您还未安装微信客户端！");
        }
    }

}
