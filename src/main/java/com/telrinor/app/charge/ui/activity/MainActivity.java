package com.telrinor.app.charge.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrinor.app.charge.MyApplication;
import com.telrinor.app.charge.base.BaseActivity;
import com.telrinor.app.charge.ui.fragment.WebviewFragment;
import com.telrinor.app.charge.ui.fragment.WifiFragment;
import com.telrinor.app.wifiradar.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.device.identity.ApiConfig;
import app.eventbus.EventBusHelper;
import app.util.LogUtil;
import lib.base.core.event.bus.post.EventMessage;

/**
 * The main screen: four catalogue tabs over one container. Tab 1 is the Wi-Fi page, tabs 2-4 are
 * web pages (getBaseUrl() + "/app/tab/n"). MyApplication.webviewFragment is the web tab shown
 * (null on the Wi-Fi tab); a web page's jumptab action (event 10004, "jumptab2") switches tab and
 * the ad events 10001-10003 reach the shown web tab.
 */
public class MainActivity extends BaseActivity {
    @BindView(R.id.container)
    public FrameLayout mContainer;
    @BindView(R.id.catalogue1)
    public RadioButton catalogue1;
    @BindView(R.id.catalogue2)
    public RadioButton catalogue2;
    @BindView(R.id.catalogue3)
    public RadioButton catalogue3;
    @BindView(R.id.catalogue4)
    public RadioButton catalogue4;

    /** Index 0 is the Wi-Fi tab, 1-3 the web tabs; created when first shown. */
    public Fragment[] tabs = new Fragment[4];
    public int currentTab = 0;

    @Override
    public int getLayoutId() {
        return R.layout.charge_activity_main;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        EventBusHelper.register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPreCreate(Bundle savedInstanceState) {
        // After a rotation or a restore the fragment manager brings back the tabs: they are used
        // again, hidden until shown, not doubled.
        if (savedInstanceState != null) {
            FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < tabs.length; i++) {
                tabs[i] = getSupportFragmentManager().findFragmentByTag("tab" + (i + 1));
                if (tabs[i] instanceof WebviewFragment) {
                    ((WebviewFragment) tabs[i]).url = ApiConfig.getBaseUrl() + "/app/tab/" + (i + 1);
                }
                if (tabs[i] != null) restored.hide(tabs[i]);
            }
            restored.commitAllowingStateLoss();
        }
        showTab(1);
    }

    @OnClick({R.id.catalogue1, R.id.catalogue2, R.id.catalogue3, R.id.catalogue4})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.catalogue1) {
            showTab(1);
        } else if (id == R.id.catalogue2) {
            showTab(2);
        } else if (id == R.id.catalogue3) {
            showTab(3);
        } else if (id == R.id.catalogue4) {
            showTab(4);
        }
    }

    public RadioButton getCatalogue(int tab) {
        return tab == 1 ? catalogue1 : tab == 2 ? catalogue2 : tab == 3 ? catalogue3 : catalogue4;
    }

    public boolean isOwnTab(Fragment fragment) {
        return fragment != null && (fragment == tabs[1] || fragment == tabs[2] || fragment == tabs[3]);
    }

    /** Shows tab 1-4, hiding the one shown; other numbers are ignored. */
    public void showTab(int tab) {
        if (tab < 1 || tab > 4 || tab == currentTab) return;
        getCatalogue(tab).setChecked(true);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab != 0) {
            transaction.hide(tabs[currentTab - 1]);
        }
        Fragment fragment = tabs[tab - 1];
        if (fragment == null) {
            fragment = tab == 1 ? new WifiFragment() : new WebviewFragment(ApiConfig.getBaseUrl() + "/app/tab/" + tab);
            tabs[tab - 1] = fragment;
            transaction.add(R.id.container, fragment, "tab" + tab);
        } else {
            transaction.show(fragment);
        }
        transaction.commitAllowingStateLoss();
        if (MyApplication.webviewFragment != null) {
            MyApplication.webviewFragment.setShown(false);
        }
        MyApplication.webviewFragment = fragment instanceof WebviewFragment ? (WebviewFragment) fragment : null;
        if (MyApplication.webviewFragment != null) {
            MyApplication.webviewFragment.setShown(true);
        }
        currentTab = tab;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogEvent(EventMessage event) {
        LogUtil.error("MainActivity", "onEventComing" + event.getCode());
        if (event.getCode() == 10004) {
            // "jumptab2" -> tab 2
            String action = String.valueOf(event.getData());
            try {
                showTab(Integer.parseInt(action.substring(action.indexOf("jumptab") + 7).trim()));
            } catch (Exception e) {
                LogUtil.error("MainActivity", "bad jumptab: " + action);
            }
            return;
        }
        // As in WebviewActivity: only a web tab that is shown (this screen in front) hears them.
        WebviewFragment shown = MyApplication.webviewFragment;
        if (!isOwnTab(shown) || !shown.getShown()) return;
        if (event.getCode() == 10001) {
            shown.notifyShow();
        } else if (event.getCode() == 10002) {
            shown.notifyAdClosed();
        } else if (event.getCode() == 10003) {
            shown.notifyAdFailed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isOwnTab(MyApplication.webviewFragment)) {
            MyApplication.webviewFragment.setShown(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before the fragments resume, so the shown web tab is told GFC.onShow() again.
        Fragment fragment = currentTab > 1 ? tabs[currentTab - 1] : null;
        if (fragment != null) {
            MyApplication.webviewFragment = (WebviewFragment) fragment;
            MyApplication.webviewFragment.setShown(true);
        }
    }

    @Override
    public void onDestroy() {
        EventBusHelper.unregister(this);
        if (isOwnTab(MyApplication.webviewFragment)) {
            MyApplication.webviewFragment = null;
        }
        super.onDestroy();
    }
}
