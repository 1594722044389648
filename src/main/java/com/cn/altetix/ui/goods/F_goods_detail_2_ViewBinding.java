/*
 * Connects F_goods_detail_2's annotated fields and click handler to the views under a given root.
 * The constructor looks up each id in source, casts it to the field's type and stores it on the
 * fragment. The upload and more-reviews views also get click listeners that forward to
 * onViewClicked. unbind undoes all of this exactly once, so the fragment's callbacks can tell from
 * null fields that its views are gone.
 */
package com.cn.altetix.ui.goods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.altetix.R;
import com.github.why168.LoopViewPagerLayout;
import com.pelvonex.common.widget.CircleImageView;

public class F_goods_detail_2_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. unbind sets it to null, which is how a second unbind is detected.
     */
    private F_goods_detail_2 target;

    /**
     * The two clickable views are kept so that unbind can remove their listeners.
     */
    private View txtUploadView;
    private View txtMoreReviewView;

    /**
     * Every lookup uses the "required" variant, so a view that is missing from the layout or has
     * another type fails here, with the quoted field description in the message, rather than
     * leaving a null field. Must run on the UI thread.
     */
    @UiThread
    public F_goods_detail_2_ViewBinding(final F_goods_detail_2 target, View source) {
        this.target = target;

        target.tvGoodDetailTuodong =
                Utils.findRequiredViewAsType(source, R.id.tv_good_detail_tuodong, "field 'tvGoodDetailTuodong'", TextView.class);
        target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", CustScrollView.class);
        target.mLoopViewPagerLayout = Utils.findRequiredViewAsType(source,
                R.id.mLoopViewPagerLayout, "field 'mLoopViewPagerLayout'", LoopViewPagerLayout.class);
        target.txt_goodsname = Utils.findRequiredViewAsType(source, R.id.txt_goodsname, "field 'txt_goodsname'", TextView.class);
        target.txt_goodsprice = Utils.findRequiredViewAsType(source, R.id.txt_goodsprice, "field 'txt_goodsprice'", TextView.class);
        target.txt_goods_salecount = Utils.findRequiredViewAsType(source,
                R.id.txt_goods_salecount, "field 'txt_goods_salecount'", TextView.class);
        target.layout_goodsreview = Utils.findRequiredViewAsType(source,
                R.id.layout_goods_review, "field 'layout_goodsreview'", LinearLayout.class);
        target.layout_keeper = Utils.findRequiredViewAsType(source, R.id.layout_keeper, "field 'layout_keeper'", RelativeLayout.class);
        target.img_keeper_head = Utils.findRequiredViewAsType(source, R.id.img_keeper_head, "field 'img_keeper_head'", CircleImageView.class);
        target.txt_keeper_name = Utils.findRequiredViewAsType(source, R.id.txt_keeper_name, "field 'txt_keeper_name'", TextView.class);
        target.txt_keeper_fans = Utils.findRequiredViewAsType(source, R.id.txt_keeper_fans, "field 'txt_keeper_fans'", TextView.class);
        // One lookup serves both the txt_upload field and its click handler.
        // DebouncingOnClickListener guards against rapid repeated clicks before forwarding the
        // click to the fragment.
        View view = Utils.findRequiredView(source, R.id.txt_upload, "field 'txt_upload' and method 'onViewClicked'");
        target.txt_upload = Utils.castView(view, R.id.txt_upload, "field 'txt_upload'", TextView.class);
        txtUploadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tv_goods_params = Utils.findRequiredViewAsType(source, R.id.tv_goods_params, "field 'tv_goods_params'", TextView.class);
        // The same view variable is reused for the more-reviews view, which is wired the same way.
        view = Utils.findRequiredView(source, R.id.txt_more_review, "field 'txt_more_review' and method 'onViewClicked'");
        target.txt_more_review = Utils.castView(view, R.id.txt_more_review, "field 'txt_more_review'", TextView.class);
        txtMoreReviewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.img_user_head = Utils.findRequiredViewAsType(source, R.id.img_user_head, "field 'img_user_head'", CircleImageView.class);
        target.txt_user_name = Utils.findRequiredViewAsType(source, R.id.txt_user_name, "field 'txt_user_name'", TextView.class);
        target.txt_review = Utils.findRequiredViewAsType(source, R.id.txt_review, "field 'txt_review'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads target into a local and clears the field first, so a second call throws
        // IllegalStateException instead of touching the fragment again.
        F_goods_detail_2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments the fragment's network callbacks find null views and skip their
        // updates.
        target.tvGoodDetailTuodong = null;
        target.scrollview = null;
        target.mLoopViewPagerLayout = null;
        target.txt_goodsname = null;
        target.txt_goodsprice = null;
        target.txt_goods_salecount = null;
        target.layout_goodsreview = null;
        target.layout_keeper = null;
        target.img_keeper_head = null;
        target.txt_keeper_name = null;
        target.txt_keeper_fans = null;
        target.txt_upload = null;
        target.tv_goods_params = null;
        target.txt_more_review = null;
        target.img_user_head = null;
        target.txt_user_name = null;
        target.txt_review = null;

        // Removing the listeners drops the references from the views back to this binding and the
        // fragment.
        txtUploadView.setOnClickListener(null);
        txtUploadView = null;
        txtMoreReviewView.setOnClickListener(null);
        txtMoreReviewView = null;
    }
}
