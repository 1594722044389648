/*
 * Binds goods records into cells of a two-column grid. Each bind loads the image at a fixed 7:6
 * ratio and fills in the name, price, sales count and commission. It shows the label view only for
 * items whose uid is 0. Tapping a cell opens the goods detail screen, with the goods id as the
 * extra. Margins depend on whether the position is even or odd, so the two columns get matching
 * outer gutters and share one middle gutter.
 */
package com.list.adapter.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.ImageHelper;
import com.cn.altetix.R;
import com.cn.altetix.bean.Bean_Goods;
import com.cn.altetix.ui.goods.Activity_GoodsDetail;
import com.cn.altetix.widget.RatioImageView;
import com.list.base.ListBaseAdapter;
import com.list.base.SuperViewHolder;
import com.pelvonex.common.utils.IntentUtil;

public class LAdapterGoods extends ListBaseAdapter<Bean_Goods> {


    public LAdapterGoods(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_goods_grid;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final Bean_Goods item = mDataList.get(position);
        final RatioImageView mImageView = holder.getView(R.id.image_view);
        TextView mNameView = holder.getView(R.id.name_tv);
        TextView mPriceView = holder.getView(R.id.price_tv);
        TextView mMarketPriceView = holder.getView(R.id.market_price_tv);

        RelativeLayout layoutZiying = holder.getView(R.id.rl_ziying);
        TextView txtZY = holder.getView(R.id.ziying);
        TextView txtCommission = holder.getView(R.id.txt_commission);

        // The ratio is set again on every bind because the holder's view can be reused for another
        // position.
        mImageView.setRatio(7f / 6f);
        ImageHelper.load(mContext, item.getImg(), mImageView);

        mNameView.setText(item.getName());
        mPriceView.setText("¥" + item.getSell_price());
        mMarketPriceView.setText("已购买：" + item.getSale());

        txtZY.setText(item.getUid() == 0 ? "自营" : "");
        txtZY.setText(item.getUid() == 0 ? "自营" : item.getBrand_name());
        // The label shows only when uid is 0; for any other uid the text set above stays in the
        // view but is not displayed.
        txtZY.setVisibility(item.getUid() == 0 ? View.VISIBLE : View.GONE);
        txtCommission.setText("返利：¥" + item.getCommission());

        // The id is copied into a final local so the anonymous click listener can capture the id
        // of the item bound here.
        final int id = item.getId();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, Activity_GoodsDetail.class);
                intent.putExtra(IntentUtil.KEY_ID, id);
                IntentUtil.startActivity(mContext, intent);
            }
        });

        //瀑布流
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin_horizontal = mContext.getResources().getDimensionPixelSize(R.dimen.margin);

        // With a margin of 20px, position 0 gets left 20, top 10, right 10, bottom 10, and
        // position 1 gets left 10, right 20. Two neighbouring cells then leave 10 + 10 = 20px
        // between them, the same as each outer edge.
        if (position % 2 == 0) {
            lp.setMargins(margin_horizontal, margin_horizontal / 2, margin_horizontal / 2, margin_horizontal / 2);
        } else {
            lp.setMargins(margin_horizontal / 2, margin_horizontal / 2, margin_horizontal, margin_horizontal / 2);
        }
        // New layout params are assigned on every bind, so a reused view does not keep the margins
        // of the other column.
        holder.itemView.setLayoutParams(lp);
    }

}
