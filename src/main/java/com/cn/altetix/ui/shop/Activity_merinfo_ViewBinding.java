/*
 * Binds the views of an Activity_merinfo screen into its fields and clears them again. A
 * constructor looks up each view by id under a source view and casts it to the field's type.
 * unbind then drops every reference. It can run only once per binding, because the target is
 * forgotten on the first call.
 */
package com.cn.altetix.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.altetix.R;
import com.github.why168.LoopViewPagerLayout;
import com.ui.PullScrollView;
import com.pelvonex.common.widget.CenterTitleToolbar;

public class Activity_merinfo_ViewBinding implements Unbinder {
  private Activity_merinfo target;

  /**
   * Uses the activity window's decor view as the root, so every id below is searched across the
   * whole window.
   */
  @UiThread
  public Activity_merinfo_ViewBinding(Activity_merinfo target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_merinfo_ViewBinding(Activity_merinfo target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view has
    // another type, and the quoted field name goes into that message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", CenterTitleToolbar.class);
    target.mLoopViewPagerLayout = Utils.findRequiredViewAsType(source, R.id.mLoopViewPagerLayout, "field 'mLoopViewPagerLayout'", LoopViewPagerLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", PullScrollView.class);
    target.edtShopName = Utils.findRequiredViewAsType(source, R.id.edt_shop_name, "field 'edtShopName'", EditText.class);
    target.edtShopAuth = Utils.findRequiredViewAsType(source, R.id.edt_shop_auth, "field 'edtShopAuth'", TextView.class);
    target.edtShopAddr = Utils.findRequiredViewAsType(source, R.id.edt_shop_addr, "field 'edtShopAddr'", EditText.class);
    target.edtShopCall = Utils.findRequiredViewAsType(source, R.id.edt_shop_call, "field 'edtShopCall'", EditText.class);
    target.edtShopInfo = Utils.findRequiredViewAsType(source, R.id.edt_shop_info, "field 'edtShopInfo'", EditText.class);
    target.txtAddImg = Utils.findRequiredViewAsType(source, R.id.txt_add_img, "field 'txtAddImg'", TextView.class);
    target.layoutDesc = Utils.findRequiredViewAsType(source, R.id.layout_desc, "field 'layoutDesc'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_merinfo target = this.target;
    // A second unbind finds target already null and fails here instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mLoopViewPagerLayout = null;
    target.refreshLayout = null;
    target.edtShopName = null;
    target.edtShopAuth = null;
    target.edtShopAddr = null;
    target.edtShopCall = null;
    target.edtShopInfo = null;
    target.txtAddImg = null;
    target.layoutDesc = null;
  }
}
