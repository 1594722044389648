/*
 * Binds Activity_Order_Ok's toolbar, list and layout_orderos FrameLayout, and clears all three in
 * unbind; no listeners are set.
 */
package com.cn.altetix.ui.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.altetix.R;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.pelvonex.common.widget.CenterTitleToolbar;

public class Activity_Order_Ok_ViewBinding implements Unbinder {
  private Activity_Order_Ok target;

  @UiThread
  public Activity_Order_Ok_ViewBinding(Activity_Order_Ok target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_Order_Ok_ViewBinding(Activity_Order_Ok target, View source) {
    this.target = target;

    // Each lookup is required and type-checked: a missing id, or a view of another class, makes
    // the bind throw with the field's name.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", CenterTitleToolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", LRecyclerView.class);
    target.layoutOrderos = Utils.findRequiredViewAsType(source, R.id.layout_orderos, "field 'layoutOrderos'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_Order_Ok target = this.target;
    // unbind is one-shot; target is nulled before the fields are, so a second call trips this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mRecyclerView = null;
    target.layoutOrderos = null;
  }
}
