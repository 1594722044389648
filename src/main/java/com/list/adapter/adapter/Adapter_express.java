/*
 * Lists express options as plain text rows showing each item's title on a white background.
 */
package com.list.adapter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.cn.altetix.R;
import com.list.base.ListBaseAdapter;
import com.list.base.SuperViewHolder;
import com.list.bean.Bean_express;

import java.util.List;

public class Adapter_express extends ListBaseAdapter<Bean_express> {

    public Adapter_express(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_txt;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        Bean_express item = mDataList.get(position);

        TextView txtName = holder.getView(R.id.txt);
        // Reset on every bind because row views are recycled.
        holder.itemView.setBackgroundColor(Color.WHITE);
        txtName.setText(item.getTitle());
    }
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position, List<Object> payloads) {
        // The payload bind ignores the payloads and always ends in a full rebind.
        super.onBindItemHolder(holder, position, payloads);
        onBindItemHolder(holder, position);
    }
}
