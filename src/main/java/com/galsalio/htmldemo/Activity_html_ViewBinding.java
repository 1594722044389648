/*
 * Assigns the activity's toolbar, pull-to-refresh scroll view and HTML text view from its layout,
 * throwing if any id is missing or has another type. It clears the three fields on the single
 * allowed unbind.
 */
package com.galsalio.htmldemo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.altetix.R;
import com.pelvonex.common.widget.CenterTitleToolbar;
import com.ui.PullScrollView;

public class Activity_html_ViewBinding implements Unbinder {
  private Activity_html target;

  @UiThread
  public Activity_html_ViewBinding(Activity_html target) {
    // The decor view is the search root, so the layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_html_ViewBinding(Activity_html target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", CenterTitleToolbar.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", PullScrollView.class);
    target.txtHtml = Utils.findRequiredViewAsType(source, R.id.txt_html, "field 'txtHtml'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_html target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a repeated unbind fails at the check above.
    this.target = null;

    target.mToolbar = null;
    target.refreshLayout = null;
    target.txtHtml = null;
  }
}
