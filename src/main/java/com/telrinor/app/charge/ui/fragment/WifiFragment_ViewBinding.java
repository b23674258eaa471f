/*
 * Binds WifiFragment's view fields from a source view hierarchy and routes clicks on four of those
 * views to the fragment's onClick, following ButterKnife's Unbinder contract. The constructor
 * looks up each required id, casts the view to the field's declared type and stores it on the
 * target. For the four clickable views it also keeps its own reference, so unbind() can later
 * detach their listeners. unbind() may run only once: it clears the target's fields and every
 * listener, and a second call throws.
 */
package com.telrinor.app.charge.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrinor.app.charge.view.RealWifiView;
import com.telrinor.app.wifiradar.R;

public class WifiFragment_ViewBinding implements Unbinder {
  public WifiFragment target;

  public View viewSpeedPnl;

  public View viewInto1;

  public View viewInto2;

  public View viewInto3;

  @UiThread
  public WifiFragment_ViewBinding(final WifiFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails, naming the quoted field, when the id is missing from source or
    // has a different type, so the layout must contain every id bound here.
    target.realWifiView = Utils.findRequiredViewAsType(source, R.id.realWifiView, "field 'realWifiView'", RealWifiView.class);
    target.infoTv = Utils.findRequiredViewAsType(source, R.id.infoTv, "field 'infoTv'", TextView.class);
    target.img1 = Utils.findRequiredViewAsType(source, R.id.img1, "field 'img1'", ImageView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    // The view is fetched untyped first so that one instance can be cast into the field and also
    // given a click listener; the description names both uses for the failure message.
    view = Utils.findRequiredView(source, R.id.speedPnl, "field 'speedPnl' and method 'onClick'");
    target.speedPnl = Utils.castView(view, R.id.speedPnl, "field 'speedPnl'", RelativeLayout.class);
    viewSpeedPnl = view;
    // DebouncingOnClickListener suppresses rapid repeat taps, so a quick double tap reaches the
    // fragment's onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.toolPnl = Utils.findRequiredViewAsType(source, R.id.toolPnl, "field 'toolPnl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.into1, "field 'into1' and method 'onClick'");
    target.into1 = Utils.castView(view, R.id.into1, "field 'into1'", LinearLayout.class);
    viewInto1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.into2, "field 'into2' and method 'onClick'");
    target.into2 = Utils.castView(view, R.id.into2, "field 'into2'", LinearLayout.class);
    viewInto2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.into3, "field 'into3' and method 'onClick'");
    target.into3 = Utils.castView(view, R.id.into3, "field 'into3'", LinearLayout.class);
    viewInto3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiFragment target = this.target;
    // A null target means unbind() already ran, and clearing twice is treated as a caller error
    // rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.realWifiView = null;
    target.infoTv = null;
    target.img1 = null;
    target.tv1 = null;
    target.tv2 = null;
    target.speedPnl = null;
    target.toolPnl = null;
    target.into1 = null;
    target.into2 = null;
    target.into3 = null;

    // The saved references are used because the target's fields were nulled above; removing the
    // listeners also drops the anonymous classes' hold on target.
    viewSpeedPnl.setOnClickListener(null);
    viewSpeedPnl = null;
    viewInto1.setOnClickListener(null);
    viewInto1 = null;
    viewInto2.setOnClickListener(null);
    viewInto2 = null;
    viewInto3.setOnClickListener(null);
    viewInto3 = null;
  }
}
