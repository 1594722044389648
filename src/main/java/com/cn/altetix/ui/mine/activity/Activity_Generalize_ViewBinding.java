/*
 * Attaches Activity_Generalize's views to its fields and its share button to onViewClicked, and
 * undoes both in unbind. The one-argument constructor looks views up in the window's decor view,
 * so the content view must be set first; a missing or wrongly typed view makes the Utils lookups
 * throw. The share view is kept in a field only so unbind can remove its listener.
 */
package com.cn.altetix.ui.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.altetix.R;
import com.pelvonex.common.widget.CenterTitleToolbar;

public class Activity_Generalize_ViewBinding implements Unbinder {
  private Activity_Generalize target;

  private View txtShareView;

  @UiThread
  public Activity_Generalize_ViewBinding(Activity_Generalize target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_Generalize_ViewBinding(final Activity_Generalize target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", CenterTitleToolbar.class);
    target.imgEwm = Utils.findRequiredViewAsType(source, R.id.img_ewm, "field 'imgEwm'", ImageView.class);
    target.txtLink = Utils.findRequiredViewAsType(source, R.id.txt_link, "field 'txtLink'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_share, "method 'onViewClicked'");
    txtShareView = view;
    // ButterKnife's debouncing listener drops repeat clicks that arrive before the main thread has
    // caught up, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_Generalize target = this.target;
    // unbind works once: target is cleared here, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.imgEwm = null;
    target.txtLink = null;

    txtShareView.setOnClickListener(null);
    txtShareView = null;
  }
}
