/*
 * Toolbar whose title is shown in its own centered TextView instead of the built-in title.
 * setTitle, getTitle and setTitleTextColor all use that view, which is created on first use. It is
 * styled as an action bar title, kept on one line and ellipsized at the end.
 */
package com.pelvonex.common.widget;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.cn.altetix.R;

/**
 * 标题居中的 Toolbar
 */
public class CenterTitleToolbar extends Toolbar {
    // no initializer: Toolbar's constructor may already call setTitle
    private TextView mTitleView;

    public CenterTitleToolbar(Context context) {
        super(context);
    }

    public CenterTitleToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterTitleToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Created and added as a centered child only once; later calls return the same view.
     */
    private TextView titleView() {
        if (mTitleView == null) {
            mTitleView = new TextView(getContext());
            mTitleView.setTextAppearance(getContext(), R.style.TextAppearance_AppCompat_Widget_ActionBar_Title);
            mTitleView.setSingleLine();
            mTitleView.setEllipsize(TextUtils.TruncateAt.END);
            addView(mTitleView, new Toolbar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        return mTitleView;
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView().setText(title);
    }

    @Override
    public CharSequence getTitle() {
        // Returns null while the view has not been created, without creating it.
        return mTitleView == null ? null : mTitleView.getText();
    }

    @Override
    public void setTitleTextColor(int color) {
        titleView().setTextColor(color);
    }
}
