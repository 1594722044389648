/*
 * Shows the user's two distribution levels in a paged pull-to-refresh list fetched from
 * Member/sales_team. One RequestUrl is built in initAllMembersView and reused for every call. The
 * tab buttons change its sub parameter and trigger a refresh; the refresh listener then resets
 * paging and clears the list. requestData sends the current page p and appends the reply's rows. A
 * further page is requested only while the last reply filled a whole page, and every successful
 * reply also rewrites both tab titles with their counts.
 */
package com.cn.altetix.ui.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.BaseActivity;
import com.app.MyApplication;
import com.cn.altetix.R;
import com.cn.altetix.api.RequestUrl;
import com.cn.altetix.ui.shop.Activity_ListGoods;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.list.adapter.adapter.LAdapterMer_list;
import com.list.base.ListBeanTeam;
import com.list.bean.Bean_Mer;
import com.net.DataFromServer;
import com.net.DataServer;
import com.pelvonex.common.api.AbstractApi;
import com.pelvonex.common.widget.CenterTitleToolbar;

/**
 * @Description: 我的分销团队Activity
 */
public class Activity_Merchant_Team extends BaseActivity {
    /**
     * Shared request for all pages and both tabs. Its sub parameter selects the level shown and
     * its p parameter selects the page.
     */
    RequestUrl requestUrl;
    @BindView(R.id.toolbar)
    CenterTitleToolbar toolbar;
    @BindView(R.id.tab_left)
    TextView tabLeft;
    @BindView(R.id.tab_right)
    TextView tabRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @BindView(R.id.list)
    LRecyclerView mRecyclerView;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private LAdapterMer_list mDataAdapter = null;

    /**
     * Row count of the last reply. Load-more uses it to decide whether another page may exist.
     */
    private int mCurrentCounter = 0;
    /**
     * Next page number to request. Each refresh resets it to 1 and each successful reply advances
     * it.
     */
    private int p;

    @Override
    public int getContentViewId() {
        return R.layout.activity__merchant__team;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        requestUrl = new RequestUrl("Member/sales_team");
        requestUrl.addParam("uid", MyApplication.getUid());
        // sub 1 matches the left tab, which setTabState below marks as selected.
        requestUrl.addParam("sub", 1);
        initBar(toolbar, "我的分销", 0);
        initUi();
        setTabState(true);

    }

    @OnClick({R.id.tab_left, R.id.tab_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tab_left:
                setTabState(true);
                requestUrl.addParam("sub", 1);
                mRecyclerView.refresh();
                break;
            case R.id.tab_right:
                setTabState(false);
                requestUrl.addParam("sub", 2);
                mRecyclerView.refresh();
                break;
        }
    }

    private void setTabState(boolean isLeft) {
        tabLeft.setSelected(isLeft);
        tabRight.setSelected(!isLeft);
    }

    public void initUi() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDataAdapter = new LAdapterMer_list(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);

        mRecyclerView.setAdapter(mLRecyclerViewAdapter);

        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.divider)
                .setPadding(R.dimen.divider)
                .setColorResource(R.color.divider)
                .build();

        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts paging: counter 0, page 1 and an empty adapter before the
                // first page is requested.
                mCurrentCounter = 0;
                p = 1;
                mDataAdapter.clear();
                requestData();
            }
        });

        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {

                // Right after a full page is loaded, the counter equals PAGE_SIZE and page p is
                // requested. A shorter reply means the end was reached, so no request is sent.
                if (mCurrentCounter >= AbstractApi.PAGE_SIZE) {
                    requestData();
                } else {
                    mRecyclerView.setNoMore(true);
                }
            }
        });

        mRecyclerView.refresh();
    }

    private void requestData() {
        // The keyword is read from a static field of Activity_ListGoods on every request.
        requestUrl.addParam("keyword", Activity_ListGoods.key);
        requestUrl.addParam("p", p);
        // Captures the level this request was sent for, so the reply can be checked against the
        // level in effect when it arrives.
        final Object sub = requestUrl.getParams().get("sub");
        new DataFromServer().request(requestUrl, new DataServer.RequestResultListener<ListBeanTeam<Bean_Mer>>() {
            @Override
            public void successful(ListBeanTeam<Bean_Mer> bean) {
                // a reply for the level left meanwhile is dropped
                if (!sub.equals(requestUrl.getParams().get("sub"))) return;
                tabLeft.setText("一级分销（" + bean.getCount1() + "）");
                tabRight.setText("二级分销（" + bean.getCount2() + "）");
                // Example: if page 1 comes back full, p becomes 2 and the next load-more asks for
                // page 2.
                mCurrentCounter = bean.getDataList().size();
                p++;
                mDataAdapter.addAll(bean.getDataList());

                mRecyclerView.refreshComplete(mCurrentCounter);

            }

            @Override
            public void fauil(int code, String msg) {
                super.fauil(code, msg);
                // On failure the previous counter is passed, so the list still leaves its
                // refreshing or loading state.
                mRecyclerView.refreshComplete(mCurrentCounter);
            }
        });
    }

}
