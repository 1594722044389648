/*
 * List payload that also holds two int counts, count1 and count2, next to the inherited list,
 * through plain getters and setters.
 */
package com.list.base;

import com.pelvonex.common.bean.ListBean;

/**
 * 分销团队：列表外还带一级、二级人数
 */
public class ListBeanTeam<T> extends ListBean<T> {
    private int count1;
    private int count2;

    public int getCount1() {
        return count1;
    }

    public void setCount1(int count1) {
        this.count1 = count1;
    }

    public int getCount2() {
        return count2;
    }

    public void setCount2(int count2) {
        this.count2 = count2;
    }
}
