/*
 * Callback receiving the layout's current list of selected tag positions.
 */
package com.ui;

import java.util.List;

public interface OnTagSelectListener {
    void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}
