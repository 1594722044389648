/*
 * Forwards RecyclerView's create, bind and count callbacks to abstract methods with other names,
 * so subclasses implement onCreateViewHolder2, onBindViewHolder2 and getCount instead.
 */
package com.pelvonex.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * 子类提供条目数、创建与绑定
 */
public abstract class SwipeRefreshAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;

    public SwipeRefreshAdapter(Context context) {
        mContext = context;
    }

    public abstract RecyclerView.ViewHolder onCreateViewHolder2(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder2(RecyclerView.ViewHolder holder, int position);

    /**
     * Used unchanged as getItemCount. This class adds no header or footer rows.
     */
    public abstract int getCount();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder2(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder2(holder, position);
    }

    @Override
    public int getItemCount() {
        return getCount();
    }
}
