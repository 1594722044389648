/*
 * Binds the annotated view fields of Activity_shopinfo and its location click handler to views
 * found under a given root, and clears them again on unbind. The one-argument constructor uses the
 * activity's window decor view as that root. Each lookup throws if the id is missing or the view
 * has the wrong type, and the message names the field. unbind may run once; a second call throws.
 */
package com.cn.altetix.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.altetix.R;
import com.github.why168.LoopViewPagerLayout;
import com.ui.PullScrollView;
import com.pelvonex.common.widget.CenterTitleToolbar;

public class Activity_shopinfo_ViewBinding implements Unbinder {
	private Activity_shopinfo target;

	/**
	 * Kept only so unbind can remove the click listener set on it.
	 */
	private View imgLocView;

	@UiThread
	public Activity_shopinfo_ViewBinding(Activity_shopinfo target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public Activity_shopinfo_ViewBinding(final Activity_shopinfo target, View source) {
		this.target = target;

		View view;
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", CenterTitleToolbar.class);
		target.mLoopViewPagerLayout = Utils.findRequiredViewAsType(source, R.id.mLoopViewPagerLayout, "field 'mLoopViewPagerLayout'", LoopViewPagerLayout.class);
		target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", PullScrollView.class);
		target.edtShopName = Utils.findRequiredViewAsType(source, R.id.edt_shop_name, "field 'edtShopName'", EditText.class);
		target.edtShopAuth = Utils.findRequiredViewAsType(source, R.id.edt_shop_auth, "field 'edtShopAuth'", TextView.class);
		target.edtShopAddr = Utils.findRequiredViewAsType(source, R.id.edt_shop_addr, "field 'edtShopAddr'", EditText.class);
		target.edtShopCall = Utils.findRequiredViewAsType(source, R.id.edt_shop_call, "field 'edtShopCall'", EditText.class);
		target.edtShopInfo = Utils.findRequiredViewAsType(source, R.id.edt_shop_info, "field 'edtShopInfo'", EditText.class);
		target.txtAddImg = Utils.findRequiredViewAsType(source, R.id.txt_add_img, "field 'txtAddImg'", TextView.class);
		view = Utils.findRequiredView(source, R.id.img_loc, "method 'onViewClicked'");
		imgLocView = view;
		// DebouncingOnClickListener drops clicks that come in quick succession, so one tap starts
		// one location request.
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
		Activity_shopinfo target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// target is cleared first, so a repeated unbind fails the check above.
		this.target = null;

		target.toolbar = null;
		target.mLoopViewPagerLayout = null;
		target.refreshLayout = null;
		target.edtShopName = null;
		target.edtShopAuth = null;
		target.edtShopAddr = null;
		target.edtShopCall = null;
		target.edtShopInfo = null;
		target.txtAddImg = null;

		// Removing the listener drops the view's reference to the activity, which the anonymous
		// listener holds.
		imgLocView.setOnClickListener(null);
		imgLocView = null;
	}
}
