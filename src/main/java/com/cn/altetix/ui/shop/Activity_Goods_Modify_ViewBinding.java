/*
 * Fills Activity_Goods_Modify's toolbar and layoutGoods container from a root view, the window
 * decor view by default, and clears both on unbind.
 */
package com.cn.altetix.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.altetix.R;
import com.pelvonex.common.widget.CenterTitleToolbar;

public class Activity_Goods_Modify_ViewBinding implements Unbinder {
  private Activity_Goods_Modify target;

  @UiThread
  public Activity_Goods_Modify_ViewBinding(Activity_Goods_Modify target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_Goods_Modify_ViewBinding(Activity_Goods_Modify target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", CenterTitleToolbar.class);
    // layoutGoods must be a LinearLayout in the layout, or binding fails with an error naming this
    // field.
    target.layoutGoods = Utils.findRequiredViewAsType(source, R.id.layout_goods, "field 'layoutGoods'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_Goods_Modify target = this.target;
    // A second unbind throws because the first one already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.layoutGoods = null;
  }
}
