/*
 * Binds saved addresses to rows showing name, phone, address and a default marker, and forwards
 * edit, delete, row and default-selection taps to one optional listener. Picking a new default
 * rewrites the default_ flag on every item so only the chosen one holds 1. The whole list is then
 * redrawn before the listener hears about it.
 */
package com.list.adapter.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.altetix.R;
import com.cn.altetix.bean.Bean_Address;
import com.list.base.ListBaseAdapter;
import com.list.base.SuperViewHolder;

import java.util.List;

public class Adapter_Addr extends ListBaseAdapter<Bean_Address> {

    public Adapter_Addr(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_addr;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final Bean_Address item = mDataList.get(position);
        TextView txtName = holder.getView(R.id.txt_username);
        TextView txtPhone = holder.getView(R.id.txt_userphone);
        TextView txtAddr = holder.getView(R.id.txt_addr);
        ImageView imgEdit = holder.getView(R.id.img_edit);
        TextView txtCheck = holder.getView(R.id.txt_check);
        ImageView imgDel = holder.getView(R.id.img_del);

        txtName.setText(item.getAccept_name());
        txtPhone.setText(item.getMobile());
        txtAddr.setText(item.getAddress());
        // The marker is selected only when default_ equals 1; any other value shows it unselected.
        txtCheck.setSelected(item.getDefault_() == 1);

        // Each listener captures the position at bind time; the null checks let the adapter work
        // with no listener set.
        imgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemAddrListener != null)
                    onItemAddrListener.onItemEdit(position);
            }
        });
        txtCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping an already selected marker does nothing, so a default cannot be cleared
                // by tapping it again.
                boolean isSele = view.isSelected();
                if (!isSele) {
                    view.setSelected(true);
                    refreshCheckData(position);
                    // A full redraw is needed because the old default row elsewhere in the list
                    // must lose its marker.
                    notifyDataSetChanged();
                    if (onItemAddrListener != null)
                        onItemAddrListener.onItemCheck(position);
                }
            }
        });
        imgDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemAddrListener != null)
                    onItemAddrListener.onItemDel(position);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemAddrListener != null)
                    onItemAddrListener.onItemClick(position);
            }
        });
    }

    /**
     * Sets default_ to 1 at position and 0 everywhere else; position 2 in a list of four gives 0,
     * 0, 1, 0.
     */
    private void refreshCheckData(int position){
        for (int i =0;i<mDataList.size();i++) {
            mDataList.get(i).setDefault_(position==i?1:0);
        }
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position, List<Object> payloads) {
        // Payloads get no special handling here; every payload bind ends in the same full rebind.
        super.onBindItemHolder(holder, position, payloads);
        onBindItemHolder(holder, position);

    }

    public interface OnItemAddrListener {
        void onItemCheck(int position);
        void onItemEdit(int position);
        void onItemDel(int position);
        void onItemClick(int position);
    }

    /**
     * Stays null until setOnItemAddrListener is called, in which case all taps only update the
     * view.
     */
    private OnItemAddrListener onItemAddrListener;
    public void setOnItemAddrListener(OnItemAddrListener onItemAddrListener) {
        this.onItemAddrListener = onItemAddrListener;
    }
}
