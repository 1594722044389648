/*
 * Assigns the activity's toolbar field from its layout on construction, throwing if no view with
 * that id and type exists, and sets it back to null on the single allowed unbind.
 */
package com.cn.altetix.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.altetix.R;
import com.pelvonex.common.widget.CenterTitleToolbar;

public class Activity_bank_add_ViewBinding implements Unbinder {
  private Activity_bank_add target;

  @UiThread
  public Activity_bank_add_ViewBinding(Activity_bank_add target) {
    // Uses the window's decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_bank_add_ViewBinding(Activity_bank_add target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", CenterTitleToolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_bank_add target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
