/*
 * Connects MainActivity to its inflated view tree. The constructor looks up a container and four
 * radio buttons by id and stores them on the target. It routes a click on any of the buttons to
 * the target's one onClick method. Each button view is also kept in a field here, so unbind can
 * detach its listener after the target's fields are cleared. A binding can be unbound only once.
 */
package com.telrinor.app.charge.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrinor.app.wifiradar.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then acts as a flag: a second unbind call finds it null and
   * throws.
   */
  public MainActivity target;

  /**
   * Holds the same view as target.catalogue1, so unbind can remove its click listener without
   * reading the target's field.
   */
  public View catalogue1View;

  public View catalogue2View;

  public View catalogue3View;

  public View catalogue4View;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails at once if the id is missing or the view is of another type; the
    // quoted text names the field in that error.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
    // One lookup serves both the field and the click handler, so the view is checked as a
    // RadioButton only once, by castView.
    view = Utils.findRequiredView(source, R.id.catalogue1, "field 'catalogue1' and method 'onClick'");
    target.catalogue1 = Utils.castView(view, R.id.catalogue1, "field 'catalogue1'", RadioButton.class);
    catalogue1View = view;
    // The debouncing listener holds back rapid repeated clicks, so onClick is not run twice for
    // one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All four buttons share this handler, so the target must tell them apart by the view
        // passed in.
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.catalogue2, "field 'catalogue2' and method 'onClick'");
    target.catalogue2 = Utils.castView(view, R.id.catalogue2, "field 'catalogue2'", RadioButton.class);
    catalogue2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.catalogue3, "field 'catalogue3' and method 'onClick'");
    target.catalogue3 = Utils.castView(view, R.id.catalogue3, "field 'catalogue3'", RadioButton.class);
    catalogue3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.catalogue4, "field 'catalogue4' and method 'onClick'");
    target.catalogue4 = Utils.castView(view, R.id.catalogue4, "field 'catalogue4'", RadioButton.class);
    catalogue4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before its fields, so a repeated or concurrent unbind hits
    // the guard above instead of clearing twice.
    this.target = null;

    target.mContainer = null;
    target.catalogue1 = null;
    target.catalogue2 = null;
    target.catalogue3 = null;
    target.catalogue4 = null;

    // Listeners are removed, so a click arriving after unbind cannot call into an activity whose
    // fields are now null.
    catalogue1View.setOnClickListener(null);
    catalogue1View = null;
    catalogue2View.setOnClickListener(null);
    catalogue2View = null;
    catalogue3View.setOnClickListener(null);
    catalogue3View = null;
    catalogue4View.setOnClickListener(null);
    catalogue4View = null;
  }
}
