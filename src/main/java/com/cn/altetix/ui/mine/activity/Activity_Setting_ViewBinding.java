/*
 * Binds Activity_Setting's toolbar, help, feedback, version row, current-version text and quit
 * views into its fields. Four of them share one click handler, onViewClicked(View), which receives
 * the clicked view; the current-version text has only a field. The click views are also held here
 * so unbind can detach their listeners after clearing the activity's fields, and unbind is valid
 * once.
 */
package com.cn.altetix.ui.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.altetix.R;
import com.pelvonex.common.widget.CenterTitleToolbar;

public class Activity_Setting_ViewBinding implements Unbinder {
  private Activity_Setting target;

  /**
   * One stored view per clickable view; each is used only to remove its listener in unbind.
   */
  private View txtHelpView;
  private View txtIdeaView;
  private View mySettingVersionView;
  private View quitView;

  @UiThread
  public Activity_Setting_ViewBinding(Activity_Setting target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_Setting_ViewBinding(final Activity_Setting target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", CenterTitleToolbar.class);
    view = Utils.findRequiredView(source, R.id.txt_help, "field 'txtHelp' and method 'onViewClicked'");
    target.txtHelp = Utils.castView(view, R.id.txt_help, "field 'txtHelp'", TextView.class);
    txtHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_idea, "field 'txtIdea' and method 'onViewClicked'");
    target.txtIdea = Utils.castView(view, R.id.txt_idea, "field 'txtIdea'", TextView.class);
    txtIdeaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only: found and cast in one step, with no listener.
    target.mySettingCurrentV = Utils.findRequiredViewAsType(source, R.id.my_setting_currentV, "field 'mySettingCurrentV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.my_setting_version, "field 'mySettingVersion' and method 'onViewClicked'");
    // The version row is a LinearLayout, so a tap anywhere on the row reaches the handler.
    target.mySettingVersion = Utils.castView(view, R.id.my_setting_version, "field 'mySettingVersion'", LinearLayout.class);
    mySettingVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.quit, "field 'quit' and method 'onViewClicked'");
    target.quit = Utils.castView(view, R.id.quit, "field 'quit'", TextView.class);
    quitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_Setting target = this.target;
    // A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.txtHelp = null;
    target.txtIdea = null;
    target.mySettingCurrentV = null;
    target.mySettingVersion = null;
    target.quit = null;

    // Listeners are removed before the stored views are dropped, so these views no longer hold a
    // listener that calls into the activity.
    txtHelpView.setOnClickListener(null);
    txtHelpView = null;
    txtIdeaView.setOnClickListener(null);
    txtIdeaView = null;
    mySettingVersionView.setOnClickListener(null);
    mySettingVersionView = null;
    quitView.setOnClickListener(null);
    quitView = null;
  }
}
