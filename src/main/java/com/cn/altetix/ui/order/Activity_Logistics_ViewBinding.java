/*
 * Binds Activity_Logistics's list and toolbar and clears them in unbind; no click handlers are
 * attached.
 */
package com.cn.altetix.ui.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.altetix.R;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.pelvonex.common.widget.CenterTitleToolbar;

public class Activity_Logistics_ViewBinding implements Unbinder {
  private Activity_Logistics target;

  @UiThread
  public Activity_Logistics_ViewBinding(Activity_Logistics target) {
    // The decor view is the window's root, so views from the activity's layout are found only
    // after its content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_Logistics_ViewBinding(Activity_Logistics target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", LRecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", CenterTitleToolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_Logistics target = this.target;
    // Checked before anything is cleared, so a repeated unbind fails at once instead of on a null
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mToolbar = null;
  }
}
