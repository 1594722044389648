/*
 * Base holder for the home list. Each subclass casts the Visitable to the class its view type
 * expects and binds it in bindItem.
 */
package com.list.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.list.bean.Visitable;

/**
 * 首页列表条目的 ViewHolder：按条目数据绑定
 */
public abstract class BetterViewHolder extends RecyclerView.ViewHolder {

    public BetterViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindItem(Visitable visitable);
}
