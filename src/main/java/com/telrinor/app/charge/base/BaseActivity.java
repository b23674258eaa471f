package com.telrinor.app.charge.base;

import android.content.Intent;
import android.os.Bundle;

import com.androidwind.androidquick.ui.base.QuickActivity;
import com.telrinor.app.charge.MyApplication;
import com.umeng.analytics.MobclickAgent;

import app.wifi.radar.common.util.AdController;
import app.eventbus.b;
import d.c.d.c.m;
import d.c.h.b.c_2;

/**
 * Base for screens. It keeps the analytics session in step with pause and resume, and sends ad
 * callbacks to AdController.
 */
public abstract class BaseActivity extends QuickActivity implements c_2, d.c.e.b.c_2 {

    public static String TAG = "BaseActivity";

    @Override
    public boolean J() {
        return false;
    }

    @Override
    public Intent A(Class<?> activityClass) {
        return super.A(activityClass);
    }

    @Override
    public boolean I() {
        return true;
    }

    @Override
    public void H(Bundle savedInstanceState) {
    }

    @Override
    public boolean P() {
        return true;
    }

    @Override
    public QuickActivity.a C() {
        return QuickActivity.a.FADE;
    }

    @Override
    public boolean K() {
        return false;
    }

    @Override
    public void onPause() {
        // Every onResume report here is paired with this onPause report, so the analytics session
        // closes for each screen.
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    public void m(d.c.d.c.a event) {
        // m and p report with code 1, while o and v report with code 2.
        AdController.reportAdEvent(1, event);
    }

    @Override
    public void o(d.c.d.c.a event) {
        AdController.reportAdEvent(2, event);
    }

    @Override
    public void p(d.c.d.c.a event) {
        AdController.reportAdEvent(1, event);
    }

    @Override
    public void v(d.c.d.c.a event) {
        AdController.reportAdEvent(2, event);
    }

    @Override
    public void s() {
        // Shows the first ad only while its pending flag is set.
        if (AdController.firstAdPending) {
            AdController.showFirstAd(this);
        }
    }

    @Override
    public void t() {
        if (AdController.secondAdPending) {
            AdController.showSecondAd(this);
        }
        // Not an else branch: when both flags are set, the second and third ads are shown in the
        // same call.
        if (AdController.thirdAdPending) {
            AdController.showThirdAd(this);
        }
    }

    @Override
    public void d(d.c.d.c.a event) {

    }

    @Override
    public void g(d.c.d.c.a event) {

    }

    @Override
    public void i(d.c.d.c.a event) {

    }

    @Override
    public void r(m message, d.c.d.c.a event) {

    }

    @Override
    public void e(m message) {

    }

    @Override
    public void h(m message) {

    }

    @Override
    public void l(m message) {

    }

    @Override
    public void j(d.c.d.c.a event) {
        // reload the ad that belongs to the reported placement
        if (event.f().equals("YOUR_PLACEMENT_ID_1")) {
            // An id matching neither placement reloads nothing. If f() returns null, equals
            // throws.
            MyApplication.primaryAd.h();
        } else if (event.f().equals("YOUR_PLACEMENT_ID_2")) {
            MyApplication.secondaryAd.h();
        }
    }

    @Override
    public void k(d.c.d.c.a event) {
        // Reloads the common ad for every event, whatever its placement.
        MyApplication.commonAd.h();
    }

    @Override
    public void L(b event) {
        // Concatenating with "" turns a null from b() into the text "null" instead of throwing.
        d.b.a.d.a.c(TAG, event.b() + "");
    }

    @Override
    public void n(d.c.d.c.a event) {

    }

    @Override
    public void x(Bundle savedInstanceState) {

    }
}
