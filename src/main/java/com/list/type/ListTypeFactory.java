/*
 * Maps each home-list item class to a view type, and maps a view type back to a holder. The view
 * types are layout ids, so the view type alone says which layout to inflate. An inflated view is
 * then passed to onCreateViewHolder together with its type.
 */
package com.list.type;

import android.content.Context;
import android.view.View;

import com.cn.altetix.R;
import com.list.bean.Category;
import com.list.bean.HeadIndex;
import com.list.bean.ProductList;
import com.list.holder.BetterViewHolder;
import com.list.holder.ViewHolderIndexGoods;
import com.list.holder.ViewHolderIndexHead;
import com.list.holder.ViewHolderIndexTitle;

/**
 * 首页列表：条目类型即其布局 id
 */
public class ListTypeFactory implements TypeFactory {
    private static final int TYPE_HEAD = R.layout.item_index_head;
    private static final int TYPE_TITLE = R.layout.item_index_title;
    private static final int TYPE_GOODS = R.layout.item_index_goods;

    /**
     * Only the head holder receives this context.
     */
    private Context mContext;

    public ListTypeFactory(Context context) {
        this.mContext = context;
    }

    @Override
    public int type(Category cat) {
        return TYPE_TITLE;
    }

    @Override
    public int type(ProductList cat) {
        return TYPE_GOODS;
    }

    @Override
    public int type(HeadIndex cat) {
        return TYPE_HEAD;
    }

    @Override
    public BetterViewHolder onCreateViewHolder(View view, int viewType) {
        // An unknown type throws an exception instead of returning null, so a mismatch between
        // type and holder shows up at once.
        switch (viewType) {
            case TYPE_HEAD:
                return new ViewHolderIndexHead(mContext, view);
            case TYPE_TITLE:
                return new ViewHolderIndexTitle(view);
            case TYPE_GOODS:
                return new ViewHolderIndexGoods(view);
            default:
                throw new IllegalArgumentException("viewType " + viewType);
        }
    }
}
