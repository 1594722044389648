/*
 * Callback deciding whether the tag at a given position starts selected.
 */
package com.ui;

public interface OnInitSelectedPosition {
    boolean isSelectedPosition(int position);
}
