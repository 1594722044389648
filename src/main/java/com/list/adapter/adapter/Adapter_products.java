/*
 * Lists products as summary rows with image, name, price, quantity and spec text, forwarding row
 * taps by position to an optional listener. The list is supplied at construction.
 */
package com.list.adapter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.ImageHelper;
import com.cn.altetix.R;
import com.cn.altetix.bean.Bean_product;
import com.list.base.ListBaseAdapter;
import com.list.base.SuperViewHolder;

import java.util.List;

public class Adapter_products extends ListBaseAdapter<Bean_product> {
    public Adapter_products(Context context, List<Bean_product> list) {
        super(context);
        setDataList(list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_shoping_ok;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        ImageView imgPic = holder.getView(R.id.img_goods);
        TextView txtName = (TextView) holder.getView(R.id.txt_goodsname);
        TextView txtPrice = (TextView) holder.getView(R.id.txt_goodsprice);
        TextView txtCount = (TextView) holder.getView(R.id.txt_goods_num);
        TextView txtParams = (TextView) holder.getView(R.id.txt_params);

        Bean_product item = getDataList().get(position);
        // Prefers the getProducts_img value and falls back to getImg when that is null or empty.
        String url = TextUtils.isEmpty(item.getProducts_img()) ? item.getImg() : item.getProducts_img();
        ImageHelper.load(mContext, url, imgPic);
        // Appending an empty string turns numbers into text; an int passed straight to setText
        // would be read as a string resource id. A null value shows as the word null.
        txtName.setText(item.getName() + "");
        txtPrice.setText(item.getSell_price() + "");
        txtCount.setText(item.getCount() + "");
        txtParams.setText(item.getSpecStr()+"");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onProductClickListener != null)
                    onProductClickListener.onProductClick(position);
            }
        });
    }

    public interface OnProductClickListener {
        void onProductClick(int position);
    }

    /**
     * Stays null until set, in which case row taps do nothing.
     */
    OnProductClickListener onProductClickListener;

    public void setOnProductClickListener(OnProductClickListener onProductClickListener) {
        this.onProductClickListener = onProductClickListener;
    }
}
