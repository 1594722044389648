/*
 * Grid adapter for CollectBean items that inflates item_goods_grid rows and binds their views
 * through ButterKnife. It reports a fixed row count and, when binding a row, only sets the image's
 * aspect ratio.
 */
package com.cn.altetix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.altetix.R;
import com.cn.altetix.bean.CollectBean;
import com.cn.altetix.widget.RatioImageView;
import com.pelvonex.common.adapter.SwipeRefreshAdapter;

public class SalesAdapter extends SwipeRefreshAdapter<CollectBean> {

    private final Context context;

    public SalesAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder2(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_goods_grid,
                parent, false));
    }

    @Override
    public int getCount() {
        // Always 20 rows, whatever data the base adapter holds.
        return 20;
    }

    @Override
    public void onBindViewHolder2(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;

        // 70f forces float division, giving about 1.17 as the width-to-height ratio; 70 / 60 in
        // ints would give 1.
        vh.mImageView.setRatio(70f / 60); // 宽高比
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image_view)
        RatioImageView mImageView;
        @BindView(R.id.name_tv)
        TextView mNameView;
        @BindView(R.id.price_tv)
        TextView mPriceView;
        @BindView(R.id.market_price_tv)
        TextView mMarketPriceView;

        ViewHolder(View itemView) {
            super(itemView);
            // Fills the four annotated fields from itemView through the matching binding class.
            ButterKnife.bind(this, itemView);
        }
    }
}
