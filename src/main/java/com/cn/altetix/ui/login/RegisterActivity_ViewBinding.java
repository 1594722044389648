/*
 * Binds RegisterActivity's six view fields and its register button click to the views in its
 * layout, and releases them on unbind. Only the register button gets a listener, so it is the only
 * view kept for unbind. unbind may run only once.
 */
package com.cn.altetix.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.altetix.R;
import com.pelvonex.common.widget.CenterTitleToolbar;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * Kept only so that unbind can remove the click listener.
   */
  private View btRegisterView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // The decor view is the root, so any id in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required and throws, naming the field, when the id is missing or has another
    // view type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", CenterTitleToolbar.class);
    target.uiUser = Utils.findRequiredViewAsType(source, R.id.edit_user, "field 'uiUser'", EditText.class);
    target.uiPsw = Utils.findRequiredViewAsType(source, R.id.edti_psw, "field 'uiPsw'", EditText.class);
    target.uiPswSure = Utils.findRequiredViewAsType(source, R.id.edti_psw_sure, "field 'uiPswSure'", EditText.class);
    target.uiRePhone = Utils.findRequiredViewAsType(source, R.id.edt_re_phone, "field 'uiRePhone'", EditText.class);
    target.layoutAuth = Utils.findRequiredViewAsType(source, R.id.layout_auth, "field 'layoutAuth'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_register, "field 'txtRegister' and method 'txtOnClickReg'");
    target.txtRegister = Utils.castView(view, R.id.bt_register, "field 'txtRegister'", TextView.class);
    btRegisterView = view;
    // Rapid repeated taps reach txtOnClickReg only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.txtOnClickReg();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.uiUser = null;
    target.uiPsw = null;
    target.uiPswSure = null;
    target.uiRePhone = null;
    target.layoutAuth = null;
    target.txtRegister = null;

    // The listener holds a reference to the activity, so it is removed before the view is dropped.
    btRegisterView.setOnClickListener(null);
    btRegisterView = null;
  }
}
