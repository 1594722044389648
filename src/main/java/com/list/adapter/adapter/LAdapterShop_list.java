/*
 * Binds Bean_Shop records into the same row layout as the merchant list: a square image, the first
 * picture of a comma-separated field, and the name, phone and address. Tapping a row opens the
 * shop screen and passes the record's uid, not its id, under the "id" extra.
 */
package com.list.adapter.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.ImageHelper;
import com.cn.altetix.R;
import com.cn.altetix.ui.shop.Activity_shop;
import com.cn.altetix.widget.RatioImageView;
import com.list.base.ListBaseAdapter;
import com.list.base.SuperViewHolder;
import com.list.bean.Bean_Shop;

/**
 * 店铺
 */
public class LAdapterShop_list extends ListBaseAdapter<Bean_Shop> {


    public LAdapterShop_list(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_shop_list;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final Bean_Shop item = mDataList.get(position);
        final RatioImageView mImageView = (RatioImageView) holder.getView(R.id.image_view);
        TextView mNameView = (TextView) holder.getView(R.id.name_tv);
        TextView txtPhone = holder.getView(R.id.txt_tel);
        TextView txtAddr = holder.getView(R.id.txt_addr);

        mImageView.setRatio(1f);
        String pic = item.getPic();
        // Only the first comma-separated entry is loaded; for example, "x.png,y.png" loads
        // "x.png". An empty value, a null value or one without a comma goes to the loader as it
        // is.
        if (!TextUtils.isEmpty(pic) && pic.contains(",")) {
            String[] arrays = pic.split(",");
            pic = arrays[0];
        }


        ImageHelper.load(mContext, pic, mImageView);

        mNameView.setText(item.getName());
        txtPhone.setText(item.getTel());
        txtAddr.setText(item.getAddr());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toShop = new Intent(mContext, Activity_shop.class);
                // The final item is captured, so the uid comes from the item that was bound when
                // this listener was set.
                toShop.putExtra("id", item.getUid());
                mContext.startActivity(toShop);
            }
        });
    }
}
