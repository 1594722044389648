/*
 * Maps each list data bean class to a view type id and builds the matching view holder for that
 * id.
 */
package com.list.type;

import android.view.View;

import com.list.bean.Category;
import com.list.bean.HeadIndex;
import com.list.bean.ProductList;
import com.list.holder.BetterViewHolder;

/**
 * 列表条目类型工厂
 */
public interface TypeFactory {

    // 每种数据类对应一个类型方法
    int type(Category cat);
    int type(ProductList cat);
    int type(HeadIndex cat);

    BetterViewHolder onCreateViewHolder(View view, int viewType);
}
