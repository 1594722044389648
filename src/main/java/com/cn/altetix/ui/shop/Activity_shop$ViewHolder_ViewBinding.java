/*
 * Binds the shop header holder's fields to views found under a source view, and clears them again
 * on unbind. The constructor looks up each view by id as a required view of the expected type, so
 * an absent or mistyped view fails at bind time and names the field. unbind can run once; it drops
 * the holder reference and every view reference.
 */
package com.cn.altetix.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.altetix.R;
import com.github.why168.LoopViewPagerLayout;
import com.pelvonex.common.widget.CircleImageView;

public class Activity_shop$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It is set to null on unbind, which is how a second unbind call is
   * detected.
   */
  private Activity_shop.ViewHolder target;

  @UiThread
  public Activity_shop$ViewHolder_ViewBinding(Activity_shop.ViewHolder target, View source) {
    this.target = target;

    // The quoted field name appears in the exception ButterKnife throws when the id is not found
    // or the view has another type.
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", EditText.class);
    target.txtSearch = Utils.findRequiredViewAsType(source, R.id.txt_search, "field 'txtSearch'", TextView.class);
    target.imgShopBg = Utils.findRequiredViewAsType(source, R.id.img_shop_bg, "field 'imgShopBg'", ImageView.class);
    target.imgShop = Utils.findRequiredViewAsType(source, R.id.img_shop, "field 'imgShop'", CircleImageView.class);
    target.txtShopAttention = Utils.findRequiredViewAsType(source, R.id.txt_shop_attention, "field 'txtShopAttention'", TextView.class);
    target.txtShopName = Utils.findRequiredViewAsType(source, R.id.txt_shop_name, "field 'txtShopName'", TextView.class);
    target.txtShopNum = Utils.findRequiredViewAsType(source, R.id.txt_shop_num, "field 'txtShopNum'", TextView.class);
    target.txtTabs1 = Utils.findRequiredViewAsType(source, R.id.txt_tabs_1, "field 'txtTabs1'", RadioButton.class);
    target.txtTabs2 = Utils.findRequiredViewAsType(source, R.id.txt_tabs_2, "field 'txtTabs2'", RadioButton.class);
    target.txtTabs3 = Utils.findRequiredViewAsType(source, R.id.txt_tabs_3, "field 'txtTabs3'", RadioButton.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", RadioGroup.class);
    target.mLoopViewPagerLayout = Utils.findRequiredViewAsType(source, R.id.mLoopViewPagerLayout, "field 'mLoopViewPagerLayout'", LoopViewPagerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_shop.ViewHolder target = this.target;
    // A repeated unbind fails here, because the target reference is cleared below before the
    // fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the header views be collected even if the holder object
    // itself stays reachable.
    target.search = null;
    target.txtSearch = null;
    target.imgShopBg = null;
    target.imgShop = null;
    target.txtShopAttention = null;
    target.txtShopName = null;
    target.txtShopNum = null;
    target.txtTabs1 = null;
    target.txtTabs2 = null;
    target.txtTabs3 = null;
    target.tab = null;
    target.mLoopViewPagerLayout = null;
  }
}
