/*
 * Shows a single-choice list of named options: tapping one marks it checked, unchecks all others
 * and reports the choice to an optional listener. Selection can be frozen with setIsEdit(false).
 */
package com.list.adapter.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cn.altetix.R;
import com.list.base.ListBaseAdapter;
import com.list.base.SuperViewHolder;
import com.list.bean.Bean_Check;

import java.util.List;

public class Adapter_Check extends ListBaseAdapter<Bean_Check> {

    public Adapter_Check(Context context, List<Bean_Check> list) {
        super(context);
        setDataList(list);
    }

    /**
     * Defaults to true; when false, taps and refreshCheck calls change nothing and notify no one.
     */
    private boolean isEdit = true;
    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_check;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        Bean_Check item = getDataList().get(position);
        TextView txtCheck = holder.getView(R.id.txt_title);

        txtCheck.setText(item.getName());
        txtCheck.setSelected(getDataList().get(position).isCheck());
        txtCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshCheck(position);

            }
        });


    }

    /**
     * Can also be called directly to select a position. It rewrites every item's check flag,
     * redraws all rows, then passes the chosen item to the listener; tapping the checked item
     * again keeps it checked and still notifies.
     */
    public void refreshCheck(int position) {
        if (isEdit) {
            for (int i = 0; i < mDataList.size(); i++) {
                mDataList.get(i).setCheck(position == i);
            }
            notifyDataSetChanged();
            if (onCheckListener != null)
                onCheckListener.onCheck(position, mDataList.get(position));
        }
    }


    private OnCheckListener onCheckListener;

    public interface OnCheckListener {
        void onCheck(int position, Bean_Check bean_check);
    }

    public void setOnCheckListener(OnCheckListener onCheckListener) {
        this.onCheckListener = onCheckListener;
    }
}
