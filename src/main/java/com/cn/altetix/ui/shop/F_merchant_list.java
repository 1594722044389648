/*
 * Lists shops from the shop/shops endpoint for the current uid in a single column, with
 * pull-to-refresh and load-more. initUi builds the request, sets up the list and listeners, and
 * starts a refresh. A refresh resets to page 1 and clears the adapter. Each request adds the
 * keyword and page, and on success appends the shops and advances the page. Load-more depends on
 * whether the last page was full.
 */
package com.cn.altetix.ui.shop;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;

import com.app.BaseFragment;
import com.app.MyApplication;
import com.cn.altetix.R;
import com.cn.altetix.api.RequestUrl;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.list.adapter.adapter.LAdapterShop_list;
import com.list.bean.Bean_Shop;
import com.net.DataFromServer;
import com.net.DataServer;
import com.pelvonex.common.api.AbstractApi;
import com.pelvonex.common.bean.ListBean;

public class F_merchant_list extends BaseFragment {

    @BindView(R.id.list)
    LRecyclerView mRecyclerView;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private LAdapterShop_list mDataAdapter = null;
    /**
     * Size of the last page; load-more continues only while it reaches the page size.
     */
    private int mCurrentCounter = 0;
    /**
     * Page to request next; 1 after a refresh and one higher after each success.
     */
    private int p;
    RequestUrl requestUrl;

    @Override
    public int getContentViewId() {
        return R.layout.layout_lrecyclerview;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {

    }

    @Override
    public void initUi() {
        super.initUi();

        // The request is built here, not in a constructor, so requestData must not run before
        // initUi.
        requestUrl = new RequestUrl("shop/shops");
        requestUrl.addParam("uid", MyApplication.getUid());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The shop adapter holds the data; the LRecyclerViewAdapter wrapper is what the list is
        // given.
        mDataAdapter = new LAdapterShop_list(context);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        // 添加分隔线
        DividerDecoration divider = new DividerDecoration.Builder(context)
                .setHeight(R.dimen.divider)
                .setPadding(R.dimen.divider)
                .setColorResource(R.color.divider)
                .build();
        mRecyclerView.addItemDecoration(divider);

        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting before the request makes it fetch page 1 into an emptied adapter.
                mCurrentCounter = 0;
                p = 1;
                mDataAdapter.clear();
                requestData();
            }
        });

        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With a page size of 10, a last page of 10 shops fetches page p, and one of 4
                // sets no-more without a request.
                if(mCurrentCounter >= AbstractApi.PAGE_SIZE) {
                    requestData();
                } else {
                    mRecyclerView.setNoMore(true);
                }
            }
        });

        // The first load runs through the refresh listener and its reset.
        mRecyclerView.refresh();

    }


    @Override
    public void requestData() {
        super.requestData();
        requestDataShops();
    }

    private void requestDataShops(){
        // Activity_ListGoods.key is read at each request, so a refresh after it changes sends the
        // new keyword.
        requestUrl.addParam("keyword", Activity_ListGoods.key);
        requestUrl.addParam("p", p);
        DataFromServer dataFromServer = new DataFromServer();
        dataFromServer.request(requestUrl, new DataServer.RequestResultListener<ListBean<Bean_Shop>>() {
            @Override
            public void successful(ListBean<Bean_Shop> bean) {
                // The page size is recorded for the load-more check and for refreshComplete.
                mCurrentCounter = bean.getDataList().size();
                p++;
                mDataAdapter.addAll(bean.getDataList());
                // a view destroyed meanwhile has no indicator left
                if (mRecyclerView != null)
                    mRecyclerView.refreshComplete(mCurrentCounter);
            }

            @Override
            public void fauil(int code, String msg) {
                // Page and counter are left as they were, so a later load-more retries the same
                // page.
                super.fauil(code, msg);
                if (mRecyclerView != null)
                    mRecyclerView.refreshComplete(mCurrentCounter);
            }
        });
    }


}
