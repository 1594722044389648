/*
 * Holds one wallet ledger entry as plain fields, each with a getter and setter. No setter
 * validates, converts or derives anything, so values stay exactly as assigned.
 */
package com.cn.altetix.ui.user;

/**
 * One wallet ledger entry of Member/money_log; addtime is in seconds, money is signed.
 */
public class Bean_MoneyLog {
    private String recode_type;
    private String recode_info;
    private String order_no;
    /**
     * Numeric fields that are never set read as 0, and String fields read as null.
     */
    private int order_id;
    private double balance;
    private double money;
    private long addtime;
    /**
     * Day group of the entry, numbered by StickyTestAdapter.addAll.
     */
    private int headerId;

    public String getRecode_type() {
        return recode_type;
    }

    public void setRecode_type(String recode_type) {
        this.recode_type = recode_type;
    }

    public String getRecode_info() {
        return recode_info;
    }

    public void setRecode_info(String recode_info) {
        this.recode_info = recode_info;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    /**
     * Per the class note this value is in seconds, while java.util.Date and Calendar expect
     * milliseconds: an addtime of 1000 becomes 1,000,000 ms.
     */
    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public int getHeaderId() {
        return headerId;
    }

    public void setHeaderId(int headerId) {
        this.headerId = headerId;
    }
}
