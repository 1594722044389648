/*
 * Binds Activity_join's toolbar, HTML text view, submit view and pull-to-refresh scroll view to
 * its fields; taps on the submit view go to the no-argument onViewClicked. Views are looked up in
 * the window's decor view when only the activity is given. unbind clears all four fields and the
 * one listener, and throws if called again.
 */
package com.cn.altetix.ui.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.altetix.R;
import com.pelvonex.common.widget.CenterTitleToolbar;
import com.ui.PullScrollView;

public class Activity_join_ViewBinding implements Unbinder {
  private Activity_join target;

  private View txtReferView;

  @UiThread
  public Activity_join_ViewBinding(Activity_join target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_join_ViewBinding(final Activity_join target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", CenterTitleToolbar.class);
    target.txtHtml = Utils.findRequiredViewAsType(source, R.id.txt_html, "field 'txtHtml'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_refer, "field 'txtRefer' and method 'onViewClicked'");
    target.txtRefer = Utils.castView(view, R.id.txt_refer, "field 'txtRefer'", TextView.class);
    txtReferView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // Each lookup is independent, so finding this view after the click wiring only affects which
    // missing view is reported first.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", PullScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_join target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.txtHtml = null;
    target.txtRefer = null;
    target.refreshLayout = null;

    txtReferView.setOnClickListener(null);
    txtReferView = null;
  }
}
