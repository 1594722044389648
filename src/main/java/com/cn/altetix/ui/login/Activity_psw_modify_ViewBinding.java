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

/**
 * Connects Activity_psw_modify's view fields to views in its window and sends register-button
 * clicks to txtOnClickReg. unbind clears the fields and the listener, and a second call throws.
 */
public class Activity_psw_modify_ViewBinding implements Unbinder {
  private Activity_psw_modify target;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  private View viewRegister;

  @UiThread
  public Activity_psw_modify_ViewBinding(Activity_psw_modify target) {
    // Without an explicit root, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_psw_modify_ViewBinding(final Activity_psw_modify target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", CenterTitleToolbar.class);
    target.uiUser = Utils.findRequiredViewAsType(source, R.id.edit_user, "field 'uiUser'", EditText.class);
    target.uiPsw = Utils.findRequiredViewAsType(source, R.id.edti_psw, "field 'uiPsw'", EditText.class);
    target.uiPswSure = Utils.findRequiredViewAsType(source, R.id.edti_psw_sure, "field 'uiPswSure'", EditText.class);
    target.layoutAuth = Utils.findRequiredViewAsType(source, R.id.layout_auth, "field 'layoutAuth'", FrameLayout.class);
    // One lookup serves both the txtRegister field and the click handler; the message names both
    // for the error case.
    View view = Utils.findRequiredView(source, R.id.bt_register, "field 'txtRegister' and method 'txtOnClickReg'");
    target.txtRegister = Utils.castView(view, R.id.bt_register, "field 'txtRegister'", TextView.class);
    viewRegister = view;
    // DebouncingOnClickListener ignores a repeat click that comes before the current one has been
    // handled, which adds to the button disabling done in requestReg.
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
    Activity_psw_modify target = this.target;
    // Calling unbind twice throws, because target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.uiUser = null;
    target.uiPsw = null;
    target.uiPswSure = null;
    target.layoutAuth = null;
    target.txtRegister = null;

    // Removing the listener drops its reference to the activity, since the anonymous listener
    // holds the final target.
    viewRegister.setOnClickListener(null);
    viewRegister = null;
  }
}
