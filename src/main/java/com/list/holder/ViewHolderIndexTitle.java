/*
 * Row holder with a single text view that shows a Category's name.
 */
package com.list.holder;

import android.view.View;
import android.widget.TextView;

import com.cn.altetix.R;
import com.list.bean.Category;
import com.list.bean.Visitable;

/**
 * 首页分区标题行，如“热销商品”
 */
public class ViewHolderIndexTitle extends BetterViewHolder {
    private TextView txtTitle;

    public ViewHolderIndexTitle(View itemView) {
        super(itemView);
        txtTitle = (TextView) itemView.findViewById(R.id.txt_title);
    }

    @Override
    public void bindItem(Visitable visitable) {
        // The cast depends on ListTypeFactory mapping Category to this holder; any other Visitable
        // throws ClassCastException.
        txtTitle.setText(((Category) visitable).getName());
    }
}
