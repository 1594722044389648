/*
 * Binds categories into rows that each hold a check view and a title, and sends title taps either
 * to an edit dialog or to a caller's listener. The check view shows when isEdit or isCheck is set.
 * Its state is read from setSelect, which holds category ids rather than positions. In edit mode a
 * title tap builds a ManagerCate on the hosting activity and opens its edit dialog with the item's
 * id and name, passing on any result listener. Otherwise the tap reports the position through
 * OnCateItemClickListener.
 */
package com.list.adapter.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.cn.altetix.R;
import com.cn.altetix.ui.shop.ManagerCate;
import com.list.base.ListBaseAdapter;
import com.list.base.SuperViewHolder;
import com.list.bean.Category;

import java.util.HashSet;

public class LAdapter_list_cate extends ListBaseAdapter<Category> {

    /**
     * Ids of the selected categories. getSetSelect returns this same set, so callers see the live
     * selection and can change it.
     */
    private HashSet<Integer> setSelect = new HashSet<>();

    private boolean isEdit; //是否在编辑中

    private boolean isCheck;

    public LAdapter_list_cate(Context context) {
        super(context);
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * Unlike setEdit, this does not redraw, so rows show the new flag only when they are next
     * bound.
     */
    public void setCheck(boolean check) {
        isCheck = check;
    }

    public HashSet<Integer> getSetSelect() {
        return setSelect;
    }

    /**
     * Redraws so every bound row shows or hides its check view to match the new mode.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
        notifyDataSetChanged();
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_txt_check_left;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        Category item = mDataList.get(position);
        TextView txtCheck = holder.getView(R.id.txt_check);
        TextView txtTitle = holder.getView(R.id.txt);
        // Either flag shows the check view, but only isEdit changes what a title tap does.
        if (isEdit() || isCheck) {
            txtCheck.setVisibility(View.VISIBLE);
            boolean isKey = setSelect.contains(item.getId());
            txtCheck.setSelected(isKey);
        } else {
            txtCheck.setVisibility(View.INVISIBLE);
        }
        txtTitle.setText(item.getName());
        holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bg_item));
        txtTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEdit()) {
                    // The item is looked up again at tap time by the captured position, so it
                    // comes from the data list as it is when tapped.
                    Category item = getDataList().get(position);
                    // The context is cast to FragmentActivity, so in edit mode this adapter must
                    // have been created with one.
                    ManagerCate managerCate = new ManagerCate((FragmentActivity) mContext);
                    // The result listener is attached only when one is set; the dialog is shown
                    // either way.
                    if (onCateResultListener != null) {
                        managerCate.setOnResultListener(onCateResultListener);
                    }
                    managerCate.showDfCateEdit(item.getId(), item.getName());
                } else {
                    if (onCateItemClickListener != null) {
                        onCateItemClickListener.onCateItem(position);
                    }
                }
            }
        });

        txtCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView txt_check = (TextView) v;
                Category item = getDataList().get(position);
                // Toggles the id in the set and the view's selected state together, with no list
                // redraw.
                if (setSelect.contains(item.getId())) {
                    setSelect.remove(item.getId());
                    txt_check.setSelected(false);
                } else {
                    setSelect.add(item.getId());
                    txt_check.setSelected(true);
                }
            }
        });

    }


    /**
     * Handed to each ManagerCate created for an edit-mode title tap.
     */
    ManagerCate.OnCateResultListener onCateResultListener;

    public void setOnResultListener(ManagerCate.OnCateResultListener onCateResultListener) {
        this.onCateResultListener = onCateResultListener;
    }

    //==== 分类被点击 接口
    public interface OnCateItemClickListener {
        void onCateItem(int position);
    }

    /**
     * Called with the row position for title taps outside edit mode; while it is null, such taps
     * do nothing.
     */
    OnCateItemClickListener onCateItemClickListener;

    public void setOnCateItemClickListener(OnCateItemClickListener onCateItemClickListener) {
        this.onCateItemClickListener = onCateItemClickListener;
    }

}
