/*
 * Butter Knife binding for F_goods_list. The constructor looks up the required LRecyclerView with
 * id list in the given view and sets it on the fragment. unbind drops both references, leaving the
 * fragment's field null.
 */
package com.cn.altetix.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.altetix.R;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

public class F_goods_list_ViewBinding implements Unbinder {
  private F_goods_list target;

  @UiThread
  public F_goods_list_ViewBinding(F_goods_list target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", LRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    F_goods_list target = this.target;
    // Guards against unbinding twice by throwing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
