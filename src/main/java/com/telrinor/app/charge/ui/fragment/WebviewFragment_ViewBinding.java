/*
 * Fills WebviewFragment's four bound view fields from an inflated layout and clears them again.
 * The constructor looks up each view by id and type, and unbind sets the same fields back to null.
 */
package com.telrinor.app.charge.ui.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.telrinor.app.charge.view.MyWebView;
import com.telrinor.app.wifiradar.R;

public class WebviewFragment_ViewBinding implements Unbinder {
    public WebviewFragment target;

    @UiThread
    public WebviewFragment_ViewBinding(WebviewFragment target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of another class throws at bind time,
        // and the message names the field.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.mWebView, "field 'mWebView'", MyWebView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.mProgressBar, "field 'mProgressBar'", ProgressBar.class);
        target.loadingLav = Utils.findRequiredViewAsType(source, R.id.loadingLav, "field 'loadingLav'", LottieAnimationView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WebviewFragment target = this.target;
        // target is cleared before the fields, so a second unbind throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.mWebView = null;
        target.mProgressBar = null;
        target.loadingLav = null;
    }
}
