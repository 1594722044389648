/*
 * A news entry that adds a single info string to Entry.
 */
package com.list.bean;

public class Bean_News extends Entry {
    private static final long serialVersionUID = 6183137274638653156L;

    public String info;
}
