/*
 * Binds Activity_Phone_modify's toolbar, phone field, code layout and submit button by id, and
 * routes submit clicks to txtOnClickReg through a debounced listener. unbind clears those four
 * fields and the listener, and it may be called only once.
 */
package com.cn.altetix.ui.mine.activity;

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

public class Activity_Phone_modify_ViewBinding implements Unbinder {
  private Activity_Phone_modify target;

  private View viewBtRefer;

  @UiThread
  public Activity_Phone_modify_ViewBinding(Activity_Phone_modify target) {
    // With no explicit root, the window's decor view is searched, so the activity's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_Phone_modify_ViewBinding(final Activity_Phone_modify target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", CenterTitleToolbar.class);
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
    target.layoutAuth = Utils.findRequiredViewAsType(source, R.id.layout_auth, "field 'layoutAuth'", FrameLayout.class);
    // bt_refer needs both a field and a listener, so it is found once and then cast to TextView.
    view = Utils.findRequiredView(source, R.id.bt_refer, "field 'txtRefer' and method 'txtOnClickReg'");
    target.txtRefer = Utils.castView(view, R.id.bt_refer, "field 'txtRefer'", TextView.class);
    viewBtRefer = view;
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
    Activity_Phone_modify target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.editPhone = null;
    target.layoutAuth = null;
    target.txtRefer = null;

    viewBtRefer.setOnClickListener(null);
    viewBtRefer = null;
  }
}
