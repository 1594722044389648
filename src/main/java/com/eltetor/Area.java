/*
 * Node of a province, city and district tree: a code, a display name and a list of child areas.
 */
package com.eltetor;

import java.util.ArrayList;

/**
 * 省/市/区，code 为行政区划代码
 */
public class Area {
    private String code;
    private String name;
    private ArrayList<Area> children = new ArrayList<>();

    public Area(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the live list, so getProvince builds the tree by adding to it directly.
     */
    public ArrayList<Area> getChildren() {
        return children;
    }

    @Override
    public String toString() {
        // The name is what ArrayAdapter shows for each row.
        return name;
    }
}
