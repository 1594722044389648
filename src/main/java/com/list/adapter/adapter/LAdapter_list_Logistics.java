/*
 * Shows logistics tracking entries as plain single-text rows, with no click handling.
 */
package com.list.adapter.adapter;

import android.content.Context;
import android.widget.TextView;

import com.cn.altetix.R;
import com.list.base.ListBaseAdapter;
import com.list.base.SuperViewHolder;
import com.list.bean.Bean_Logistics;

public class LAdapter_list_Logistics extends ListBaseAdapter<Bean_Logistics> {


    public LAdapter_list_Logistics(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_txt;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // Each row is bound straight from the data list by position into one text view.
        Bean_Logistics item = mDataList.get(position);
        TextView txtName = holder.getView(R.id.txt);
        txtName.setText(item.getTime() + "\n" + item.getContext()); //时间+说明，时间在前
    }
}
