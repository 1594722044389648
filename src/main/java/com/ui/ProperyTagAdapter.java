/*
 * Gives FlowTagLayout one inflated item_tag view per TagInfo, showing its text. It reports each
 * item's select flag as the initial selection through OnInitSelectedPosition. FlowTagLayout writes
 * selections back into the TagInfo items, so a rebuild shows the choice the user made.
 */
package com.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.altetix.R;

import java.util.List;

/**
 * FlowTagLayout 的标签：文字来自 TagInfo，初始选中状态也来自 TagInfo
 */
public class ProperyTagAdapter extends BaseAdapter implements OnInitSelectedPosition {
    private Context mContext;
    /**
     * The caller's list is kept as is; changes show after notifyDataSetChanged reaches
     * FlowTagLayout's observer.
     */
    private List<TagInfo> mDataList;

    public ProperyTagAdapter(Context context, List<TagInfo> list) {
        this.mContext = context;
        this.mDataList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public TagInfo getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when given; FlowTagLayout always passes null, so each call inflates a
        // new view.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tag, parent, false);
        }
        TextView txtTag = (TextView) convertView.findViewById(R.id.txt_tag);
        txtTag.setText(getItem(position).getText());
        return convertView;
    }

    @Override
    public boolean isSelectedPosition(int position) {
        return getItem(position).isSelect();
    }
}
