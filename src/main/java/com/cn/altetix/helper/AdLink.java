/*
 * Stores a Context and a Bean_ad, both given at construction, in private fields; it declares no
 * methods.
 */
package com.cn.altetix.helper;

import android.content.Context;

import com.list.bean.Bean_ad;

/**
 * ad link
 */
public class AdLink {
    private Context mContext;
    private Bean_ad beanAd;

    public AdLink(Context mContext, Bean_ad beanAd) {
        this.mContext = mContext;
        this.beanAd = beanAd;
    }

}
