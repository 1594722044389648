/*
 * Looks up Activity_Search's search box, labels, tag layout and result list and stores them in its
 * fields, and routes clicks on the delete icon to onViewClicked; unbind undoes both. The
 * one-argument constructor binds against the activity's window decor view, so it can only run
 * after the activity's layout is set.
 */
package com.cn.altetix.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.altetix.R;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.ui.FlowTagLayout;

public class Activity_Search_ViewBinding implements Unbinder {
  private Activity_Search target;

  /**
   * Kept apart from target.imgDel so unbind can still detach the listener after the target's
   * fields are cleared.
   */
  private View imgDelView;

  @UiThread
  public Activity_Search_ViewBinding(Activity_Search target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_Search_ViewBinding(final Activity_Search target, View source) {
    this.target = target;

    View view;
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", EditText.class);
    target.cancle = Utils.findRequiredViewAsType(source, R.id.cancle, "field 'cancle'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", FlowTagLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", LRecyclerView.class);
    target.txtType = Utils.findRequiredViewAsType(source, R.id.txt_type, "field 'txtType'", TextView.class);
    target.txtSearchType = Utils.findRequiredViewAsType(source, R.id.txt_search_type, "field 'txtSearchType'", TextView.class);
    // Fetched untyped first because the same view both fills the field and takes the listener; the
    // cast follows.
    view = Utils.findRequiredView(source, R.id.img_del, "field 'imgDel' and method 'onViewClicked'");
    target.imgDel = Utils.castView(view, R.id.img_del, "field 'imgDel'", ImageView.class);
    imgDelView = view;
    // The debouncing listener drops repeat taps that land before the previous click has been
    // handled.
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
    Activity_Search target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search = null;
    target.cancle = null;
    target.back = null;
    target.gridview = null;
    target.mRecyclerView = null;
    target.txtType = null;
    target.txtSearchType = null;
    target.imgDel = null;

    // Detaching the listener drops the anonymous class's hold on the activity.
    imgDelView.setOnClickListener(null);
    imgDelView = null;
  }
}
