/*
 * Binds AddAddressActivity's form views: toolbar, name, phone and code inputs, area text, address
 * input, location icon and default toggle. The area text and location icon both call
 * onViewClicked(View), which gets the tapped view to tell them apart; the other six are fields
 * only. unbind clears all eight fields, then detaches the two listeners, and may run only once.
 */
package com.cn.altetix.ui.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.altetix.R;
import com.pelvonex.common.widget.CenterTitleToolbar;
import com.zcw.togglebutton.ToggleButton;

public class AddAddressActivity_ViewBinding implements Unbinder {
  private AddAddressActivity target;

  /**
   * Only the two clickable views are stored, since they alone have listeners to remove.
   */
  private View txtAreaView;
  private View imgLocationView;

  @UiThread
  public AddAddressActivity_ViewBinding(AddAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddAddressActivity_ViewBinding(final AddAddressActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", CenterTitleToolbar.class);
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edtName'", EditText.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edtPhone'", EditText.class);
    target.editEmailCode = Utils.findRequiredViewAsType(source, R.id.edit_email_code, "field 'editEmailCode'", EditText.class);
    // A missing txt_area, or one that is not a TextView, makes construction throw with a message
    // naming the field and method.
    view = Utils.findRequiredView(source, R.id.txt_area, "field 'txtArea' and method 'onViewClicked'");
    target.txtArea = Utils.castView(view, R.id.txt_area, "field 'txtArea'", TextView.class);
    txtAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.editAddr = Utils.findRequiredViewAsType(source, R.id.edit_addr, "field 'editAddr'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_location, "field 'imgLocation' and method 'onViewClicked'");
    target.imgLocation = Utils.castView(view, R.id.img_location, "field 'imgLocation'", ImageView.class);
    imgLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The default-address switch is the com.zcw ToggleButton, not the platform one, so the layout
    // must use that class for the cast to pass.
    target.btnAddrDefault = Utils.findRequiredViewAsType(source, R.id.btn_addr_default, "field 'btnAddrDefault'", ToggleButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddAddressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.edtName = null;
    target.edtPhone = null;
    target.editEmailCode = null;
    target.txtArea = null;
    target.editAddr = null;
    target.imgLocation = null;
    target.btnAddrDefault = null;

    txtAreaView.setOnClickListener(null);
    txtAreaView = null;
    imgLocationView.setOnClickListener(null);
    imgLocationView = null;
  }
}
