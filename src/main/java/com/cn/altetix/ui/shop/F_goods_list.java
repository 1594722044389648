/*
 * Shows goods from a paged server query in a single column with divider lines, with
 * pull-to-refresh and load-more. initUi sets up the list, adapters and both listeners, then starts
 * a refresh. A refresh resets the page to 1, clears the adapter and requests again. Each success
 * appends items, stores the page size in mCurrentCounter and moves to the next page. setRequestUrl
 * changes the query and starts over.
 */
package com.cn.altetix.ui.shop;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;

import com.app.BaseFragment;
import com.cn.altetix.R;
import com.cn.altetix.api.RequestUrl;
import com.cn.altetix.bean.Bean_Goods;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.list.adapter.adapter.LAdapterGoods_list;
import com.net.DataFromServer;
import com.net.DataServer;
import com.pelvonex.common.api.AbstractApi;
import com.pelvonex.common.bean.ListBean;

@SuppressLint("ValidFragment")
public class F_goods_list extends BaseFragment {

    @BindView(R.id.list)
    LRecyclerView mRecyclerView;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private LAdapterGoods_list mDataAdapter = null;
    /**
     * Size of the last page received; reset to 0 by a refresh and unchanged by a failure.
     */
    private int mCurrentCounter = 0;
    /**
     * Next page to request; set to 1 on refresh and incremented after each successful page.
     */
    private int p;
    /**
     * Shared with the caller rather than copied, so the page parameter added below is written into
     * the caller's object.
     */
    RequestUrl requestUrlGoods;

    @SuppressLint("ValidFragment")
    public F_goods_list(RequestUrl requestUrlGoods){
        this.requestUrlGoods = requestUrlGoods;
    }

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

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mDataAdapter = new LAdapterGoods_list(context);
        // The data adapter holds the items; the wrapper lets the list add its refresh header and
        // load-more footer.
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
                // Counter, page and items are reset together, so the request that follows loads
                // page 1 into an empty list.
                mCurrentCounter = 0;
                p = 1;
                mDataAdapter.clear();
                requestData();
            }
        });

        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Only a full last page triggers another request. With a page size of 20, a last
                // page of 20 items fetches page p, while a page of 5 marks the list as having no
                // more.
                if(mCurrentCounter >= AbstractApi.PAGE_SIZE) {
                    requestData();
                } else {
                    mRecyclerView.setNoMore(true);
                }
            }
        });

        // Starts the first load through the refresh listener, so it also runs the reset.
        mRecyclerView.refresh();

    }


    @Override
    public void requestData() {
        super.requestData();
        requestDataGoods();
    }

    /**
     * Replacing the query and refreshing restarts paging at page 1; this needs mRecyclerView
     * bound, so it only works once initUi has run.
     */
    public void setRequestUrl(RequestUrl requestUrl){
        this.requestUrlGoods = requestUrl;
        mRecyclerView.refresh();
    }

    private void requestDataGoods(){
        requestUrlGoods.addParam("p", p);
        DataFromServer dataFromServer = new DataFromServer();
        dataFromServer.request(requestUrlGoods, new DataServer.RequestResultListener<ListBean<Bean_Goods>>() {
            @Override
            public void successful(ListBean<Bean_Goods> bean) {
                // The page size is kept for the load-more check and also passed to
                // refreshComplete.
                mCurrentCounter = bean.getDataList().size();
                p++;
                mDataAdapter.addAll(bean.getDataList());
                // a view destroyed meanwhile has no indicator left
                if (mRecyclerView != null)
                    mRecyclerView.refreshComplete(mCurrentCounter);
            }

            @Override
            public void fauil(int code, String msg) {
                // A failure leaves p unchanged, so the same page is asked for again on the next
                // load-more.
                super.fauil(code, msg);
                if (mRecyclerView != null)
                    mRecyclerView.refreshComplete(mCurrentCounter);
            }
        });
    }


}
