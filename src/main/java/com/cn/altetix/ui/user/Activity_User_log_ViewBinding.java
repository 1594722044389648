/*
 * Binds the views of Activity_User_log by looking up each annotated field's id under a root view
 * and casting it to the declared type. unbind clears those fields again and can run only once per
 * binding.
 */
package com.cn.altetix.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.altetix.R;
import com.pelvonex.common.widget.CenterTitleToolbar;

public class Activity_User_log_ViewBinding implements Unbinder {
  private Activity_User_log target;

  @UiThread
  public Activity_User_log_ViewBinding(Activity_User_log target) {
    // With no root given, the activity window's decor view is used as the root to search from.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_User_log_ViewBinding(Activity_User_log target, View source) {
    this.target = target;

    // The quoted field name is used in the error message if the id is missing or the view has a
    // different type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", CenterTitleToolbar.class);
    target.tab1 = Utils.findRequiredViewAsType(source, R.id.tab_1, "field 'tab1'", RadioButton.class);
    target.tab2 = Utils.findRequiredViewAsType(source, R.id.tab_2, "field 'tab2'", RadioButton.class);
    target.tab3 = Utils.findRequiredViewAsType(source, R.id.tab_3, "field 'tab3'", RadioButton.class);
    target.tab4 = Utils.findRequiredViewAsType(source, R.id.tab_4, "field 'tab4'", RadioButton.class);
    target.tab5 = Utils.findRequiredViewAsType(source, R.id.tab_5, "field 'tab5'", RadioButton.class);
    target.radioTab = Utils.findRequiredViewAsType(source, R.id.radio_tab, "field 'radioTab'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_User_log target = this.target;
    // A second unbind call fails here, because the target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tab1 = null;
    target.tab2 = null;
    target.tab3 = null;
    target.tab4 = null;
    target.tab5 = null;
    target.radioTab = null;
  }
}
