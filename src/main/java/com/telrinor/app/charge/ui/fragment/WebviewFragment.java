/*
 * Hosts one web page in a WebView and links it to the app in both directions. Page script calls
 * the object registered as "GFC" to read device and battery state, sign parameters, open screens
 * and request ads. The fragment runs scripts such as GFC.AdClosed() in the page through evaluateJs
 * when a page finishes, the fragment is shown, or an ad closes or fails. Ad loaders held on
 * MyApplication report to this fragment through the AdListener methods, which either notify the
 * page or show the next ad. pageUrl is set as each page starts, and isAppPage uses it to decide
 * whether the bridge hands out device ids and signatures.
 */
package com.telrinor.app.charge.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.telrinor.app.charge.MyApplication;
import com.telrinor.app.charge.base.BaseFragment;
import com.telrinor.app.charge.ui.activity.BatteryActivity;
import com.telrinor.app.charge.ui.activity.RewardWindowActivity;
import com.telrinor.app.charge.ui.activity.ToolResultActivity;
import com.telrinor.app.charge.ui.activity.WebviewActivity;
import com.telrinor.app.charge.view.MyWebView;
import com.telrinor.app.wifiradar.R;

import lib.ads.display.api.ViewCallback;
import lib.ads.loader.api.AdListener;
import lib.ads.sdk.model.AdError;
import lib.ads.sdk.model.AdInfo;
import app.eventbus.EventBusHelper;
import lib.base.core.event.bus.post.EventMessage;
import app.util.LogUtil;
import app.util.StringUtils;
import app.util.ToastUtil;
import lib.base.core.util.statusbar.StatusBarUtils;
import lib.feature.charge.tools.helper.AdHelper;
import app.device.identity.ApiConfig;
import app.device.identity.BatteryInfo;
import lib.feature.charge.tools.helper.ChargeTimer;
import app.device.identity.CommonUtil;

public class WebviewFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AdListener, ViewCallback {
    @BindView(R.id.swipeLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.mWebView)
    public MyWebView mWebView;
    @BindView(R.id.mProgressBar)
    public ProgressBar mProgressBar;
    @BindView(R.id.loadingLav)
    public LottieAnimationView loadingLav;
    /**
     * Loaded once when the views are set up and also written into log lines; the no-argument
     * constructor leaves it null, so in that case nothing is loaded.
     */
    public String url;
    /**
     * Set by onRefresh and cleared in onPageFinished, so further pulls are ignored while a reload
     * started by a pull is still running.
     */
    public boolean loading = false;
    /**
     * Holds the last value the page passed to setRefreshEnable; the scroll listener checks it
     * before turning pull-to-refresh back on at the top of the page.
     */
    public boolean refreshEnabled = true;
    /**
     * Updated by onHiddenChanged, onPause and setShown; onResume re-registers ad listeners and
     * notifies the page only when it is true.
     */
    public boolean shown = false;
    /**
     * Read and cleared by the bridge's getIsFristLoad, so that call returns true only the first
     * time per fragment instance.
     */
    public boolean firstLoad = true;
    /** The page shown, as the WebView started it; read on the bridge's thread. */
    public volatile String pageUrl;

    public WebviewFragment() {
    }

    public WebviewFragment(String url) {
        this.url = url;
    }

    @Override
    public int getLayoutId() {
        return R.layout.charge_fragment_webview;
    }

    /**
     * Also sent when the requested ad type has no loader, so the page is not left waiting for an
     * ad that never appears.
     */
    public void notifyAdClosed() {
        evaluateJs("GFC.AdClosed()", null);
        LogUtil.error("WebviewFragment", "AdClosed() " + url);
    }

    public void notifyAdFailed() {
        evaluateJs("GFC.AdFailed()", null);
        LogUtil.error("WebviewFragment", "AdFailed() " + url);
    }

    public void notifyPageFinished() {
        evaluateJs("GFC.onPageFinished()", null);
        LogUtil.error("WebviewFragment", "onPageFinished() " + url);
    }

    /**
     * For rewardCount 3 and adId abc this runs GFC.onRewardWindowClick(3,"abc"); the id goes
     * through JSON.toJSONString, so quotes and backslashes in it stay inside one JavaScript string
     * literal.
     */
    public void notifyRewardWindowClick(int rewardCount, String adId) {
        evaluateJs("GFC.onRewardWindowClick(" + rewardCount + "," + JSON.toJSONString(adId) + ")", null);
        LogUtil.error("WebviewFragment", "onRewardWindowClick(" + rewardCount + "," + adId + ")" + " " + url);
    }

