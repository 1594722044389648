/*
 * Wraps a whole goods list as a single home-list row. type dispatches to the factory's ProductList
 * overload, which gives it the goods row type.
 */
package com.list.bean;

import com.cn.altetix.bean.Bean_Goods;
import com.list.type.TypeFactory;

import java.util.List;

/**
 * 首页商品列表行
 */
public class ProductList implements Visitable {
    private List<Bean_Goods> products;

    public ProductList(List<Bean_Goods> products) {
        this.products = products;
    }

    public List<Bean_Goods> getProducts() {
        return products;
    }

    public void setProducts(List<Bean_Goods> products) {
        this.products = products;
    }

    @Override
    public int type(TypeFactory typeFactory) {
        return typeFactory.type(this);
    }
}
