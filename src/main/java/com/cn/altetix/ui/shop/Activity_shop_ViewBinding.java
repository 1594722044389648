/*
 * Binds Activity_shop's toolbar and list and its two clickable layouts, and routes taps on both
 * layouts to onViewClicked(View). Unbind nulls the fields and removes both listeners, and it
 * throws if it runs twice.
 */
package com.cn.altetix.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.altetix.R;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.pelvonex.common.widget.CenterTitleToolbar;

public class Activity_shop_ViewBinding implements Unbinder {
  private Activity_shop target;

  /**
   * References to the two clicked views outlive the clearing of the target's fields so their
   * listeners can be detached.
   */
  private View layoutShopTwocodeView;
  private View layoutTypeView;

  @UiThread
  public Activity_shop_ViewBinding(Activity_shop target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_shop_ViewBinding(final Activity_shop target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", CenterTitleToolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", LRecyclerView.class);
    // The view is found untyped, stored as a LinearLayout field, and also takes the click
    // listener.
    view = Utils.findRequiredView(source, R.id.layout_shop_twocode, "field 'layoutShopTwocode' and method 'onViewClicked'");
    target.layoutShopTwocode = Utils.castView(view, R.id.layout_shop_twocode, "field 'layoutShopTwocode'", LinearLayout.class);
    layoutShopTwocodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is handed on, so one handler serves both layouts and tells them apart
        // by that view.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_type, "field 'layoutType' and method 'onViewClicked'");
    target.layoutType = Utils.castView(view, R.id.layout_type, "field 'layoutType'", LinearLayout.class);
    layoutTypeView = view;
    // The type layout gets its own debouncing listener that calls the same handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_shop target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mRecyclerView = null;
    target.layoutShopTwocode = null;
    target.layoutType = null;

    // The listeners reach the activity through the final target, so they are removed here before
    // the references are dropped.
    layoutShopTwocodeView.setOnClickListener(null);
    layoutShopTwocodeView = null;
    layoutTypeView.setOnClickListener(null);
    layoutTypeView = null;
  }
}
