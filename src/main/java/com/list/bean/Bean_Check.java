/*
 * Selectable option whose id and name are fixed at construction. Only the check flag can change
 * afterwards, and it starts false.
 */
package com.list.bean;

/**
 * 单选项（配送方式、支付方式）
 */
public class Bean_Check {
    private int id;
    private String name;
    private boolean check;

    public Bean_Check(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
