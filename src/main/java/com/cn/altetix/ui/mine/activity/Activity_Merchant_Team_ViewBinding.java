/*
 * Binds Activity_Merchant_Team's toolbar, two tab views and list to its fields. Clicks on both
 * tabs go to one onViewClicked(View), which receives the clicked view to tell the tabs apart. The
 * one-argument constructor takes its views from the window's decor view. unbind clears the fields
 * and the tab listeners and may run only once.
 */
package com.cn.altetix.ui.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.altetix.R;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.pelvonex.common.widget.CenterTitleToolbar;

public class Activity_Merchant_Team_ViewBinding implements Unbinder {
  private Activity_Merchant_Team target;

  private View tabLeftView;
  private View tabRightView;

  @UiThread
  public Activity_Merchant_Team_ViewBinding(Activity_Merchant_Team target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_Merchant_Team_ViewBinding(final Activity_Merchant_Team target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", CenterTitleToolbar.class);
    // Each tab is looked up once and used twice: cast into its field, and kept as a plain View so
    // its listener can be detached later.
    view = Utils.findRequiredView(source, R.id.tab_left, "field 'tabLeft' and method 'onViewClicked'");
    target.tabLeft = Utils.castView(view, R.id.tab_left, "field 'tabLeft'", TextView.class);
    tabLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the tab view itself, so the handler can switch on its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_right, "field 'tabRight' and method 'onViewClicked'");
    target.tabRight = Utils.castView(view, R.id.tab_right, "field 'tabRight'", TextView.class);
    tabRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The list has no click binding, so no view is stored for it.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", LRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_Merchant_Team target = this.target;
    // Clearing target first makes any later unbind call throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tabLeft = null;
    target.tabRight = null;
    target.mRecyclerView = null;

    tabLeftView.setOnClickListener(null);
    tabLeftView = null;
    tabRightView.setOnClickListener(null);
    tabRightView = null;
  }
}
