/*
 * Shows a reward popup whose texts, style and countdown come from a JSON "params" extra. onCreate
 * parses that JSON before calling super.onCreate, so type and the texts are already set when
 * getLayoutId and onPreCreate read them. onPreCreate shows a native ad and fills each view that
 * exists in the chosen layout, hiding views whose text is empty. Every exit path passes a code to
 * MyApplication.webviewFragment when it is set, and then finishes: "0" for close, "1" for btn1 or
 * the countdown, and "2" for btn2. The back key is swallowed, so only these paths close the
 * window.
 */
package com.telrinor.app.charge.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.telrinor.app.charge.MyApplication;
import com.telrinor.app.charge.base.BaseActivity;
import com.telrinor.app.charge.tool.ATNativeUtil;
import com.telrinor.app.charge.ui.fragment.WebviewFragment;
import com.telrinor.app.charge.view.WaveView;
import com.telrinor.app.wifiradar.R;

import app.util.LogUtil;
import app.util.StringUtils;
import lib.base.core.util.statusbar.StatusBarUtils;
import app.device.identity.JsonUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RewardWindowActivity extends BaseActivity {
    /**
     * Defaults to 1, and a parsed value of 0 is turned back into 1. A value of 2 picks the second
     * layout and a scale animation on btn1. The value is passed as the first argument of every
     * report.
     */
    public int type=1;
    /**
     * The view fields are nullable because either layout may lack some of them, and the view code
     * below checks them for null before using them.
     */
    @Nullable
    @BindView(R.id.ad_container)
    public FrameLayout  adContainer ;

    @Nullable
    @BindView(R.id.btn_close)
    public Button  btn_close ;

    @Nullable
    @BindView(R.id.titleTv)
    public TextView  titleTv ;

    @Nullable
    @BindView(R.id.contentTv)
    public TextView  contentTv ;

    @Nullable
    @BindView(R.id.btn1)
    public Button  btn1 ;

    @Nullable
    @BindView(R.id.tipsBt)
    public Button  tipsBt ;

    @Nullable
    @BindView(R.id.btn2)
    public TextView  btn2 ;

    @Nullable
    @BindView(R.id.lightIv)
    public ImageView lightIv ;

    @Nullable
    @BindView(R.id.waveView)
    public WaveView waveView ;

    /**
     * These texts are filled from params. An empty text hides the view that would show it.
     */
    public String title="";
    public String content="";
    public String btn1Text="";
    public String btn2Text="";
    /**
     * Length of btn1's countdown in seconds, decremented once per tick; 0 means no countdown.
     */
    public int autoTime=0;

    /**
     * The handler and refreshRunnable are created only when autoTime > 0, so they stay null
     * otherwise, hence the null checks before use.
     */
    public Handler handler;
    public ATNativeUtil atNativeUtil;
    public Runnable refreshRunnable;

    @Override
    public void onPreCreate(Bundle savedInstanceState) {

        // The ad is set up before the views are filled; pause, resume and destroy calls follow the
        // activity lifecycle.
        atNativeUtil=new ATNativeUtil(this);
        atNativeUtil.initAdView();
        atNativeUtil.showAd(adContainer);

        StatusBarUtils.setStatusBarMode(this,false);
        if(null!=btn_close) {
            try {
                // The close button fades toward 0.8 alpha over 5 seconds. Its click listener is
                // attached only when that animation ends, so taps during the fade do nothing.
                btn_close.animate().alpha(0.8f).setDuration(5000)
                        .setInterpolator(new AccelerateInterpolator())
                        .setListener(new AnimatorListenerAdapter() {
                            public void onAnimationEnd(Animator animator) {
                                super.onAnimationEnd(animator);
                                //完成监听
                                {
                                    btn_close.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            WebviewFragment webviewFragment=MyApplication.webviewFragment;
                                            if(null!=webviewFragment){
                                                webviewFragment.notifyRewardWindowClick(type,"0");
                                            }
                                            finish();
                                        }
                                    });
                                }
                            }
                        });
            }catch (Exception e){
                LogUtil.error("RewardWindowActivity",e.toString());
            }
        }

        if(null!=titleTv){
            if(StringUtils.isEmpty(title))titleTv.setVisibility(View.GONE);
            else {
                titleTv.setVisibility(View.VISIBLE);
                titleTv.setText(title);
            }
        }

        if(null!=contentTv){
            if(StringUtils.isEmpty(content))contentTv.setVisibility(View.GONE);
            else {
                contentTv.setVisibility(View.VISIBLE);
                // 判断字符串中是否包含数字或者小数
                Pattern pattern = Pattern.compile("(\\d+\\.\\d+)|(\\d+)");
                Matcher m = pattern.matcher(content);
                if(m.find()){
                    SpannableString spStr =new SpannableString(content);
                    spStr.setSpan(new RelativeSizeSpan(1.5f), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    contentTv.setText(spStr);
                }else {
                    contentTv.setText(content);
                }
            }
        }

        if(null!=btn1){
            if(StringUtils.isEmpty(btn1Text))btn1.setVisibility(View.GONE);
            else {
                btn1.setVisibility(View.VISIBLE);
                btn1.setText(btn1Text);
                // Only type 2 gets the scale animation on btn1; it is cleared in onDestroy.
                if(type==2){
                    // 加载动画
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_scale);
                    // 使用Button执行动画
                    btn1.startAnimation(animation);
                }

                btn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Cancels any pending countdown tick, so the countdown cannot call
                        // reportAndFinish a second time after this click.
                        if(null!=handler&&null!=refreshRunnable){
                            handler.removeCallbacks(refreshRunnable);
                        }

                        reportAndFinish();
                    }
                });

                // Traced with autoTime 3: the first tick runs at once and shows "(3)", then ticks
                // a second apart show "(2)" and "(1)". The tick that shows "(1)" brings autoTime
                // to 0 and calls reportAndFinish, about 2 seconds after the start.
                if(autoTime>0){
                    // The handler is created on the thread running onPreCreate and posts to that
                    // thread's looper, so runOnUiThread inside the tick runs its body directly
                    // when that thread is the UI thread.
                    handler = new Handler();
                    refreshRunnable = new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    btn1.setText(btn1Text+"("+autoTime+")");
                                    autoTime--;
                                    if(autoTime>0)handler.postDelayed(refreshRunnable,1000);
                                    else {
                                        handler.removeCallbacks(refreshRunnable);
                                        reportAndFinish();
                                    }
                                }
                            });
                        }
                    };
                    // 启动定时器
                    handler.post(refreshRunnable);
                }
            }
        }

        if(null!=waveView){
            // The wave is shown only alongside a btn1 text, and reportAndFinish stops it.
            if(StringUtils.isEmpty(btn1Text))waveView.setVisibility(View.GONE);
            else {
                waveView.setVisibility(View.VISIBLE);
                waveView.startWave();
            }
        }

        if(null!=tipsBt){
            if(StringUtils.isEmpty(btn1Text))tipsBt.setVisibility(View.GONE);
            else {
                // 查找形如“数字+倍”的文字
                Pattern pattern = Pattern.compile("\\d+倍");
                Matcher m = pattern.matcher(btn1Text);
                if(m.find()){
                    tipsBt.setVisibility(View.VISIBLE);
                    tipsBt.setText(m.group());
                }else {
                    tipsBt.setVisibility(View.GONE);
                }
            }
        }

        if(null!=btn2){
            if(StringUtils.isEmpty(btn2Text))btn2.setVisibility(View.GONE);
            else {
                btn2.setVisibility(View.VISIBLE);
                btn2.setText(btn2Text);
                // Reports code "2" and closes without stopping the wave.
                btn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebviewFragment webviewFragment=MyApplication.webviewFragment;
                        if(null!=webviewFragment){
                            webviewFragment.notifyRewardWindowClick(type,"2");
                        }
                        finish();
                    }
                });
            }
        }
        if(null!=lightIv){
            // 加载动画
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_rotate);
            // 设置动画的插值器
            animation.setInterpolator(new LinearInterpolator());
            lightIv.startAnimation(animation);
        }

        // This fallback applies only to type 1 when both button texts are empty. Earlier, btn1 was
        // hidden and given no listener, so here it is shown with a default label and reports "1"
        // with no countdown. A type 2 window with no texts gets no button, so it can only be left
        // through the close button once its fade ends.
        if(type==1&&null!=btn1){
            if(StringUtils.isEmpty(btn1Text)&&StringUtils.isEmpty(btn2Text)){
                btn1.setVisibility(View.VISIBLE);
                btn1.setText("继续赚钱");
                btn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebviewFragment webviewFragment=MyApplication.webviewFragment;
                        if(null!=webviewFragment){
                            webviewFragment.notifyRewardWindowClick(type,"1");
                        }
                        finish();
                    }
                });
            }
        }

    }

    /**
     * 上报并且关闭
     */
    public final void reportAndFinish(){
        // Shared by the btn1 click and the countdown end: it reports "1", stops the wave, then
        // finishes.
        WebviewFragment webviewFragment=MyApplication.webviewFragment;
        if(null!=webviewFragment){
            webviewFragment.notifyRewardWindowClick(type,"1");
        }

        if(null!=waveView){
            waveView.stopWave();
        }
        finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            Bundle extras = getIntent().getExtras();
            // A missing extras bundle or unparsable JSON throws into the catch below, which leaves
            // the field defaults in place.
            String param = extras.getString("params");
            if(!StringUtils.isEmpty(param)){
                JSONObject jsonObject= JsonUtil.parseJson(param);
                if(null!=jsonObject) {
                    // getIntValue yields 0 for a missing key, which the normalisation after the
                    // try turns back into type 1.
                    type = jsonObject.getIntValue("type");
                    title = jsonObject.getString("title");
                    content = jsonObject.getString("content");
                    btn1Text = jsonObject.getString("btn1");
                    btn2Text = jsonObject.getString("btn2");
                    autoTime = jsonObject.getIntValue("autotime");
                }
            }
        }catch (Exception e){
            LogUtil.error("RewardWindowActivity",e.toString());
        }
        if(type==0)type=1;
        // super.onCreate runs only after the params are parsed, because the layout id and the view
        // contents depend on them.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if(null!=handler){
            // Drops a pending countdown tick, so reportAndFinish cannot run after the activity is
            // destroyed.
            handler.removeCallbacks(refreshRunnable);
        }
        atNativeUtil.destroyAd();
        if(null!=btn_close)btn_close.animate().cancel();
        if(null!=lightIv)lightIv.clearAnimation();
        if(null!=btn1)btn1.clearAnimation();
        super.onDestroy();
    }
    @Override
    public int getLayoutId() {
        if(type==2){
            return R.layout.charge_activity_rewardwindow2;
        }
        return R.layout.charge_activity_rewardwindow;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the user cannot dismiss the popup this way.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        atNativeUtil.pauseAd();
        super.onPause();
    }

    @Override
    public void onResume() {
        atNativeUtil.resumeAd();
        super.onResume();
    }
}
