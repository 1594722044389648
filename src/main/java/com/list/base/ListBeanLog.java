/*
 * List payload that also holds three double totals, capital, commission and fee, next to the
 * inherited list. All three are plain get/set fields with no checks.
 */
package com.list.base;

import com.pelvonex.common.bean.ListBean;

/**
 * 资金明细：列表外还带本金、佣金、返点
 */
public class ListBeanLog<T> extends ListBean<T> {
    private double capital;
    private double commission;
    private double fee;

    public double getCapital() {
        return capital;
    }

    public void setCapital(double capital) {
        this.capital = capital;
    }

    public double getCommission() {
        return commission;
    }

    public void setCommission(double commission) {
        this.commission = commission;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }
}
