/*
 * Connects LoginActivity's annotated view fields and click handlers to the views in its layout,
 * and releases them again. The one-argument constructor uses the window's decor view as the root.
 * The two-argument one looks up each id, checks its type and assigns the field. For the four
 * clickable views it also keeps the view and attaches a debouncing listener that calls the
 * matching handler. unbind clears every field and listener and may run only once.
 */
package com.cn.altetix.ui.login;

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

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind sets it to null, which also marks the bindings as cleared.
   */
  private LoginActivity target;

  /**
   * Views kept only so that unbind can remove their click listeners.
   */
  private View btLoginView;
  private View txtFindPswView;
  private View ivQqView;
  private View ivWxView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Using the decor view as the root lets lookups find any id in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws, naming the field in its message, when the id is missing or the
    // view has another type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", CenterTitleToolbar.class);
    target.edtUser = Utils.findRequiredViewAsType(source, R.id.mobile_login_et, "field 'edtUser'", EditText.class);
    target.edtPsw = Utils.findRequiredViewAsType(source, R.id.pwd_login_et, "field 'edtPsw'", EditText.class);
    // A view that is both a field and a click target is found once, cast for the field, kept, and
    // given its listener.
    view = Utils.findRequiredView(source, R.id.bt_login, "field 'txtLogin' and method 'txtOnClickLogin'");
    target.txtLogin = Utils.castView(view, R.id.bt_login, "field 'txtLogin'", TextView.class);
    btLoginView = view;
    // The debouncing listener turns rapid repeated taps into one call of the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.txtOnClickLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_find_psw, "field 'txtFindPsw' and method 'txtOnClickFindPsw'");
    target.txtFindPsw = Utils.castView(view, R.id.txt_find_psw, "field 'txtFindPsw'", TextView.class);
    txtFindPswView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.txtOnClickFindPsw();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qq, "field 'imgLoginQQ' and method 'txtOnClickLoginQQ'");
    target.imgLoginQQ = Utils.castView(view, R.id.iv_qq, "field 'imgLoginQQ'", ImageView.class);
    ivQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.txtOnClickLoginQQ();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wx, "field 'imgLoginWx' and method 'txtOnClickLoginWx'");
    target.imgLoginWx = Utils.castView(view, R.id.iv_wx, "field 'imgLoginWx'", ImageView.class);
    ivWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.txtOnClickLoginWx();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.edtUser = null;
    target.edtPsw = null;
    target.txtLogin = null;
    target.txtFindPsw = null;
    target.imgLoginQQ = null;
    target.imgLoginWx = null;

    // Listeners are removed because each one holds a reference to the activity.
    btLoginView.setOnClickListener(null);
    btLoginView = null;
    txtFindPswView.setOnClickListener(null);
    txtFindPswView = null;
    ivQqView.setOnClickListener(null);
    ivQqView = null;
    ivWxView.setOnClickListener(null);
    ivWxView = null;
  }
}
