/*
 * Hosts one WebviewFragment for the URL passed in the "url" extra and relays event-bus messages to
 * it. onCreate reads the URL and registers on the event bus before the base creation; onPreCreate
 * reuses or adds the fragment and wires the back button, and does nothing when the URL is empty.
 * Codes 10001, 10002 and 10003 reach the fragment only while it is marked shown, a flag set in
 * onResume and cleared in onPause. The back key posts code 10005 before closing.
 */
package com.telrinor.app.charge.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.BindView;

import com.telrinor.app.charge.base.BaseActivity;
import com.telrinor.app.charge.ui.fragment.WebviewFragment;
import com.telrinor.app.wifiradar.R;

import app.eventbus.EventBusHelper;
import lib.base.core.event.bus.post.EventMessage;
import app.util.LogUtil;
import app.util.StringUtils;

public class WebviewActivity extends BaseActivity {

    @BindView(R.id.container)
    public FrameLayout mContainer;
    @BindView(R.id.btn_back)
    public ImageButton btn_back;

    public WebviewFragment webviewFragment;
    /**
     * Null if the extras are missing; onPreCreate then returns early, and no fragment or
     * back-button listener is set up.
     */
    public String url;
    @Override
    public int getLayoutId() {
        return R.layout.charge_activity_webview;
    }

    @Override
    public void onPreCreate(Bundle savedInstanceState) {
        if (StringUtils.isEmpty(url)) return;
        // After a rotation or a restore the fragment manager brings back the old fragment: it is
        // used again, not doubled.
        webviewFragment = (WebviewFragment) getSupportFragmentManager().findFragmentByTag("WebviewFragment");
        if (webviewFragment != null) {
            // A restored fragment gets the current URL assigned instead of being replaced by a new
            // instance.
            webviewFragment.url = url;
        } else {
            webviewFragment = new WebviewFragment(url);
            // Marked shown when created; onPause and onResume then toggle the flag.
            webviewFragment.setShown(true);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, webviewFragment, "WebviewFragment")
                    .commit();
        }
        btn_back.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                WebviewActivity.this.finish();
            }
        });
    }

    @Override
    public void onLogEvent(EventMessage eventMessage) {
        LogUtil.error("WebviewActivity", "onEventComing" + eventMessage.getCode());
        // Each code reaches the fragment only if it exists and is shown, so events that arrive
        // while the activity is paused are dropped.
        if (eventMessage.getCode() == 10001) {
            if (webviewFragment != null && webviewFragment.getShown()) {
                webviewFragment.notifyShow();
            }
        } else if (eventMessage.getCode() == 10002) {
            LogUtil.error("WebviewActivity", "getInForeground:" + (webviewFragment != null && webviewFragment.getShown()));
            if (webviewFragment != null && webviewFragment.getShown()) {
                webviewFragment.notifyAdClosed();
            }
        } else if (eventMessage.getCode() == 10003) {
            if (webviewFragment != null && webviewFragment.getShown()) {
                webviewFragment.notifyAdFailed();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            Bundle extras = getIntent().getExtras();
            this.url = extras.getString("url");
        } catch (Exception e) {
            LogUtil.error("WebviewActivity", e.toString());
        }
        // Registered before super.onCreate, and undone in onDestroy.
        EventBusHelper.register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // Posts 10005 before finishing, unlike btn_back, which only finishes.
                EventBusHelper.post(new EventMessage<>(10005, null));
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webviewFragment != null) {
            webviewFragment.setShown(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webviewFragment != null) {
            webviewFragment.setShown(true);
        }
    }
}
