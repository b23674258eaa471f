/*
 * Binds the lock screen's eleven views to their fields and clears them again, in the same
 * ButterKnife binder form.
 */
package com.telrinor.app.charge.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.telrinor.app.charge.view.SlidingLayout;
import com.telrinor.app.wifiradar.R;

public class HahaScreanActivity_ViewBinding implements Unbinder {
  public HahaScreanActivity target;

  @UiThread
  public HahaScreanActivity_ViewBinding(HahaScreanActivity target, View source) {
    this.target = target;

    // Each call throws if the id is missing from source or the view has another type, and the text
    // argument names the field in that error. wallBg must be a SlidingLayout because the activity
    // sets its slide listener on it.
    target.wallBg = Utils.findRequiredViewAsType(source, R.id.wallBg, "field 'wallBg'", SlidingLayout.class);
    target.timePnl = Utils.findRequiredViewAsType(source, R.id.timePnl, "field 'timePnl'", LinearLayout.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv, "field 'timeTv'", TextView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.dateTv, "field 'dateTv'", TextView.class);
    target.chargePnl = Utils.findRequiredViewAsType(source, R.id.chargePnl, "field 'chargePnl'", RelativeLayout.class);
    target.timeTv2 = Utils.findRequiredViewAsType(source, R.id.timeTv2, "field 'timeTv2'", TextView.class);
    target.dateTv2 = Utils.findRequiredViewAsType(source, R.id.dateTv2, "field 'dateTv2'", TextView.class);
    target.batteryTv2 = Utils.findRequiredViewAsType(source, R.id.batteryTv2, "field 'batteryTv2'", TextView.class);
    target.chargeBg = Utils.findRequiredViewAsType(source, R.id.chargeBg, "field 'chargeBg'", LottieAnimationView.class);
    // The id ad_container maps to the camel-case field adContainer. The description string uses
    // the Java field name, so an error points at the field rather than the id.
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'adContainer'", FrameLayout.class);
    target.tipsTv = Utils.findRequiredViewAsType(source, R.id.tipsTv, "field 'tipsTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HahaScreanActivity target = this.target;
    // target is cleared before the fields, so a repeated unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All eleven fields are nulled so the activity holds no view references once unbound.
    // @CallSuper requires any subclass that overrides unbind to call this method.
    target.wallBg = null;
    target.timePnl = null;
    target.timeTv = null;
    target.dateTv = null;
    target.chargePnl = null;
    target.timeTv2 = null;
    target.dateTv2 = null;
    target.batteryTv2 = null;
    target.chargeBg = null;
    target.adContainer = null;
    target.tipsTv = null;
  }
}
