/*
 * Full-screen popup that hosts a CascadingMenuView built from a list of areas. init builds the
 * view and installs an inner listener. When the view reports a left, center and right choice, that
 * listener passes it to the caller's listener and closes the popup.
 */
package com.eltetor;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.ArrayList;

public class CascadingMenuPopWindow extends PopupWindow {
    private Context context;
    private ArrayList<Area> areas = null;
    private CascadingMenuView cascadingMenuView;
    private CascadingMenuViewOnSelectListener menuViewOnSelectListener;

    public CascadingMenuPopWindow(Context context, ArrayList<Area> areas) {
        super(context);
        this.context = context;
        this.areas = areas;
        init();
    }

    public void setMenuItems(ArrayList<Area> areas) {
        // Only replaces the stored list; the menu view built in init keeps the list it was given.
        this.areas = areas;
    }

    public void setMenuViewOnSelectListener(
            CascadingMenuViewOnSelectListener menuViewOnSelectListener) {
        this.menuViewOnSelectListener = menuViewOnSelectListener;
    }

    public void init() {
        // Each call builds a new view and replaces the popup's content.
        cascadingMenuView = new CascadingMenuView(context, areas);
        this.setContentView(cascadingMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        cascadingMenuView
                .setCascadingMenuViewOnSelectListener(new MCascadingMenuViewOnSelectListener());
    }

    class MCascadingMenuViewOnSelectListener implements
            CascadingMenuViewOnSelectListener {

        @Override
        public void getValue(Area left, Area center, Area right) {
            // With no listener set, a selection reaches no one and does not dismiss the popup.
            if (menuViewOnSelectListener != null) {
                menuViewOnSelectListener.getValue(left, center, right);
                CascadingMenuPopWindow.this.dismiss();
            }
        }

    }

}
