/*
 * Binds the clean screen's seven views to their fields and clears them again, in ButterKnife's
 * binder form.
 */
package com.telrinor.app.charge.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.telrinor.app.charge.view.WaveView;
import com.telrinor.app.wifiradar.R;

public class HahaCleanActivity_ViewBinding implements Unbinder {
  public HahaCleanActivity target;

  @UiThread
  public HahaCleanActivity_ViewBinding(HahaCleanActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given type. A
    // layout change therefore fails here at bind time rather than later in the activity.
    target.dlgPnl = Utils.findRequiredViewAsType(source, R.id.dlgPnl, "field 'dlgPnl'", LinearLayout.class);
    target.btn1 = Utils.findRequiredViewAsType(source, R.id.btn1, "field 'btn1'", Button.class);
    target.btnclose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btnclose'", Button.class);
    target.waveView = Utils.findRequiredViewAsType(source, R.id.waveView, "field 'waveView'", WaveView.class);
    target.animPnl = Utils.findRequiredViewAsType(source, R.id.animPnl, "field 'animPnl'", RelativeLayout.class);
    target.animLav = Utils.findRequiredViewAsType(source, R.id.animLav, "field 'animLav'", LottieAnimationView.class);
    target.tipsTv = Utils.findRequiredViewAsType(source, R.id.tipsTv, "field 'tipsTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HahaCleanActivity target = this.target;
    // target is cleared before the fields, so a second unbind fails fast with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After the fields are nulled, the activity holds no references to the bound views.
    target.dlgPnl = null;
    target.btn1 = null;
    target.btnclose = null;
    target.waveView = null;
    target.animPnl = null;
    target.animLav = null;
    target.tipsTv = null;
  }
}
