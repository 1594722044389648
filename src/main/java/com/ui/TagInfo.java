/*
 * Holds one tag's text, selection flag, id and position; only the selection flag and text can
 * change after construction.
 */
package com.ui;

public class TagInfo {
    private int id;
    private boolean isSelect;
    private String text;
    /**
     * Stays 0 unless the four-argument constructor sets it; there is no setter.
     */
    private int positon = 0;

    public TagInfo(String text) {
        this.text = text;
    }

    /**
     * Id and position keep their int defaults of 0 here.
     */
    public TagInfo(boolean isChecked, String text) {
        this.isSelect = isChecked;
        this.text = text;
    }

    public TagInfo(boolean isChecked, String text, int id, int positon) {
        this.isSelect = isChecked;
        this.text = text;
        this.id = id;
        this.positon = positon;
    }

    public int getId() {
        return this.id;
    }

    public int getPositon() {
        return positon;
    }

    public boolean isSelect() {
        return this.isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
