/*
 * Binds goods records into list rows that have two modes. In edit mode each row shows a check
 * view, whose state is kept in mapCheck. In manage mode, tapping a row opens the goods modify
 * screen for a result instead of the detail screen. setEdit and setCheck redraw all rows, while
 * setManage only changes the flag read by the row click listener. mapCheck is public, so the ids
 * of the selected rows can be read from its values.
 */
package com.list.adapter.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.app.BaseActivity;
import com.app.ImageHelper;
import com.cn.altetix.R;
import com.cn.altetix.bean.Bean_Goods;
import com.cn.altetix.ui.goods.Activity_GoodsDetail;
import com.cn.altetix.ui.shop.Activity_Goods_Modify;
import com.cn.altetix.widget.RatioImageView;
import com.list.base.ListBaseAdapter;
import com.list.base.SuperViewHolder;
import com.pelvonex.common.utils.IntentUtil;

import java.util.HashMap;
import java.util.Map;

public class LAdapterGoods_list extends ListBaseAdapter<Bean_Goods> {


    public boolean isManage; //是否管理
    public boolean isEdit; //是否在编辑中
    /**
     * Selected rows: the key is the position in the data list and the value is that item's goods
     * id; an absent key means the row is unchecked.
     */
    public Map<Integer, Integer> mapCheck = new HashMap<>();

    /**
     * Only stores the flag, without a redraw; the row click listener reads it at tap time, so no
     * rebind is needed.
     */
    public void setManage(boolean isManage) {
        this.isManage = isManage;
    }

    /**
     * Redraws so every bound row shows or hides its check view at once.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
        notifyDataSetChanged();
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * Selecting all adds an entry for every current position; for example, three items give keys
     * 0, 1 and 2 with their ids. Deselecting empties the map. The redraw then brings every check
     * view into line with the map.
     */
    public void setCheck(boolean allIsCheck) {
        if (allIsCheck) {
            for (int i = 0; i < getDataList().size(); i++) {
                mapCheck.put(i, mDataList.get(i).getId());
            }
        } else {
            mapCheck.clear();
        }
        notifyDataSetChanged();
    }

    public LAdapterGoods_list(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_goods_list;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final Bean_Goods item = mDataList.get(position);
        TextView txtCheck = holder.getView(R.id.check);
        final RatioImageView mImageView = holder.getView(R.id.image_view);
        TextView mNameView = holder.getView(R.id.name_tv);
        TextView mPriceView = holder.getView(R.id.price_tv);
        TextView mMarketPriceView = holder.getView(R.id.market_price_tv);
        TextView txtZY = holder.getView(R.id.ziying);
        TextView txtCommission = holder.getView(R.id.txt_commission);

        if (isEdit) {
            txtCheck.setVisibility(View.VISIBLE);
            // The checked state is read from the map rather than left on the view, because a
            // reused view may still show another row's state.
            txtCheck.setSelected(mapCheck.containsKey(position));
        } else {
            // INVISIBLE rather than GONE keeps the space of the check view, so the row layout does
            // not shift when edit mode is turned off.
            txtCheck.setVisibility(View.INVISIBLE);
        }

        mImageView.setRatio(7f / 6f);
        ImageHelper.load(mContext, item.getImg(), mImageView);

        mNameView.setText(item.getName());
        mPriceView.setText("¥" + item.getSell_price());
        mMarketPriceView.setText("已购买：" + item.getSale());

        txtZY.setText(item.getUid() == 0 ? "自营" : "");
        txtZY.setText(item.getUid() == 0 ? "自营" : item.getBrand_name());
        txtZY.setVisibility(item.getUid() == 0 ? View.VISIBLE : View.GONE);
        txtCommission.setText("返利：¥" + item.getCommission());

        final int id = item.getId();
        txtCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView txt_check = (TextView) v;
                // Toggling updates both the map and this view directly, with no list redraw.
                if (mapCheck.containsKey(position)) {
                    mapCheck.remove(position);
                    txt_check.setSelected(false);
                } else {
                    mapCheck.put(position, id);
                    txt_check.setSelected(true);
                }
            }
        });


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Manage mode starts the modify screen with request code 1 through the hosting
                // activity, so the context must be a BaseActivity. Otherwise the detail screen
                // opens.
                if (isManage) {
                    Intent intent = new Intent(mContext, Activity_Goods_Modify.class);
                    intent.putExtra(IntentUtil.KEY_ID, id);
                    ((BaseActivity) mContext).startActivityForResult(intent, 1);
                } else {
                    Intent intent = new Intent(mContext, Activity_GoodsDetail.class);
                    intent.putExtra(IntentUtil.KEY_ID, id);
                    IntentUtil.startActivity(mContext, intent);
                }
            }
        });

    }
}
