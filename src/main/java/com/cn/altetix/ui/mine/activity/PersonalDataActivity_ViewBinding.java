/*
 * Binds PersonalDataActivity's toolbar, three edit fields and three text views, and sends clicks
 * on the sex and phone-modify views to the activity's onViewClicked(View). The plain fields are
 * looked up and cast in one step. The two clickable views are first found, then cast, and kept in
 * fields so unbind can remove their listeners. unbind nulls target first and throws on a second
 * call, so it must run exactly once after binding.
 */
package com.cn.altetix.ui.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.altetix.R;
import com.pelvonex.common.widget.CenterTitleToolbar;

public class PersonalDataActivity_ViewBinding implements Unbinder {
  private PersonalDataActivity target;

  /**
   * Only clickable views are kept here; txtPhone is shown but gets no listener, so it needs no
   * field.
   */
  private View txtSexView;
  private View txtPhoneModifyView;

  @UiThread
  public PersonalDataActivity_ViewBinding(PersonalDataActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalDataActivity_ViewBinding(final PersonalDataActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", CenterTitleToolbar.class);
    target.edtUsername = Utils.findRequiredViewAsType(source, R.id.edt_username, "field 'edtUsername'", EditText.class);
    target.edtNickname = Utils.findRequiredViewAsType(source, R.id.edt_nickname, "field 'edtNickname'", EditText.class);
    // The description names both the field and the method, so a missing view's error says which
    // binding failed.
    view = Utils.findRequiredView(source, R.id.txt_sex, "field 'txtSex' and method 'onViewClicked'");
    target.txtSex = Utils.castView(view, R.id.txt_sex, "field 'txtSex'", TextView.class);
    txtSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtPhone = Utils.findRequiredViewAsType(source, R.id.txt_phone, "field 'txtPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_phone_modify, "field 'txtPhoneModify' and method 'onViewClicked'");
    target.txtPhoneModify = Utils.castView(view, R.id.txt_phone_modify, "field 'txtPhoneModify'", TextView.class);
    txtPhoneModifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edtAddr = Utils.findRequiredViewAsType(source, R.id.edt_addr, "field 'edtAddr'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalDataActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.edtUsername = null;
    target.edtNickname = null;
    target.txtSex = null;
    target.txtPhone = null;
    target.txtPhoneModify = null;
    target.edtAddr = null;

    // Listeners are removed after the target's fields are nulled, because these stored references,
    // not the target's fields, still point to the views.
    txtSexView.setOnClickListener(null);
    txtSexView = null;
    txtPhoneModifyView.setOnClickListener(null);
    txtPhoneModifyView = null;
  }
}
