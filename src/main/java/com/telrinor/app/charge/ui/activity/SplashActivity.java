/*
 * Runs the launch sequence. If the agreement is not yet accepted, onCreate first opens
 * AgreementActivity for request code 1, and a RESULT_OK return (or an already accepted agreement
 * seen in onPreCreate) starts the permission request. Whatever the permission outcome,
 * initAndLogin stores a device id in MyApplication and posts a signed login request. A successful
 * login fills the MyApplication account fields and then either goes straight to MainActivity for a
 * non-zero vipLevel or tries a splash ad; a failure shows a retry/feedback dialog. The ad path
 * leaves for MainActivity when the ad is dismissed or missing, or when a 7-second timer fires, and
 * onDestroy releases the ad and cancels that timer.
 */
package com.telrinor.app.charge.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.telrinor.app.charge.MyApplication;
import com.telrinor.app.charge.base.BaseActivity;
import com.telrinor.app.charge.bean.LoginBean;
import com.telrinor.app.wifiradar.R;
import com.alibaba.fastjson.JSON;
import com.anythink.core.api.ATSDK;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.shreyaspatil.MaterialDialog.AbstractDialog;
import com.shreyaspatil.MaterialDialog.MaterialDialog;
import com.shreyaspatil.MaterialDialog.interfaces.DialogInterface;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;

import app.util.LogUtil;
import lib.base.core.util.statusbar.StatusBarUtils;
import app.device.identity.AdConfigUtil;
import lib.feature.charge.tools.helper.AdHelper;
import app.device.identity.ApiConfig;
import app.device.identity.CommonUtil;
import app.device.identity.DeviceIdUtil;
import app.charge.net.HttpCallback;
import app.charge.net.HttpRequest;

import lib.ads.sdk.model.AdError;
import lib.ads.sdk.model.AdInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own splash ad listener, so the ad callbacks below run against the fields of this
 * instance.
 */
public class SplashActivity extends BaseActivity implements ATSplashAdListener {

    /**
     * Created only in showSplashAd, so it stays null on the VIP and failed-login paths; onDestroy
     * checks for that before removing callbacks.
     */
    public Handler delayHandler;

    /**
     * The pending 7-second jump to MainActivity, kept so onDestroy can remove it and MainActivity
     * is not started after this screen has gone.
     */
    public Runnable jumpRunnable;

    /**
     * showSplashAd resizes this container and the splash ad is shown inside it.
     */
    @BindView(R.id.splash_ad_container)
    public FrameLayout container;

    /**
     * Null until showSplashAd runs; onAdLoaded calls show on it, so that callback relies on the
     * instance built there.
     */
    public ATSplashAd splashAd;
    /**
     * Base URL plus "/feedback", fixed when the instance is created; the login-failed dialog hands
     * it to WebviewActivity under the "url" extra.
     */
    public String feedbackUrl = ApiConfig.getBaseUrl()+"/feedback";

    @Override
    public int getLayoutId() {
        return R.layout.charge_activity_splash;
    }

    @Override
    public void onPreCreate(Bundle savedInstanceState) {
        AndroidLifecycle.createLifecycleProvider(this);
        StatusBarUtils.setImmersive(this, false);
        // With the agreement already accepted, permissions are asked here straight away; otherwise
        // the request waits for onActivityResult.
        if(MyApplication.agreementAccepted){
            requestStoragePermissions(this);
        }
    }

    public final void initAndLogin(){
        // The device id is stored globally before the login request is built.
        MyApplication.deviceId = DeviceIdUtil.resolveUniqueId(this);
        requestLogin();
    }

