/*
 * Binds WebviewActivity's fragment container and back button from the given view, and sets both
 * back to null in unbind; calling unbind a second time throws because target is already null.
 */
package com.telrinor.app.charge.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrinor.app.wifiradar.R;

public class WebviewActivity_ViewBinding implements Unbinder {
  public WebviewActivity target;

  @UiThread
  public WebviewActivity_ViewBinding(WebviewActivity target, View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
    // btn_back has to be present in the layout, because onPreCreate sets its click listener.
    target.btn_back = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btn_back'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.btn_back = null;
  }
}
