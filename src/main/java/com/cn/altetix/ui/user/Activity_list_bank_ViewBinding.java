/*
 * Assigns the activity's toolbar and list fields from its layout on construction, throwing if
 * either id is missing or has another view type, and clears both on the single allowed unbind.
 */
package com.cn.altetix.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.altetix.R;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.pelvonex.common.widget.CenterTitleToolbar;

public class Activity_list_bank_ViewBinding implements Unbinder {
  private Activity_list_bank target;

  @UiThread
  public Activity_list_bank_ViewBinding(Activity_list_bank target) {
    // The decor view is the search root, so the activity's layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_list_bank_ViewBinding(Activity_list_bank target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", CenterTitleToolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", LRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_list_bank target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind fail at the check above.
    this.target = null;

    target.toolbar = null;
    target.mRecyclerView = null;
  }
}
