/*
 * Callback receiving a tag click with its layout, clicked view and position.
 */
package com.ui;

import android.view.View;

public interface OnTagClickListener {
    void onItemClick(FlowTagLayout parent, View view, int position);
}
