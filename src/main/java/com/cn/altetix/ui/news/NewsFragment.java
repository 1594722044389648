/*
 * Shows a news list that pages through the "Index/News" endpoint with pull-to-refresh and
 * load-more. A refresh sets the page number p to 1, empties the adapter and calls requestData.
 * That request sends key and p. Each successful reply appends its items, stores the batch size in
 * mCurrentCounter and advances p. Load-more asks again only when the last batch was at least
 * PAGE_SIZE long, so a short page ends paging. Both listeners and the reply callback share p and
 * mCurrentCounter.
 */
package com.cn.altetix.ui.news;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;

import com.app.BaseFragment;
import com.cn.altetix.R;
import com.cn.altetix.api.RequestUrl;
import com.cn.altetix.bean.NewsBean;
import com.github.jdsjlzx.ItemDecoration.GridItemDecoration;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.list.adapter.adapter.LAdapterNews;
import com.net.DataFromServer;
import com.net.DataServer;
import com.pelvonex.common.api.AbstractApi;
import com.pelvonex.common.bean.ListBean;
import com.pelvonex.common.utils.L;
import com.pelvonex.common.widget.CenterTitleToolbar;

public class NewsFragment extends BaseFragment {


    @BindView(R.id.list)
    LRecyclerView mRecyclerView;

    @BindView(R.id.toolbar)
    CenterTitleToolbar mToolbar;
    private LAdapterNews mDataAdapter = null;
    /**
     * Item count of the most recent reply only, which the load-more listener reads to decide
     * whether another page may exist.
     */
    private int mCurrentCounter = 0;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * Page number sent as "p". It starts at 0, but each refresh sets it to 1 before its request,
     * and each successful reply moves it on by one.
     */
    private int p;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_news;
    }

    public static NewsFragment newInstance() {
        Bundle args = new Bundle();
        NewsFragment fragment = new NewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        mToolbar.setTitle(R.string.news);
    }

    @Override
    public void initUi() {
        super.initUi();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mDataAdapter = new LAdapterNews(context);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        GridItemDecoration divider = new GridItemDecoration.Builder(context)
                .setHorizontal(R.dimen.margin_s)
                .setVertical(R.dimen.margin_s)
                .setColorResource(android.R.color.transparent)
                .build();
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets paging so the reply refills the list from page 1. Clearing first keeps
                // old rows from mixing with the new first page.
                mCurrentCounter = 0;
                p = 1;
                mDataAdapter.clear();
                requestData();
            }
        });

        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: if PAGE_SIZE is 10, a full 10-item batch asks for page p, while a
                // 7-item batch shows the no-more footer instead.
                if (mCurrentCounter >= AbstractApi.PAGE_SIZE) {
                    requestData();
                } else {
                    mRecyclerView.setNoMore(true);
                }
            }
        });
        // Starts the first load through the refresh listener set up above.
        mRecyclerView.refresh();
    }

    @Override
    public void requestData() {
        super.requestData();
        requestDataNews();
    }

    /**
     * p is advanced only on success, so after a failure the next load-more requests the same page
     * again.
     */
    private void requestDataNews() {
        RequestUrl api = new RequestUrl("Index/News");
        api.addParam("key", "news");
        api.addParam("p", p);
        new DataFromServer().request(api, new DataServer.RequestResultListener<ListBean<NewsBean>>() {
            @Override
            public void successful(ListBean<NewsBean> bean) {
                L.d("request", "requestAd");
                mDataAdapter.addAll(bean.getDataList());
                // Keeps this batch's size rather than a running total, because the load-more check
                // needs to know whether the last page was full.
                mCurrentCounter = bean.getDataList().size();
                p++;
                // Ends the refresh or load-more indicator. The library compares PAGE_SIZE with the
                // loaded count to decide the footer state.
                // a view destroyed meanwhile has no indicator left
                if (mRecyclerView != null)
                    mRecyclerView.refreshComplete(AbstractApi.PAGE_SIZE);

                L.d("request", "requestDataNews");
            }

            @Override
            public void fauil(int code, String msg) {
                super.fauil(code, msg);
                // The indicator is stopped on failure as well; otherwise the spinner would stay
                // visible after an error.
                if (mRecyclerView != null) {
                    mRecyclerView.refreshComplete(AbstractApi.PAGE_SIZE);
                }

            }
        });
    }
}
