/*
 * Runs a timed, one-way sequence on one screen: it starts the wave view, and on a tap slides the
 * dialog panel out and the animation panel in. About two seconds later it reveals the tips line,
 * and two seconds after that it shows the shared interstitial ad if one is loaded. The steps are
 * chained through the handler's messages 1 and 2, and each one posts the next with a 2000 ms
 * delay, so the ad comes about four seconds after the tap. The close button ends the screen with a
 * fade at any point, and onDestroy drops any step still queued.
 */
package com.telrinor.app.charge.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.telrinor.app.charge.MyApplication;
import com.telrinor.app.charge.base.BaseActivity;
import com.telrinor.app.charge.view.WaveView;
import com.telrinor.app.wifiradar.R;

import lib.ads.sdk.model.AdError;
import lib.ads.sdk.model.AdInfo;
import lib.feature.charge.tools.helper.AdHelper;

/**
 * Screen that swaps a dialog panel for an animation panel when btn1 is tapped, then shows a tips
 * line, then an interstitial ad. Either onAdLoadFailed or onRewardAdClosed closes it.
 */
public class HahaCleanActivity extends BaseActivity {
    @BindView(R.id.dlgPnl)
    public LinearLayout dlgPnl;
    @BindView(R.id.btn1)
    public Button btn1;
    @BindView(R.id.btn_close)
    public Button btnclose;
    @BindView(R.id.waveView)
    public WaveView waveView;
    @BindView(R.id.animPnl)
    public RelativeLayout animPnl;
    @BindView(R.id.animLav)
    public LottieAnimationView animLav;
    @BindView(R.id.tipsTv)
    public TextView tipsTv;

    /**
     * Both are loaded once in onPreCreate. inAnim is reused for the animation panel and for the
     * tips line.
     */
    public Animation outAnim;
    public Animation inAnim;
    /**
     * Message 1 reveals the tips line and queues message 2. Message 2 shows the ad. In this class,
     * only the tap and message 1 post these codes.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    tipsTv.setVisibility(View.VISIBLE);
                    tipsTv.startAnimation(inAnim);
                    handler.sendEmptyMessageDelayed(2, 2000);
                    break;
                case 2:
                    // With no interstitial loaded, message 2 does nothing, and the screen stays
                    // open until it is closed by hand or by an ad callback.
                    if (MyApplication.interstitialAd != null) {
                        MyApplication.interstitialAd.show(HahaCleanActivity.this);
                        AdHelper.openPage(HahaCleanActivity.this,"YOUR_PLACEMENT_ID");
                    }
                    break;
            }
        }
    };

    @Override
    public void onPreCreate(Bundle savedInstanceState) {
        if (waveView != null) {
            waveView.setVisibility(View.VISIBLE);
            waveView.startWave();
        }

        // Both must be loaded before the click listener or message 1 can run, because both of them
        // use these fields.
        outAnim = AnimationUtils.loadAnimation(HahaCleanActivity.this, R.anim.anim_out_to_up);
        inAnim = AnimationUtils.loadAnimation(HahaCleanActivity.this, R.anim.anim_in_from_down);


        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dlgPnl.startAnimation(outAnim);

                outAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // The panels swap when the out animation starts, not when it ends, so the
                        // dialog panel vanishes at once and the animation panel slides in straight
                        // away.
                        dlgPnl.setVisibility(View.GONE);
                        animPnl.setVisibility(View.VISIBLE);
                        animPnl.startAnimation(inAnim);
                        // Starts the 2 s plus 2 s chain: the tips line appears about 2000 ms after
                        // the tap, and the ad about 4000 ms after it.
                        handler.sendEmptyMessageDelayed(1, 2000);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });


            }
        });

        btnclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish is called before overridePendingTransition so that the fade pair applies
                // to this exit.
                finish();
                overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_alpha_out);
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null clears every pending message, so a queued step cannot touch the views or
        // show the ad after the screen is destroyed.
        handler.removeCallbacksAndMessages(null);

    }


    @Override
    public int getLayoutId() {
        return R.layout.charge_activity_hahaclean;
    }

    @Override
    public void onAdLoadFailed(AdError appEventA) {
        super.onAdLoadFailed(appEventA);
        finish();
    }

    @Override
    public void onRewardAdClosed(AdInfo event) {
        super.onRewardAdClosed(event);
        // The ad's close also closes this screen, after the base handling.
        finish();
    }
}
