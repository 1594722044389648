/*
 * Carries the lists that one header item shows: banner ads, a second ad list, news items and
 * categories, each behind a plain getter and setter. The fields are public and unchecked, so any
 * of the lists may be null.
 */
package com.list.bean;

import com.cn.altetix.bean.NewsBean;
import com.list.type.TypeFactory;

import java.util.List;

public class HeadIndex implements Visitable {

    public List<Bean_ad> beanAds;
    public List<Bean_ad> beanAdsRe;
    public List<NewsBean> beanNews;
    public List<Category> categories;


    public List<Bean_ad> getBeanAds() {
        return beanAds;
    }

    public void setBeanAds(List<Bean_ad> beanAds) {
        this.beanAds = beanAds;
    }

    public List<NewsBean> getBeanNews() {
        return beanNews;
    }

    public void setBeanNews(List<NewsBean> beanNews) {
        this.beanNews = beanNews;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public List<Bean_ad> getBeanAdsRe() {
        return beanAdsRe;
    }

    public void setBeanAdsRe(List<Bean_ad> beanAdsRe) {
        this.beanAdsRe = beanAdsRe;
    }

    /**
     * Passes itself with static type HeadIndex, so the factory can choose this bean's view type by
     * overload.
     */
    @Override
    public int type(TypeFactory typeFactory) {
        return typeFactory.type(this);
    }
}
