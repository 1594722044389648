/*
 * Binds only Activity_ListGoods's toolbar, from the decor view unless a root is passed, and clears
 * it on unbind.
 */
package com.cn.altetix.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.altetix.R;
import com.pelvonex.common.widget.CenterTitleToolbar;

public class Activity_ListGoods_ViewBinding implements Unbinder {
  private Activity_ListGoods target;

  @UiThread
  public Activity_ListGoods_ViewBinding(Activity_ListGoods target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_ListGoods_ViewBinding(Activity_ListGoods target, View source) {
    this.target = target;

    // The toolbar must be a CenterTitleToolbar, or the lookup fails with an error naming this
    // field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", CenterTitleToolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_ListGoods target = this.target;
    // Calling unbind again after it has run throws, since the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
