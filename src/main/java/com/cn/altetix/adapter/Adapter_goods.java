/*
 * Adapter for a GridView of related goods. Each cell shows the image through ImageHelper, the
 * name, and the price prefixed with ¥. refreshData swaps in a new list and redraws, and a null
 * list gives zero items.
 */
package com.cn.altetix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.ImageHelper;
import com.cn.altetix.R;
import com.cn.altetix.bean.Bean_Goods;

import java.util.List;

/**
 * 关联商品（GridView）；条目 id 即商品 id
 */
public class Adapter_goods extends BaseAdapter {
    private Context mContext;
    private List<Bean_Goods> listData;

    public Adapter_goods(Context context, List<Bean_Goods> listData) {
        this.mContext = context;
        this.listData = listData;
    }

    public void refreshData(List<Bean_Goods> listData) {
        this.listData = listData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listData == null ? 0 : listData.size();
    }

    @Override
    public Bean_Goods getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The goods id serves as the item id; because hasStableIds returns true, ids should not
        // repeat within one list.
        return listData.get(position).getId();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused without a holder, so findViewById runs on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_goods_associated, parent, false);
        }
        Bean_Goods item = getItem(position);
        ImageView img = (ImageView) convertView.findViewById(R.id.img_goods);
        TextView txtName = (TextView) convertView.findViewById(R.id.txt_goodsname);
        TextView txtPrice = (TextView) convertView.findViewById(R.id.txt_goodsprice);
        // ImageHelper tags the view with this URL, so an image still loading for the cell's
        // earlier position will not overwrite it.
        ImageHelper.load(mContext, item.getImg(), img);
        txtName.setText(item.getName());
        // The float is concatenated directly, so 12.5 shows as ¥12.5 and 10 as ¥10.0.
        txtPrice.setText("¥" + item.getSell_price());
        return convertView;
    }
}
