/*
 * Builds the second goods page from one layout: two child fragments stacked in R.id.layout_params
 * and a TabLayout that shows one and hides the other. The children live in the child fragment
 * manager under fixed tags, so onCreateView finds restored ones before creating a new pair.
 * refreshData is the only entry for goods data: it stores the bean and forwards it to whichever
 * children exist. onCreateView calls it again with the stored bean, so children created later
 * still receive it.
 */
package com.cn.altetix.ui.goods;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn.altetix.R;
import com.list.bean.Bean;

/**
 * Second page of the goods detail: two tabs, the picture/text detail and the service text. The
 * goods JSON handed to refreshData goes to both tabs, which keep it until their views exist.
 */
public class F_goods_params_2 extends Fragment {
    /**
     * The tags let onCreateView find the children again after the child manager restores them.
     */
    private static final String TAG_DETAIL = "goods_params_detail";
    private static final String TAG_SERVER = "goods_params_server";

    private TabLayout tabLayout;
    private F_goods_params_detail_2 fDetail;
    private F_goods_params_server_2 fServer;
    private Bean<String> bean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_goodsparams_2, container, false);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);

        FragmentManager fm = getChildFragmentManager();
        fDetail = (F_goods_params_detail_2) fm.findFragmentByTag(TAG_DETAIL);
        fServer = (F_goods_params_server_2) fm.findFragmentByTag(TAG_SERVER);
        // A new pair is created only when a tagged child is missing; the service tab starts hidden
        // so the detail tab, which is selected first, is the one shown.
        if (fDetail == null || fServer == null) {
            fDetail = F_goods_params_detail_2.newInstance();
            fServer = F_goods_params_server_2.newInstance();
            fm.beginTransaction()
                    .add(R.id.layout_params, fDetail, TAG_DETAIL)
                    .add(R.id.layout_params, fServer, TAG_SERVER)
                    .hide(fServer)
                    .commit();
        }

        // Tab positions must match showTab: position 0 is the detail tab and any other position
        // the service tab.
        tabLayout.addTab(tabLayout.newTab().setText("图文详情"));
        tabLayout.addTab(tabLayout.newTab().setText("商品服务"));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // bean is null if refreshData has not run yet, and that null is what the children receive.
        refreshData(bean);
        return view;
    }

    private void showTab(int position) {
        if (position == 0) {
            getChildFragmentManager().beginTransaction().show(fDetail).hide(fServer).commit();
        } else {
            getChildFragmentManager().beginTransaction().show(fServer).hide(fDetail).commit();
        }
    }

    /**
     * May run before the view exists; the data is then kept and handed on in onCreateView.
     */
    public void refreshData(Bean<String> bean) {
        // fDetail and fServer stay null until the first onCreateView, so a call before then only
        // stores the bean.
        this.bean = bean;
        if (fDetail != null) {
            fDetail.refreshData(bean);
        }
        if (fServer != null) {
            fServer.refreshData(bean);
        }
    }
}
