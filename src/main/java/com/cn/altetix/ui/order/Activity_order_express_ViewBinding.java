/*
 * Binds Activity_order_express's toolbar, courier and tracking-number fields and submit button,
 * and makes a click on the button call onViewClicked(). The button's view is stored so unbind can
 * detach its listener. unbind throws if it is called a second time.
 */
package com.cn.altetix.ui.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.altetix.R;
import com.pelvonex.common.widget.CenterTitleToolbar;

public class Activity_order_express_ViewBinding implements Unbinder {
  private Activity_order_express target;

  private View txtReferView;

  @UiThread
  public Activity_order_express_ViewBinding(Activity_order_express target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_order_express_ViewBinding(final Activity_order_express target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", CenterTitleToolbar.class);
    target.edtExpressName = Utils.findRequiredViewAsType(source, R.id.edt_express_name, "field 'edtExpressName'", EditText.class);
    target.edtExpressCode = Utils.findRequiredViewAsType(source, R.id.edt_express_code, "field 'edtExpressCode'", EditText.class);
    // Found first and then cast, because the same view is needed both for the field and for the
    // listener.
    view = Utils.findRequiredView(source, R.id.txt_refer, "field 'txtRefer' and method 'onViewClicked'");
    target.txtRefer = Utils.castView(view, R.id.txt_refer, "field 'txtRefer'", TextView.class);
    txtReferView = view;
    // The debouncing listener drops a quick repeat tap, on top of the activity disabling the
    // button during its request.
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
    Activity_order_express target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.edtExpressName = null;
    target.edtExpressCode = null;
    target.txtRefer = null;

    // Clearing the listener releases the anonymous class's reference to the activity.
    txtReferView.setOnClickListener(null);
    txtReferView = null;
  }
}
