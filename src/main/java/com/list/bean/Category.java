/*
 * Category record that is also a Visitable row in the home list. type passes this object to the
 * factory's Category overload, so every Category gets the factory's title row type. The remaining
 * fields are plain get/set pairs that DBManagerCategory fills from its table.
 */
package com.list.bean;

import com.list.type.TypeFactory;

/**
 * 分类；首页列表里也作为分区标题行
 */
public class Category implements Visitable {
    private int id;
    private int parent_id;
    private String name;
    private String pic;
    /**
     * 1 = 首页推荐
     */
    private int recommend;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    @Override
    public int type(TypeFactory typeFactory) {
        // Double dispatch: the static type of this selects the Category overload, so no instanceof
        // check is needed to pick a view type.
        return typeFactory.type(this);
    }
}
