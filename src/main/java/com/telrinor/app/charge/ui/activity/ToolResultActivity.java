/*
 * Shows the result of a tool run. onCreate reads title, str1 and str2 from the intent extras;
 * onPreCreate puts the title on the back button and the two texts in tv1 and tv2, with the first
 * number in each colored red. For vipLevel 0 a native ad is loaded into adContainer, and after 1.5
 * s a shared interstitial is shown if one exists; otherwise, and at once for other users, the info
 * panel slides in. The back button closes the screen only after the panel has appeared, while the
 * hardware back key always closes it.
 */
package com.telrinor.app.charge.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.anythink.interstitial.api.ATInterstitial;
import com.telrinor.app.charge.MyApplication;
import com.telrinor.app.charge.base.BaseActivity;
import com.telrinor.app.charge.tool.ATNativeUtil;
import com.telrinor.app.wifiradar.R;

import app.util.LogUtil;
import lib.base.core.util.statusbar.StatusBarUtils;
import lib.feature.charge.tools.helper.AdHelper;

import lib.ads.sdk.model.AdError;
import lib.ads.sdk.model.AdInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ToolResultActivity extends BaseActivity {

    @BindView(R.id.ad_container)
    public FrameLayout adContainer;
    /**
     * Created only on the vipLevel 0 path; onDestroy checks for null before removing
     * delayRunnable.
     */
    public Handler delayHandler;
    public Runnable delayRunnable;

    @BindView(R.id.backBtn)
    public TextView backBtn;
    @BindView(R.id.infoPnl)
    public LinearLayout infoPnl;
    @BindView(R.id.img1)
    public ImageView img1;
    @BindView(R.id.tv1)
    public TextView tv1;
    @BindView(R.id.tv2)
    public TextView tv2;

    @BindView(R.id.tipsPnl)
    public LinearLayout tipsPnl;

    /**
     * Filled from the extras in onCreate; if reading them throws, the fields stay null.
     */
    public String titleText;
    public String resultText1;
    public String resultText2;

    public ATNativeUtil nativeAdUtil;
    /**
     * Gate for the back button; only showInfoPanel sets it.
     */
    public boolean infoShown = false;

    @Override
    public int getLayoutId() {
        return R.layout.charge_activity_toolresult;
    }

    @Override
    public void onPreCreate(Bundle savedInstanceState) {
        // Created for every user, because onPause, onResume and onDestroy call it without a check.
        nativeAdUtil = new ATNativeUtil(this);

        StatusBarUtils.setImmersive(this, false);

        if (MyApplication.vipLevel == 0) {
            nativeAdUtil.loadAd();
            nativeAdUtil.bindContainer(adContainer);

            delayHandler = new Handler(Looper.getMainLooper());
            // After 1500 ms the shared interstitial from MyApplication is shown if it exists, and
            // no panel is shown in that branch; without one the info panel is shown.
            delayHandler.postDelayed(delayRunnable = new Runnable() {
                @Override
                public void run() {
                    ATInterstitial interstitialAd = MyApplication.interstitialAd;
                    if (interstitialAd != null) {
                        // 调用此方法展示广告
                        interstitialAd.show(ToolResultActivity.this);
                        AdHelper.openPage(ToolResultActivity.this, "");
                    } else {
                        showInfoPanel();
                    }
                }
            }, 1500);
        } else {
            // Any non-zero vipLevel skips all ads and shows the panel at once.
            showInfoPanel();
        }

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until the info panel has appeared.
                if (ToolResultActivity.isInfoShown(ToolResultActivity.this)) {
                    ToolResultActivity.this.finish();
                }
            }
        });

        backBtn.setText(titleText);

        // Tries a decimal before an integer, and only the first match is colored: "Freed 12.5 MB
        // of 3 apps" colors 12.5, and "Speed 80%" colors 80.
        Pattern p = Pattern.compile("(\\d+\\.\\d+)|(\\d+)");// 正则表达式
        Matcher m = p.matcher(resultText1);
        if (m.find()) {
            SpannableString spannableString = new SpannableString(resultText1);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading to text inserted at either
            // edge of the number.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv1.setText(spannableString);
        } else {
            tv1.setText(resultText1);
        }

        Matcher m2 = p.matcher(resultText2);// 匹配的字符串
        // The same pattern is reused for the second text; with no match it is set as plain text.
        if (m2.find()) {
            SpannableString spannableString = new SpannableString(resultText2);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), m2.start(), m2.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv2.setText(spannableString);
        } else {
            tv2.setText(resultText2);
        }
    }

    /**
     * Marks the panel as shown, hides the tips panel and slides the info panel in; each call
     * restarts the animation.
     */
    public final void showInfoPanel(){
        infoShown = true;
        tipsPnl.setVisibility(View.GONE);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_in_from_down);
        infoPnl.setVisibility(View.VISIBLE);
        infoPnl.startAnimation(animation);
    }

    @Override
    public void onAdLoadFailed(AdError adError) {
        super.onAdLoadFailed(adError);

        // A failed ad load still reveals the results.
        showInfoPanel();
    }

    @Override
    public void onInterstitialAdClosed(AdInfo adInfo) {
        super.onInterstitialAdClosed(adInfo);
    }

    @Override
    public void onRewardAdClosed(AdInfo adInfo) {
        super.onRewardAdClosed(adInfo);

        // Closing a reward ad reveals the results.
        showInfoPanel();
    }

    @Override
    public void onAdError(AdError adError) {
        super.onAdError(adError);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            Bundle extras = getIntent().getExtras();
            // The extras are read before super.onCreate runs.
            titleText = extras.getString("title");
            resultText1 = extras.getString("str1");
            resultText2 = extras.getString("str2");
        } catch (Exception e) {
            LogUtil.error(BaseActivity.TAG, e.toString());
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Releases the native ad and cancels a pending 1.5 s interstitial check before the base
        // teardown.
        nativeAdUtil.destroy();
        if(delayHandler != null) {
            delayHandler.removeCallbacks(delayRunnable);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // Hardware back closes the screen even before the info panel appears, unlike
                // backBtn.
                this.finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // The native ad is paused, or resumed below, before the base lifecycle call.
        nativeAdUtil.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        nativeAdUtil.resume();
        super.onResume();
    }

    /**
     * Static accessor used by the back button's anonymous listener.
     */
    public static boolean isInfoShown(ToolResultActivity activity) {
        return activity.infoShown;
    }
}