    /**
     * Besides notifying the page, this records the fragment as MyApplication.currentFragment.
     */
    public void notifyShow() {
        evaluateJs("GFC.onShow()", null);
        MyApplication.currentFragment = this;
        LogUtil.error("WebviewFragment", "onShow()" + " " + url);
    }

    /**
     * Posts the script to the UI thread, which WebView calls need, so bridge and ad callbacks may
     * call this from any thread; callback receives the script's result and may be null. If
     * getActivity() returns null, the exception is caught and logged and the script is dropped.
     */
    public void evaluateJs(final String str, final ValueCallback<String> callback) {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebView.evaluateJavascript("javascript:" + str, callback);
                }
            });
        } catch (Exception e) {
            LogUtil.error("WebviewFragment", "evaluateJavascript:" + e.toString());
        }
    }

    public boolean getShown() {
        return shown;
    }

    /**
     * Pull-to-refresh needs a 300 pixel drag to fire and reports to this fragment's onRefresh;
     * setupWebView then configures the WebView and starts the first load.
     */
    @Override
    public void initViewsAndEvents(Bundle savedInstanceState) {
        LogUtil.error("WebviewFragment", "initViewsAndEvents:" + url);
        mSwipeRefreshLayout.setColorSchemeColors(Color.BLUE, Color.GREEN, Color.YELLOW, Color.RED);
        mSwipeRefreshLayout.setDistanceToTriggerSync(300);
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        setupWebView();
    }


    /**
     * Clients, the bridge and the scroll listener are all attached before the loadUrl at the end,
     * so the first page already sees GFC and its callbacks.
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void setupWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowContentAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        // Mixed HTTP content on HTTPS pages is blocked only on API levels above Lollipop; older
        // levels keep the WebView's own setting.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setBlockNetworkImage(false);
        mWebView.requestFocus();
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Ends the loading state begun in onPageStarted: it notifies the page, hides the
                // animation, stops the spinner and clears loading so another pull can reload.
                super.onPageFinished(view, url);
                notifyPageFinished();
                loadingLav.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
                loading = false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Recorded as each navigation starts, so isAppPage judges the page now loading
                // rather than the previous one.
                pageUrl = url;
                loadingLav.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setRefreshing(true);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any TLS certificate error cancels the load; no such error is ever let through.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //处理特殊事件
                if (url.contains("gfcaction")) {
                    // Links that carry gfcaction are app commands and never navigate. If the value
                    // contains "jumptab", it is posted on the event bus with code 10004, so
                    // ?gfcaction=jumptab2 posts "jumptab2"; other values are consumed silently.
                    String action = CommonUtil.getQueryParam(url, "gfcaction");
                    if (action.contains("jumptab")) {
                        EventBusHelper.post(new EventMessage<>(10004, action));
                    }
                    return true;
                }
                //处理http/https协议
                if (url.startsWith("http") || url.startsWith("https")) {
                    // The check startsWith("http") already covers https. The link opens in this
                    // same WebView, and then the base class result is returned.
                    mWebView.loadUrl(url);
                    return super.shouldOverrideUrlLoading(mWebView, url);
                }
                //处理非http/https协议
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Other schemes go to any app that can view them. When none resolves, a toast says
                // the app is not installed, and the WebView still does not navigate.
                if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
                    ToastUtil.show("应用未安装");
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    startActivity(intent);
                }
                return true;
            }
        });
        // WebView calls these methods on its own background thread, not the UI thread. That is why
        // UI changes below go through runOnUiThread and why pageUrl is volatile. A page only sees
        // the object after the next load, which the loadUrl at the end of setupWebView supplies.
        mWebView.addJavascriptInterface(new Object() {
            //JS注入，无论网页如何变化，都存在此方法
            @JavascriptInterface
            public String getDeviceIDs() {
                // Device ids go only to app pages; any other page gets an empty JSON object.
                return isAppPage() ? CommonUtil.buildParamsJson() : "{}";
            }

            @JavascriptInterface
            public boolean getIsFristLoad() {
                if (firstLoad) {
                    firstLoad = false;
                    return true;
                }
                return false;
            }

            //获取当前APP名称
            @JavascriptInterface
            public String getAppName() {
                return MyApplication.appName;
            }

            //获取状态栏高度
            @JavascriptInterface
            public int getStatusBarHeight() {
                return StatusBarUtils.getStatusBarHeight(getContext());
            }

            //设置状态栏颜色
            @JavascriptInterface
            public void setStatusBar(final String color, final boolean white) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty color skips only the color change. An unparsable color makes
                        // parseColor throw, which also skips the light mode and translucency
                        // steps; the error is only logged.
                        try {
                            if (!StringUtils.isEmpty(color)) {
                                StatusBarUtils.setColor(getActivity(), Color.parseColor(color));
                            }
                            StatusBarUtils.setLightMode(getActivity(), white);
                            StatusBarUtils.setTranslucent(getActivity(), true);
                        } catch (Exception e) {
                            LogUtil.error("WebviewFragment", e.toString());
                        }
                    }
                });
            }

            //工具结果页面
            @JavascriptInterface
            public void showToolResult(String title, String str1, String str2) {
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("str1", str1);
                bundle.putString("str2", str2);
                // The host activity finishes right after the result screen is launched, so Back
                // does not return to this page.
                launchActivityWithBundle(ToolResultActivity.class, bundle);
                getActivity().finish();
            }

            //打开web页面
            @JavascriptInterface
            public void showWebviewActivity(String url) {
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                launchActivityWithBundle(WebviewActivity.class, bundle);
            }

            //显示广告
            @JavascriptInterface
            public void showAD(int adType) {
                // This one-argument form passes an empty slot id.
                showAdByType(adType, "");
            }

            //显示广告
            @JavascriptInterface
            public void showAD(int adType, String slotId) {
                showAdByType(adType, slotId);
            }

            //是否正在充电
            @JavascriptInterface
            public boolean isDeviceCharging() {
                return BatteryInfo.from(getContext()).isCharging();
            }

            @JavascriptInterface
            public int getBatteryPercentage() {
                return BatteryInfo.from(getContext()).getPercentage();
            }

            //打开电池页面
            @JavascriptInterface
            public void startBatteryActivity() {
                launchActivity(BatteryActivity.class);
            }

            //检测版本更新
            @JavascriptInterface
            public void checkAppUpdate() {
                CommonUtil.checkVersion(getActivity());
            }

            //唤起微信
            @JavascriptInterface
            public void wechatLogin() {
                CommonUtil.loginWeChat(getContext());
            }

            //获取审核状态
            @JavascriptInterface
            public int getIsAudit() {
                return MyApplication.isAudit;
            }

            //打开奖励窗口
            @JavascriptInterface
            public void showRewardWindow(String jsonParams) {
                Bundle bundle = new Bundle();
                bundle.putString("params", jsonParams);
                launchActivityWithBundle(RewardWindowActivity.class, bundle);
            }

            //创建参数签名
            @JavascriptInterface
            public String sign(String jsonParams) {
                // Pages outside the app's server get an empty string instead of a signature.
                return isAppPage() ? CommonUtil.buildSignedParams(jsonParams) : "";
            }

            //启动充电计时
            @JavascriptInterface
            public void startChargeTimer(boolean status) {
                ChargeTimer.from(getContext()).setEnabled(status);
            }

            //设置支持下拉刷新
            @JavascriptInterface
            public void setRefreshEnable(final boolean enable) {
                //存储状态，非UI线程
                refreshEnabled = enable;
                //设置状态，UI线程
                getActivity().runOnUiThread(new Runnable() {
                    // Only the view change needs the UI thread. The stored refreshEnabled is what
                    // the scroll listener checks on later scrolls.
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setEnabled(enable);
                    }
                });
            }
            //JS注入结束
        }, "GFC");
        //滚动监听
        mWebView.setOnScrollListener(new MyWebView.ScrollListener() {
            // Pull-to-refresh is allowed only at scroll position 0, and only if the page has not
            // turned it off. Any other position disables it, so a downward drag scrolls the page
            // instead.
            @Override
            public void onScroll(int scrollY) {
                // 在js代码滚动到顶部的时候才 使能SwipeRefreshLayout
                if (scrollY == 0) {
                    if (refreshEnabled) {
                        mSwipeRefreshLayout.setEnabled(true);
                    }
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                }
            }
        });
        //加载url
        if (!StringUtils.isEmpty(url)) {
            // A null or empty url skips the initial load.
            mWebView.loadUrl(url);
        }
    }

    /** Whether the page shown is one of the app's server; only those get device ids and signatures. */
    public boolean isAppPage() {
        // The volatile field is read once, so the null check and the prefix test see the same
        // value. Appending "/" to both sides matches whole path segments: with base B, the pages B
        // and B/app/x pass, but Bx/app fails because "Bx/app/" does not start with "B/". An empty
        // base URL makes every page fail.
        String page = pageUrl;
        return page != null && !StringUtils.isEmpty(ApiConfig.getBaseUrl()) && (page + "/").startsWith(ApiConfig.getBaseUrl() + "/");
    }

    public final void showAdByType(int adType, String slotId) {
        // Types 1, 2 and 3 use loaders A, B and C. If that loader is missing, AdClosed is sent at
        // once; any other type does nothing.
        switch (adType) {
            case 1:
                if (MyApplication.adLoaderA == null) {
                    notifyAdClosed();
                } else {
                    AdHelper.showType1(getActivity(), slotId);
                }
                break;
            case 2:
                if (MyApplication.adLoaderB == null) {
                    notifyAdClosed();
                } else {
                    AdHelper.showType2(getActivity(), slotId);
                }
                break;
            case 3:
                if (MyApplication.adLoaderC == null) {
                    notifyAdClosed();
                } else {
                    AdHelper.showType3(getActivity(), slotId);
                }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each unhide marks the fragment shown and sends onShow to the page; hiding only clears
        // the flag.
        if (hidden) {
            setShown(false);
        } else {
            setShown(true);
            notifyShow();
        }
    }

    /**
     * 注册广告事件回调
     */
    public final void registerAdListeners() {
        // The loaders are static fields on MyApplication, so this registers this fragment as the
        // listener on each one that exists. onResume calls it when shown is true.
        if (MyApplication.adLoaderA != null) {
            MyApplication.adLoaderA.setListener(this);
        }
        if (MyApplication.adLoaderB != null) {
            MyApplication.adLoaderB.setListener(this);
        }
        if (MyApplication.adLoaderC != null) {
            MyApplication.adLoaderC.setListener(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
        setShown(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
        // onPause has just cleared shown, so this branch runs only if onHiddenChanged or setShown
        // set it true again before this resume.
        if (shown) {
            registerAdListeners();
            notifyShow();
        }
    }

    @Override
    public void onRefresh() {
        // Repeated pulls are dropped until onPageFinished clears loading. The reload uses the
        // WebView's current URL, so a page reached by navigation is reloaded, not url.
        if (!loading) {
            loading = true;
            mWebView.loadUrl(mWebView.getUrl());
        }
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // The WebView is detached from its parent and has scripts disabled before destroy(),
            // so no further bridge calls run. The field is nulled afterwards.
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onAdError(AdError error) {
        // Both general ad errors and load failures report AdFailed to the page.
        notifyAdFailed();
        LogUtil.error("WebviewFragment", error.toString());
    }

    @Override
    public void onAdVideoError(AdError error) {

    }

    @Override
    public void onAdVideoStart(AdInfo adinfo) {

    }

    @Override
    public void onAdLoadFailed(AdError error) {
        notifyAdFailed();
    }

    @Override
    public void onAdShow(AdInfo adinfo) {
        // Ad shows and play starts are reported as event 1; clicks are reported as event 2.
        AdHelper.report(1, adinfo);
    }

    @Override
    public void onAdClick(AdInfo adinfo) {
        AdHelper.report(2, adinfo);
    }

    @Override
    public void onAdPlayStart(AdInfo adinfo) {
        AdHelper.report(1, adinfo);
    }

    @Override
    public void onAdPlayClick(AdInfo adinfo) {
        AdHelper.report(2, adinfo);
    }

    @Override
    public void onAdVideoEnd(AdInfo adinfo) {

    }

    @Override
    public void onInterstitialAdClosed(AdInfo adinfo) {
        // After the page is told, closing the ad with the first placement id shows loader C next,
        // and the second placement id shows loader B. Any other id starts nothing.
        notifyAdClosed();
        if (adinfo.getId().equals("YOUR_PLACEMENT_ID_1")) {
            if (MyApplication.adLoaderC != null) MyApplication.adLoaderC.show();
        } else if (adinfo.getId().equals("YOUR_PLACEMENT_ID_2")) {
            if (MyApplication.adLoaderB != null) MyApplication.adLoaderB.show();
        }
    }

    @Override
    public void onAdReward(AdInfo adinfo) {

    }

    @Override
    public void onAdPlayEnd(AdInfo adinfo) {

    }

    @Override
    public void onAdPlayFailed(AdError error, AdInfo adInfo) {
    }

    @Override
    public void onRewardAdClosed(AdInfo adinfo) {
        // Closing a rewarded ad notifies the page, then shows loader A if it exists.
        notifyAdClosed();
        if (MyApplication.adLoaderA != null) MyApplication.adLoaderA.show();
    }

    @Override
    public void onRewardAdLoaded() {
        if (AdHelper.introEnabled) {
            AdHelper.showIntroAd(getActivity());
        }
    }

    @Override
    public void onInterstitialAdLoaded() {
        // The dialog and splash flags are checked separately, so both ads can be shown for one
        // load.
        if (AdHelper.dialogEnabled) {
            AdHelper.showDialogAd(getActivity());
        }
        if (AdHelper.splashEnabled) {
            AdHelper.showSplashAd(getActivity());
        }
    }

    /**
     * The Boolean argument is unboxed into the field, so passing null throws NullPointerException.
     */
    public void setShown(Boolean shown) {
        this.shown = shown;
    }

}
