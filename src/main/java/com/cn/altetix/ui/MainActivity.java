/*
 * Hosts the main screen, a ViewPager of five fragments (home, sales, news, shop, mine) kept in
 * step with a TabLayout in both directions. On creation it builds the pager, then applies the
 * launching intent's extras, then starts a version check. onNewIntent reapplies extras, so other
 * screens can reopen it on a chosen tab or ask it to show the APK install prompt. Callbacks and
 * onActivityResult reach into the fragments list by fixed index, so the order in initViewPager
 * decides which fragment each index means.
 */
package com.cn.altetix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.app.AppVersionHelp;
import com.app.BaseHxActivity;
import com.cn.altetix.R;
import com.cn.altetix.adapter.MainPagerAdpter;
import com.cn.altetix.ui.home.HomeFragment;
import com.cn.altetix.ui.mine.MineFragment;
import com.cn.altetix.ui.news.NewsFragment;
import com.cn.altetix.ui.sales.SalesFragment;
import com.cn.altetix.ui.shop.ShopFragment;
import com.pelvonex.common.utils.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面
 */
public class MainActivity extends BaseHxActivity implements TabLayout.OnTabSelectedListener {

    /**
     * Extra key read by refreshIntent. INTENT_TYPE switches to the page in KEY_CurrentItem, and
     * INTENT_TYPE_apk shows the install prompt. A missing extra reads as 0, and 0 or any other
     * value does nothing.
     */
    public static final String KEY_INTENT_TYPE = "KEY_INTENT_TYPE";
    public static final int INTENT_TYPE = 1;
    /**
     * 跳到购物车时用
     */
    public static final String KEY_CurrentItem = "CurrentItem";
    public static final int INTENT_TYPE_apk=5;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    private MainPagerAdpter mMainPagerAdpter;

    /**
     * Built in initViewPager. Index 0 must stay HomeFragment and index 4 MineFragment, because
     * refreshUnread and refreshUserInfo cast by position.
     */
    List<Fragment> fragments;

    @Override
    public int getContentViewId() {
        return R.layout.activity_main;
    }


    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        super.initAllMembersView(savedInstanceState);
        // initViewPager runs first so the pager adapter is set before refreshIntent may select a
        // page.
        initViewPager();
        refreshIntent(getIntent());
        // The version check receives false and runs after the pager is set up.
        AppVersionHelp.getInstance().updateApk(MainActivity.this,false);
    }

    @Override
    public int setMenu() {
        return 0;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent's extras instead of those from
        // the first launch.
        setIntent(intent);
        refreshIntent(intent);
    }

    @Override
    public void refreshConversationList() {

    }

    @Override
    public void refreshContactList() {

    }

    @Override
    public void refreshUnread(int count) {
        // The check only covers a null entry. fragments itself must already be built, and the
        // entry at index 0 is cast to HomeFragment.
        if (fragments.get(0) != null) {
            ((HomeFragment) fragments.get(0)).refreshUnread(count);
        }
    }

    @Override
    public void refreshUnreadAddress(int count) {

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        L.d("MainActivity","requestCode:" + requestCode + ":resultCode:" + resultCode);
        switch (requestCode) {
            // Request code 2 with result code 2 means the user data was edited. Other codes are
            // only logged.
            case 2: {
                // 用户资料已修改，刷新"我的"页面
                if (resultCode == 2) {
                    refreshUserInfo();
                }
            }
            break;
        }
    }

    private void refreshUserInfo() {
        // Index 4 is MineFragment in the order set by initViewPager; requestData reloads it.
        if (fragments.get(4) != null) {
            ((MineFragment) fragments.get(4)).requestData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化fragment
     */
    public void initViewPager() {
        fragments = new ArrayList<>();
        fragments.add(HomeFragment.newInstance());
        fragments.add(SalesFragment.newInstance());
        fragments.add(NewsFragment.newInstance());
        fragments.add(ShopFragment.newInstance());
        fragments.add(MineFragment.newInstance());
        mMainPagerAdpter = new MainPagerAdpter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mMainPagerAdpter);
        mTabLayout.addOnTabSelectedListener(this);
        // Links both directions: selecting a tab moves the pager through onTabSelected, and
        // swiping the pager updates the selected tab.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
    }

    private void refreshIntent(Intent intent) {
        if (intent != null) {
            int intentType = intent.getIntExtra(KEY_INTENT_TYPE, 0);
            L.d(KEY_INTENT_TYPE, "intentType:" + intentType);
            switch (intentType) {
                case INTENT_TYPE: {
                    // Falls back to page 0 when the extra is absent. Activity_GoodsDetail sends 3,
                    // which is ShopFragment in the list order.
                    int position = intent.getIntExtra(KEY_CurrentItem, 0);
                    mViewPager.setCurrentItem(position);
                }
                break;
                case INTENT_TYPE_apk:{
                    //安装APK
                    AppVersionHelp.getInstance().showApkInstall(this);
                }
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tab index maps straight onto the pager index, so the tab count and the fragment
        // order must match.
        int position = tab.getPosition();
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


}
