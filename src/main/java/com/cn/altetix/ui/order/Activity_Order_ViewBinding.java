/*
 * Binds Activity_Order's list, status TabLayout and toolbar, and clears them in unbind. Nothing
 * here listens to the tabs or loads the list; the binding only fills fields.
 */
package com.cn.altetix.ui.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.altetix.R;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.pelvonex.common.widget.CenterTitleToolbar;

public class Activity_Order_ViewBinding implements Unbinder {
  private Activity_Order target;

  @UiThread
  public Activity_Order_ViewBinding(Activity_Order target) {
    // The one-argument constructor uses the decor view, so the activity must have set its content
    // view before it binds.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_Order_ViewBinding(Activity_Order target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", LRecyclerView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", CenterTitleToolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_Order target = this.target;
    // A second unbind throws here because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTabLayout = null;
    target.toolbar = null;
  }
}