    public final void requestStoragePermissions(FragmentActivity activity){
        RxPermissions rxPermissions = new RxPermissions(activity);
        // From Android 10 (API 29) on, only the two storage permissions are requested; below that
        // READ_PHONE_STATE is asked for in the same request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(isOk -> handlePermissionResult(isOk));
        }else{
            rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE).subscribe(isOk -> handleLegacyPermissionResult(isOk));
        }
    }

    /**
     * A grant and a denial both continue to initAndLogin, so login never depends on the
     * permissions being granted.
     */
    private void handlePermissionResult(Boolean isOk) throws Exception {
        if(isOk){
            initAndLogin();
        }else{
            initAndLogin();
        }
    }

    /**
     * Same outcome for the pre-Android-10 request that also includes READ_PHONE_STATE: login
     * proceeds whether or not it is granted.
     */
    private void handleLegacyPermissionResult(Boolean isOk) throws Exception {
        if(isOk){
            initAndLogin();
        }else{
            initAndLogin();
        }
    }

    /**
     * Sizes the container, builds the splash ad with that size as local extras, then either shows
     * it at once or starts loading it, in which case onAdLoaded shows it later. Any exception in
     * these steps is only logged, and the 7-second jump timer is posted in every case.
     */
    public final void showSplashAd() {
        try {
            // 1. 根据横竖屏设置广告容器的尺寸(单位为像素)
            ViewGroup.LayoutParams params = container.getLayoutParams();
            // 处理横竖屏
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);// 横屏:sensorLandscape
                // Landscape keeps 90% of the width and the full height; for example a 2400x1080
                // pixel screen gives 2400 * 0.9 = 2160, so 2160x1080.
                params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
                params.height = getResources().getDisplayMetrics().heightPixels;
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);// 竖屏
                params.width = getResources().getDisplayMetrics().widthPixels;
                // Portrait keeps the full width and 85% of the height; for example a 1080x2400
                // pixel screen gives 2400 * 0.85 = 2040, so 1080x2040.
                params.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.85);
            } else {// 默认竖屏
                // Any other orientation value gets the same sizing as portrait.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);// 竖屏
                params.width = getResources().getDisplayMetrics().widthPixels;
                params.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.85);
            }

            // 2.创建开屏广告实例
            String P_ID = "YOUR_SPLASH_PLACEMENT_ID";
            // Passing this as the listener routes the splash ad callbacks back to this activity.
            splashAd = new ATSplashAd(this, P_ID, this);
            Map<String, Object> localExtra = new HashMap<>();
            // Hands the container's pixel size computed above to the ad through its local extras.
            localExtra.put("key_width", params.width);
            localExtra.put("key_height", params.height);
            splashAd.setLocalExtra(localExtra);

            // 3.广告已准备好
            if (splashAd.isAdReady()) {
                LogUtil.error("SplashActivity", "SplashAd is ready to show.");
                // 4.展示广告
                splashAd.show(this, container);
            } else {
                // 开屏广告还没有准备好，不能展示
                LogUtil.error("SplashActivity", "SplashAd isn't ready to show, start to request.");

                // 5.请求开屏广告
                splashAd.loadAd();
            }
        } catch (Exception e) {
            // A failure here is logged only; the timer posted below still moves on to
            // MainActivity.
            LogUtil.error("SplashActivity", e.toString());
        }

        // Posted after the ad attempt whatever its outcome, this sets the upper bound on the
        // splash wait: 7 * 1000 = 7000 ms.
        delayHandler = new Handler();
        // Jump to the main activity after 7s.
        delayHandler.postDelayed(jumpRunnable = new Runnable() {
            @Override
            public void run() {
                // Leaves the same way as onAdDismiss and onNoAdError: start MainActivity, then
                // finish.
                SplashActivity.launchActivity(SplashActivity.this, MainActivity.class);
                finish();
            }
        }, 7 * 1000);
    }

    @Override
    public void onSplashAdShow(final AdInfo adInfo) {
        // AdHelper.report receives 1 for a shown splash ad here and 2 for a click in
        // onSplashAdClick.
        AdHelper.report(1, adInfo);
    }

    @Override
    public void onSplashAdClick(AdInfo adInfo) {
        AdHelper.report(2, adInfo);
    }

    /**
     * 请求登陆，数据初始化
     */
    public final void requestLogin() {
        // The current millisecond time is used both as the t query parameter and as input to the
        // SIGN header, so both carry the same value.
        String nonce = System.currentTimeMillis() + "";
        HttpRequest.Builder builder = new HttpRequest.Builder(ApiConfig.getApiUrl() + "?t=" + nonce);
        LogUtil.error("SplashActivity", ApiConfig.getApiUrl() + "?t=" + nonce);
        // The signature is built from the sign key and the same nonce that goes into the URL.
        String sign = CommonUtil.buildSignString(ApiConfig.getSignKey(), "", nonce);
        builder.addHeader("SIGN", sign);
        // 请求方式
        builder.setMethod("POST");

        builder.setCallback(new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                LogUtil.error("SplashActivity", "response sucess:" + data);
                // Expects the response to carry an account object: its id, token, create time and
                // new-user flag are copied into MyApplication.
                LoginBean bean = JSON.parseObject(data, LoginBean.class);
                //全局变量赋值
                MyApplication.uid = bean.getAccount().getId();
                MyApplication.utk = bean.getAccount().getToken();
                MyApplication.createTime = bean.getAccount().getCreateTime();
                MyApplication.isNew = bean.getAccount().isNew();
                Map<String, Object> data_map = new HashMap<>();
                data_map.put("isnew", MyApplication.isNew);
                data_map.put("channel", MyApplication.channel);
                // The new-user flag and channel go to the ad SDK as a custom map before any splash
                // ad is requested below.
                ATSDK.initCustomMap(data_map);
                // A non-zero vipLevel skips the splash ad and goes straight to MainActivity;
                // vipLevel is read from MyApplication and is not set in this callback.
                if (MyApplication.vipLevel != 0){
                    SplashActivity.launchActivityAfterLogin(SplashActivity.this, MainActivity.class);
                    finish();
                } else {
                    // With vipLevel zero, showSplashAd runs, and its ad callbacks or its 7-second
                    // timer later move on to MainActivity.
                    SplashActivity.showSplashAdFallback(SplashActivity.this);
                }
            }

            @Override
            public void onError(String errMsg) {
                // On failure the screen stays put behind the dialog until the user retries or
                // opens feedback.
                SplashActivity.showLoginFailedDialogOf(SplashActivity.this);
                LogUtil.error("SplashActivity", "response fail:" + errMsg);
            }
        });
        builder.build().executeAsync();
    }

    /**
     * Not cancelable, and onKeyDown also swallows back, so the user must pick one of the two
     * buttons.
     */
    public final void showLoginFailedDialog(){
        new MaterialDialog.Builder(this)
                .setTitle("\u767b\u5f55\u5931\u8d25")
                .setMessage("\u8bf7\u518d\u8bd5\u4e00\u6b21,\u82e5\u65e0\u6cd5\u89e3\u51b3,\u8bf7\u53ca\u65f6\u7ed9\u6211\u4eec\u53cd\u9988")
                .setCancelable(false)
                .setPositiveButton("\u518d\u8bd5\u4e00\u6b21", new AbstractDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Retry sends a new login request with a fresh nonce and then closes this
                        // dialog; another failure opens a new one.
                        SplashActivity.requestLoginAgain(SplashActivity.this);
                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton("\u6211\u8981\u53cd\u9988", new AbstractDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Opens WebviewActivity with the feedback URL under "url", the key
                        // WebviewActivity reads in onCreate.
                        Bundle bundle=new Bundle();
                        bundle.putString("url", SplashActivity.getFeedbackUrl(SplashActivity.this));
                        SplashActivity.launchActivityWithBundle(SplashActivity.this, WebviewActivity.class, bundle);
                    }
                })
                .setAnimation(R.raw.warning_anim)
                .build()
                .show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // splashAd exists only if showSplashAd ran, so the VIP and failed-login paths reach here
        // with it null.
        if(splashAd != null) {
            splashAd.onDestroy();
        }
        // Cancels the pending jump so MainActivity is not started after the splash has been
        // destroyed.
        if(delayHandler != null) {
            delayHandler.removeCallbacks(jumpRunnable);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed for the whole splash, so the flow can end only through login, the ad
        // callbacks or the timer.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onAdLoaded() {
        // Reached after loadAd in showSplashAd when the ad was not ready; shows it in the
        // container sized there.
        splashAd.show(this, container);
    }

    @Override
    public void onAdDismiss(AdInfo adInfo) {
        // finish leads to onDestroy, which removes the still-pending 7-second jump.
        this.startActivity(MainActivity.class);
        finish();
    }

    @Override
    public void onNoAdError(AdError adError) {
        // With no ad, MainActivity starts at once instead of after the timer.
        this.startActivity(MainActivity.class);
        finish();
    }

    @Override
    public void onResume() {
        // The ad time is reset on every resume, before the base onResume runs.
        AdConfigUtil.resetAdTime();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The agreement screen is started for request code 1, yet this activity still goes through
        // onCreate; with agreementAccepted false, onPreCreate skips the permission request.
        if (!MyApplication.agreementAccepted) {
            this.startActivityForResult(new Intent(this, AgreementActivity.class), 1);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //如果用户开启了系统权限，则再次进行初始化
        if(requestCode == 1 && resultCode == Activity.RESULT_OK){
            // Returning from the agreement (request code 1) with RESULT_OK makes the permission
            // request, which then leads to login.
            requestStoragePermissions(this);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Both launch helpers only call startActivity on the given activity; callers finish it
     * themselves.
     */
    public static void launchActivityAfterLogin(SplashActivity activity, Class clazz) {
        activity.startActivity(clazz);
    }

    public static void launchActivity(SplashActivity activity, Class clazz) {
        activity.startActivity(clazz);
    }

    /**
     * Forwards the bundle to startActivityWithBundle; the feedback button uses it to pass the URL.
     */
    public static void launchActivityWithBundle(SplashActivity activity, Class clazz, Bundle bundle) {
        activity.startActivityWithBundle(clazz,bundle);
    }

    /**
     * These static wrappers let the anonymous callbacks reach instance methods through
     * SplashActivity.this.
     */
    public static void showSplashAdFallback(SplashActivity activity) {
        activity.showSplashAd();
    }

    public static void requestLoginAgain(SplashActivity activity) {
        activity.requestLogin();
    }

    public static void showLoginFailedDialogOf(SplashActivity activity) {
        activity.showLoginFailedDialog();
    }

    /**
     * Returns the feedback URL fixed when the instance was created.
     */
    public static String getFeedbackUrl(SplashActivity activity){
        return activity.feedbackUrl;
    }
}
