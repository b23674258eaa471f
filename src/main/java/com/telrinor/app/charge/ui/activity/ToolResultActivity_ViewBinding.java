/*
 * Connects ToolResultActivity's seven view fields to the layout. The constructor looks up each id
 * in the given view and stores it cast to its widget type, and unbind sets the same seven fields
 * back to null. The fields bound here match the @BindView annotations in the activity, so adding
 * or removing a bound view means changing the constructor and unbind together.
 */
package com.telrinor.app.charge.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrinor.app.wifiradar.R;

public class ToolResultActivity_ViewBinding implements Unbinder {
  public ToolResultActivity target;

  @UiThread
  public ToolResultActivity_ViewBinding(ToolResultActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType requires each id to be present with the given type, so a missing or
    // mismatched view fails here at binding time rather than later.
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.backBtn, "field 'backBtn'", TextView.class);
    target.infoPnl = Utils.findRequiredViewAsType(source, R.id.infoPnl, "field 'infoPnl'", LinearLayout.class);
    target.img1 = Utils.findRequiredViewAsType(source, R.id.img1, "field 'img1'", ImageView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    target.tipsPnl = Utils.findRequiredViewAsType(source, R.id.tipsPnl, "field 'tipsPnl'", LinearLayout.class);
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'adContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToolResultActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtn = null;
    target.infoPnl = null;
    target.img1 = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tipsPnl = null;
    target.adContainer = null;
  }
}
