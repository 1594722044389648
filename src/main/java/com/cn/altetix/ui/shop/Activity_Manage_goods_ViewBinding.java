/*
 * Looks up Activity_Manage_goods's toolbar, list, tab group and its three tabs, and sends clicks
 * on the add and edit labels to one onViewClicked(View) method. Unbind clears every field and
 * detaches both listeners.
 */
package com.cn.altetix.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.altetix.R;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.pelvonex.common.widget.CenterTitleToolbar;

public class Activity_Manage_goods_ViewBinding implements Unbinder {
  private Activity_Manage_goods target;

  /**
   * The clickable views are kept here so their listeners can be removed after the target fields
   * are nulled.
   */
  private View txtAddView;
  private View txtEditView;

  @UiThread
  public Activity_Manage_goods_ViewBinding(Activity_Manage_goods target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_Manage_goods_ViewBinding(final Activity_Manage_goods target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a missing view reports both in its
    // error.
    view = Utils.findRequiredView(source, R.id.txt_add, "field 'txtAdd' and method 'onViewClicked'");
    target.txtAdd = Utils.castView(view, R.id.txt_add, "field 'txtAdd'", TextView.class);
    txtAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both listeners pass the clicked view through, so the single handler tells add from edit
        // by that view.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_edit, "field 'txtEdit' and method 'onViewClicked'");
    target.txtEdit = Utils.castView(view, R.id.txt_edit, "field 'txtEdit'", TextView.class);
    txtEditView = view;
    // A separate listener instance for the edit label, behaving like the add one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", CenterTitleToolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", LRecyclerView.class);
    // The tab group and its three buttons are bound as fields only; no check listener is set here.
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", RadioGroup.class);
    target.tabLeft = Utils.findRequiredViewAsType(source, R.id.tab_left, "field 'tabLeft'", RadioButton.class);
    target.tabCenter = Utils.findRequiredViewAsType(source, R.id.tab_center, "field 'tabCenter'", RadioButton.class);
    target.tabRight = Utils.findRequiredViewAsType(source, R.id.tab_right, "field 'tabRight'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_Manage_goods target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtAdd = null;
    target.txtEdit = null;
    target.toolbar = null;
    target.mRecyclerView = null;
    target.tab = null;
    target.tabLeft = null;
    target.tabCenter = null;
    target.tabRight = null;

    // Listeners are detached before the view references are dropped, releasing the anonymous
    // classes' hold on the activity.
    txtAddView.setOnClickListener(null);
    txtAddView = null;
    txtEditView.setOnClickListener(null);
    txtEditView = null;
  }
}
