/*
 * Keeps one saved payment account as plain fields with getters and setters; because it is
 * Serializable, it can travel whole in an Intent or Bundle extra.
 */
package com.cn.altetix.ui.user;

import java.io.Serializable;

/**
 * One bank card (or Alipay account) of the user; banks_id is the bank type 1..7.
 */
public class Bean_bank implements Serializable {
    /**
     * A fixed value keeps serialized copies readable across builds as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    /**
     * Nothing here enforces the documented 1..7 range; any int can be set.
     */
    private int banks_id;
    private String banks_name;
    private String banks_no;
    private String realname;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBanks_id() {
        return banks_id;
    }

    public void setBanks_id(int banks_id) {
        this.banks_id = banks_id;
    }

    public String getBanks_name() {
        return banks_name;
    }

    public void setBanks_name(String banks_name) {
        this.banks_name = banks_name;
    }

    public String getBanks_no() {
        return banks_no;
    }

    public void setBanks_no(String banks_no) {
        this.banks_no = banks_no;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }
}
