/*
 * Binds Activity_select_cate_one's toolbar and category list from a root view, the window decor
 * view by default, and clears them on unbind.
 */
package com.cn.altetix.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.altetix.R;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.pelvonex.common.widget.CenterTitleToolbar;

public class Activity_select_cate_one_ViewBinding implements Unbinder {
  private Activity_select_cate_one target;

  @UiThread
  public Activity_select_cate_one_ViewBinding(Activity_select_cate_one target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_select_cate_one_ViewBinding(Activity_select_cate_one target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", CenterTitleToolbar.class);
    // The field listCate is filled from the view with id list, not list_cate.
    target.listCate = Utils.findRequiredViewAsType(source, R.id.list, "field 'listCate'", LRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_select_cate_one target = this.target;
    // Unbinding a second time throws because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.listCate = null;
  }
}
