/*
 * Connects a ShopFragment to the views of its layout. The constructor finds the list, toolbar,
 * select-all image, balance text and total-money text by id inside source and stores each in the
 * fragment's fields. It also routes clicks on the balance view to onViewClicked. Each lookup
 * throws if the id is absent or the view has another type. unbind undoes all of this and may run
 * only once per binding.
 */
package com.cn.altetix.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.altetix.R;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.pelvonex.common.widget.CenterTitleToolbar;

public class ShopFragment_ViewBinding implements Unbinder {
  private ShopFragment target;

  private View balanceView;

  @UiThread
  public ShopFragment_ViewBinding(final ShopFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", LRecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", CenterTitleToolbar.class);
    target.imgCheckAll = Utils.findRequiredViewAsType(source, R.id.all_select_checkbox, "field 'imgCheckAll'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.balance, "field 'txtBalance' and method 'onViewClicked'");
    target.txtBalance = Utils.castView(view, R.id.balance, "field 'txtBalance'", TextView.class);
    // Kept here so unbind can still reach the balance view after the fragment's field has been
    // cleared.
    balanceView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.txtAllMoney = Utils.findRequiredViewAsType(source, R.id.total_money_tv, "field 'txtAllMoney'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopFragment target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mToolbar = null;
    target.imgCheckAll = null;
    target.txtBalance = null;
    target.txtAllMoney = null;

    // Removes the listener, which refers to the fragment, so the view no longer keeps the fragment
    // reachable.
    balanceView.setOnClickListener(null);
    balanceView = null;
  }
}
