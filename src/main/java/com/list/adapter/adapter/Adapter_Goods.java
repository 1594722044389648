/*
 * Renders products as cards in a two-column grid with image, name, price, sales count, a
 * self-operated badge and a commission line. Tapping a card opens the product detail screen with
 * that product's id. Margins alternate by position parity so the outer edges get a full margin and
 * the gap between the two columns totals one margin.
 */
package com.list.adapter.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.ImageHelper;
import com.cn.altetix.R;
import com.cn.altetix.bean.Bean_Goods;
import com.cn.altetix.ui.goods.Activity_GoodsDetail;
import com.cn.altetix.widget.RatioImageView;
import com.pelvonex.common.utils.IntentUtil;

import java.util.List;

public class Adapter_Goods extends RecyclerView.Adapter<Adapter_Goods.ViewHolderGoods> {
    private Context context;
    private List<Bean_Goods> products;

    /**
     * Only swaps the list reference; no notify method is called.
     */
    public void setData(List<Bean_Goods> products) {
        this.products = products;
    }

    @Override
    public ViewHolderGoods onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_goods_grid, parent, false);
        return new ViewHolderGoods(view);
    }

    @Override
    public void onBindViewHolder(ViewHolderGoods holder, int position) {
        Bean_Goods product = products.get(position);
        // Set on every bind because holders are recycled between rows.
        holder.mImageView.setRatio(1.1666666f);
        ImageHelper.load(context, product.getImg(), holder.mImageView);
        holder.mNameView.setText(product.getName());
        // The price gets a yuan sign prefix, and the sales count follows a purchased label.
        holder.mPriceView.setText("¥" + product.getSell_price());
        holder.mMarketPriceView.setText("已购买：" + product.getSale());
        // For a non-zero uid the brand name is written, but the next line hides the view, so the
        // badge shows only for uid 0.
        holder.txtZY.setText(product.getUid()==0?"自营":product.getBrand_name());
        holder.txtZY.setVisibility(product.getUid()==0?View.VISIBLE:View.GONE);
        holder.txtCommission.setText("返利：¥"+(product.getCommission()));
        // Copied to a final local so the click listener opens the product bound at this moment.
        final int id = product.getId();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Activity_GoodsDetail.class);
                intent.putExtra(IntentUtil.KEY_ID, id);
                IntentUtil.startActivity(context, intent);
            }
        });

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin_horizontal = context.getResources().getDimensionPixelSize(R.dimen.margin);
        // Even positions are treated as the left column. With a 20px margin they get 20 left and
        // 10 right, odd ones get 10 left and 20 right, so cards sit 20px apart; top and bottom get
        // 10 each.
        if (position % 2 == 0) {
            layoutParams.setMargins(margin_horizontal,  margin_horizontal / 2
                    , margin_horizontal / 2,  margin_horizontal / 2);
        } else {
            layoutParams.setMargins(margin_horizontal / 2,  margin_horizontal / 2
                    , margin_horizontal, margin_horizontal / 2);
        }

        holder.itemView.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty.
        return products != null ? products.size() : 0;
    }

    public static class ViewHolderGoods extends RecyclerView.ViewHolder {
        RatioImageView mImageView;
        TextView mNameView;
        TextView mPriceView;
        TextView mMarketPriceView;
        RelativeLayout mZiYing;
        TextView txtZY,txtCommission;

        ViewHolderGoods(View itemView) {
            super(itemView);
            mImageView = (RatioImageView) itemView.findViewById(R.id.image_view);
            mNameView = (TextView) itemView.findViewById(R.id.name_tv);
            mPriceView = (TextView) itemView.findViewById(R.id.price_tv);
            mMarketPriceView = (TextView) itemView.findViewById(R.id.market_price_tv);
            mZiYing = (RelativeLayout) itemView.findViewById(R.id.rl_ziying);
            txtZY = (TextView) itemView.findViewById(R.id.ziying);
            txtCommission = (TextView) itemView.findViewById(R.id.txt_commission);
        }
    }

}
