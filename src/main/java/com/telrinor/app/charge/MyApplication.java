package com.telrinor.app.charge;

import android.app.Application;

import com.anythink.interstitial.api.ATInterstitial;
import com.telrinor.app.charge.bean.HahaConfigBean;
import com.telrinor.app.charge.ui.fragment.WebviewFragment;

import java.util.Date;

import app.device.identity.ApiConfig;
import app.device.identity.CommonUtil;
import app.device.identity.DeviceIdUtil;
import app.util.PrefsUtil;
import app.util.ToastUtil;
import lib.ads.loader.api.AdLoader;

/**
 * The application: holds the identity, account and settings values that the screens and the HTTP
 * headers read, and the ad objects. onCreate fills them in before any screen starts.
 */
public class MyApplication extends Application {

    /** The device id (GFCID) resolved by DeviceIdUtil. */
    public static String deviceId;
    /** The user token (UTK) of the logged-in account. */
    public static String utk;
    /** The account id (UID), -1 when no account is logged in. */
    public static int uid = -1;
    public static String imei;
    public static String mac;
    public static String oaid;
    public static String androidId;
    public static boolean isNew;
    public static int isAudit;
    public static String channel;
    public static String appVersion;
    public static String appName;
    public static String packageName;
    /** Pref "isdebug", flipped in the debug info dialog. */
    public static boolean isDebug;
    /** Pref "agreement_accepted", written by AgreementActivity. */
    public static boolean agreementAccepted;
    public static Date createTime;
    /** 0 means no VIP; nothing in the app grants it. */
    public static int vipLevel = 0;
    public static HahaConfigBean config = new HahaConfigBean();
    public static WebviewFragment webviewFragment;
    public static WebviewFragment currentFragment;

    public static ATInterstitial interstitialAd;
    public static ATInterstitial primaryAd;
    public static ATInterstitial secondaryAd;
    public static ATInterstitial commonAd;
    public static AdLoader adLoaderA;
    public static AdLoader adLoaderB;
    public static AdLoader adLoaderC;

    @Override
    public void onCreate() {
        super.onCreate();
        PrefsUtil.init(this);
        ToastUtil.initToast(this);
        ApiConfig.init(this);
        channel = CommonUtil.getChannel(this);
        appVersion = CommonUtil.getVersionName(this);
        appName = CommonUtil.getAppLabel(this);
        packageName = getPackageName();
        isDebug = (Boolean) PrefsUtil.get("isdebug", false);
        agreementAccepted = (Boolean) PrefsUtil.get("agreement_accepted", false);
        DeviceIdUtil.fetchOaid(this);
        initAds();
    }

    private void initAds() {
        interstitialAd = new ATInterstitial(this, "YOUR_PLACEMENT_ID");
        primaryAd = new ATInterstitial(this, "YOUR_PLACEMENT_ID_1");
        secondaryAd = new ATInterstitial(this, "YOUR_PLACEMENT_ID_2");
        commonAd = new ATInterstitial(this, "YOUR_PLACEMENT_ID_3");
        interstitialAd.load();
        primaryAd.load();
        secondaryAd.load();
        commonAd.load();
        adLoaderA = new AdLoader(this, "YOUR_REWARD_PLACEMENT_ID", true);
        adLoaderB = new AdLoader(this, "YOUR_PLACEMENT_ID_2", false);
        adLoaderC = new AdLoader(this, "YOUR_PLACEMENT_ID_1", false);
    }
}
