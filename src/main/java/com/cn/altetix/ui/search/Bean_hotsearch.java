/*
 * Holds one hot-search term's name, shown as a tag on the search screen.
 */
package com.cn.altetix.ui.search;

public class Bean_hotsearch {
    String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
