/*
 * Fills RewardWindowActivity's view fields from the inflated layout by id. Every lookup is
 * optional, so an id absent from the layout leaves its field null instead of failing. This lets
 * the two layouts chosen by type hold different sets of views, and the activity checks those
 * fields for null. unbind clears all nine fields and throws if it is called a second time.
 */
package com.telrinor.app.charge.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrinor.app.charge.view.WaveView;
import com.telrinor.app.wifiradar.R;

public class RewardWindowActivity_ViewBinding implements Unbinder {
  public RewardWindowActivity target;

  @UiThread
  public RewardWindowActivity_ViewBinding(RewardWindowActivity target, View source) {
    this.target = target;

    // findOptionalViewAsType returns null when the id is absent, but still fails when a view
    // exists with an incompatible type.
    target.adContainer = Utils.findOptionalViewAsType(source, R.id.ad_container, "field 'adContainer'", FrameLayout.class);
    target.btn_close = Utils.findOptionalViewAsType(source, R.id.btn_close, "field 'btn_close'", Button.class);
    target.titleTv = Utils.findOptionalViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    target.contentTv = Utils.findOptionalViewAsType(source, R.id.contentTv, "field 'contentTv'", TextView.class);
    target.btn1 = Utils.findOptionalViewAsType(source, R.id.btn1, "field 'btn1'", Button.class);
    target.tipsBt = Utils.findOptionalViewAsType(source, R.id.tipsBt, "field 'tipsBt'", Button.class);
    target.btn2 = Utils.findOptionalViewAsType(source, R.id.btn2, "field 'btn2'", TextView.class);
    target.lightIv = Utils.findOptionalViewAsType(source, R.id.lightIv, "field 'lightIv'", ImageView.class);
    target.waveView = Utils.findOptionalViewAsType(source, R.id.waveView, "field 'waveView'", WaveView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RewardWindowActivity target = this.target;
    // The target is cleared first, so a second unbind call fails here instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adContainer = null;
    target.btn_close = null;
    target.titleTv = null;
    target.contentTv = null;
    target.btn1 = null;
    target.tipsBt = null;
    target.btn2 = null;
    target.lightIv = null;
    target.waveView = null;
  }
}
