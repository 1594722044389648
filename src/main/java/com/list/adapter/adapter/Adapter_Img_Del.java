/*
 * Shows a grid of picked images whose last entry is the add-picture tile, with a delete badge on
 * every other tile. Taps reach an optional listener as add, view or delete events.
 * onItemDragMoving reorders the backing list by adjacent swaps so it follows a drag.
 */
package com.list.adapter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.app.ImageHelper;
import com.cn.altetix.R;
import com.list.base.ListBaseAdapter;
import com.list.base.SuperViewHolder;

import java.util.Collections;

public class Adapter_Img_Del extends ListBaseAdapter<String> {
    public Adapter_Img_Del(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_img;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        ImageView icon = holder.getView(R.id.img);
        ImageView imgCheck = holder.getView(R.id.check);
        // The last data item is never loaded as an image and always shows the add icon, so the
        // list must end with a placeholder entry.
        if (position == mDataList.size() - 1) {
            icon.setImageResource(R.drawable.ic_add_pic);
            imgCheck.setVisibility(View.GONE);
        } else {
            imgCheck.setVisibility(View.VISIBLE);
            ImageHelper.load(mContext, getDataList().get(position), icon);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same last-index rule decides whether a tap means add or view.
                if (position == mDataList.size() - 1) {
                    if (onPicListener != null)
                        onPicListener.onPicAdd();
                } else {
                    if (onPicListener != null)
                        onPicListener.onItemPicClick(position, getDataList().get(position));
                }
            }
        });

        imgCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onPicListener != null)
                    onPicListener.onItemPicDel(position, getDataList().get(position));
            }
        });
    }

    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target, int headerViewsCount) {
        int from = getViewHolderPosition(source, headerViewsCount);
        int to = getViewHolderPosition(target, headerViewsCount);
        // Successive adjacent swaps shift the items in between by one: moving 1 to 4 swaps 1-2,
        // 2-3, 3-4, so the item from 1 lands at 4 and items 2 to 4 move up.
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(getDataList(), i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(getDataList(), i, i - 1);
            }
        }
        // The list indices above were offset for headers, but the move is reported with raw
        // adapter positions.
        notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
    }
    public int getViewHolderPosition(RecyclerView.ViewHolder viewHolder, int headerViewsCount) {
        // Subtracts headerViewsCount plus one, so with no headers adapter position 3 maps to list
        // index 2.
        return viewHolder.getAdapterPosition() - (headerViewsCount + 1);
    }

    public interface OnPicListener {
        void onPicAdd();
        void onItemPicDel(int position, String path);
        void onItemPicClick(int position, String path);
    }

    /**
     * Stays null until set, in which case taps do nothing.
     */
    private OnPicListener onPicListener;
    public void setOnPicListener(OnPicListener onPicListener) {
        this.onPicListener = onPicListener;
    }
}
