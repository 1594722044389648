/*
 * Adapts a list of Visitable items to a RecyclerView. Each item reports its view type through the
 * shared TypeFactory, that type is inflated as a layout, the factory builds the holder for it, and
 * the item is handed to holder.bindItem.
 */
package com.cn.altetix.ui.home;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.list.bean.Visitable;
import com.list.holder.BetterViewHolder;
import com.list.type.TypeFactory;

import java.util.List;

/**
 * 首页列表：每个条目经 TypeFactory 给出类型（布局 id）和 ViewHolder
 */
public class MainAdapter extends RecyclerView.Adapter<BetterViewHolder> {
    private TypeFactory typeFactory;
    private List<Visitable> models;

    public MainAdapter(TypeFactory typeFactory, List<Visitable> models) {
        this.typeFactory = typeFactory;
        this.models = models;
    }

    @Override
    public BetterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return typeFactory.onCreateViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(BetterViewHolder holder, int position) {
        holder.bindItem(models.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        return models.get(position).type(typeFactory);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so get is never called on it.
        return models != null ? models.size() : 0;
    }
}
