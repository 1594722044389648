/*
 * Hands pre-built fragments to a ViewPager by position; a null list gives no pages, and
 * FragmentPagerAdapter keeps each created page in the FragmentManager.
 */
package com.cn.altetix.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 主界面各标签页
 */
public class MainPagerAdpter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public MainPagerAdpter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
