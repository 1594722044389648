/*
 * Row holder that nests a two-column grid RecyclerView with its own goods adapter. The grid and
 * adapter are created once per holder and refilled on each bind.
 */
package com.list.holder;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cn.altetix.R;
import com.list.adapter.adapter.Adapter_Goods;
import com.list.bean.ProductList;
import com.list.bean.Visitable;

/**
 * 首页商品行：两列商品卡片，点击进入商品详情
 */
public class ViewHolderIndexGoods extends BetterViewHolder {
    private Adapter_Goods adapter;

    public ViewHolderIndexGoods(View itemView) {
        super(itemView);
        RecyclerView recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_goods);
        recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 2));
        // Turns nested scrolling off so the inner grid does not scroll by itself and the outer
        // list handles scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new Adapter_Goods();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bindItem(Visitable visitable) {
        // The cast depends on the factory pairing this holder only with ProductList rows.
        // notifyDataSetChanged then redraws every cell for the new list.
        adapter.setData(((ProductList) visitable).getProducts());
        adapter.notifyDataSetChanged();
    }
}
