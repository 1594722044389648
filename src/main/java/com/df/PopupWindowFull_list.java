/*
 * Shows a list of items as a drop-down popup under an anchor view; tapping a row reports its index
 * to the listener and then closes the popup. Each row shows the item's toString in the txt view of
 * item_popup_list.
 */
package com.df;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cn.altetix.R;

import java.util.List;

/**
 * 下拉选择列表：点击一项后回调其位置并关闭
 */
public class PopupWindowFull_list extends PopupWindow {

    public interface PopupListener {
        void onItemClick(int position);
    }

    /**
     * height 为 0 时按内容高度
     */
    public PopupWindowFull_list(Context context, int width, int height, List<?> dataList, final PopupListener popupListener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_full_list, null);
        ListView listView = (ListView) view.findViewById(R.id.list);
        // The unchecked cast lets a list of any element type feed the adapter, which only reads
        // items and shows their text.
        listView.setAdapter(new ArrayAdapter<Object>(context, R.layout.item_popup_list, R.id.txt, (List<Object>) dataList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (popupListener != null) {
                    popupListener.onItemClick(position);
                }
                // The popup closes after a tap even when no listener was given.
                dismiss();
            }
        });
        setContentView(view);
        setWidth(width);
        setHeight(height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height);
        setFocusable(true);
        setOutsideTouchable(true);
        // With a non-null background, focusable and outside-touchable let taps outside the popup
        // and the back key close it.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void showPopupWindow(View anchor) {
        // A call while the popup is showing closes it instead, so one button can toggle it.
        if (isShowing()) {
            dismiss();
        } else {
            showAsDropDown(anchor);
        }
    }
}
