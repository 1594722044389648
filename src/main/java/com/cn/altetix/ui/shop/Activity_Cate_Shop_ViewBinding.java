/*
 * Fills Activity_Cate_Shop's toolbar and two lists from its window decor view, or from another
 * root if one is given, and nulls them again on unbind.
 */
package com.cn.altetix.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.altetix.R;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

public class Activity_Cate_Shop_ViewBinding implements Unbinder {
  private Activity_Cate_Shop target;

  @UiThread
  public Activity_Cate_Shop_ViewBinding(Activity_Cate_Shop target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_Cate_Shop_ViewBinding(Activity_Cate_Shop target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.listCate = Utils.findRequiredViewAsType(source, R.id.list_cate, "field 'listCate'", LRecyclerView.class);
    // The field mRecyclerView is bound to the view with id list_cate_child, so the id and the
    // field name differ here.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_cate_child, "field 'mRecyclerView'", LRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_Cate_Shop target = this.target;
    // Unbinding twice throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.listCate = null;
    target.mRecyclerView = null;
  }
}
