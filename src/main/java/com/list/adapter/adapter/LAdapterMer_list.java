/*
 * Binds shop records into list rows. The image view is kept square and only the first entry of a
 * comma-separated picture field is loaded. The name and phone are filled in, and tapping a row
 * opens the shop info screen with the record id under the "id" extra.
 */
package com.list.adapter.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.ImageHelper;
import com.cn.altetix.R;
import com.cn.altetix.ui.shop.Activity_merinfo;
import com.cn.altetix.widget.RatioImageView;
import com.list.base.ListBaseAdapter;
import com.list.base.SuperViewHolder;
import com.list.bean.Bean_Mer;

/**
 * 店铺
 */
public class LAdapterMer_list extends ListBaseAdapter<Bean_Mer> {


    public LAdapterMer_list(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_shop_list;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final Bean_Mer item = mDataList.get(position);
        final RatioImageView mImageView = (RatioImageView) holder.getView(R.id.image_view);
        TextView mNameView = (TextView) holder.getView(R.id.name_tv);
        TextView txtPhone = holder.getView(R.id.txt_tel);
        TextView txtAddr = holder.getView(R.id.txt_addr);

        mImageView.setRatio(1f);
        String pic = item.getPic();
        // The picture field may hold several comma-separated values, and only the first is shown;
        // for example, "a.jpg,b.jpg" loads "a.jpg". An empty value, a null value or one without a
        // comma goes to the loader unchanged.
        if (!TextUtils.isEmpty(pic) && pic.contains(",")) {
            String[] arrays = pic.split(",");
            pic = arrays[0];
        }


        ImageHelper.load(mContext, pic, mImageView);

        mNameView.setText(item.getNickname());
        txtPhone.setText(item.getTel());

        // The record id is copied into a final local for the click listener. This screen is keyed
        // by the record id, while the Bean_Shop adapter passes the uid.
        final int id = item.getId();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toShop = new Intent(mContext, Activity_merinfo.class);
                toShop.putExtra("id", id);
                mContext.startActivity(toShop);
            }
        });
    }
}
