/*
 * Shows a two-column grid of goods from the "Shop/goods_list" endpoint with type 5, with
 * pull-to-refresh and page-by-page load-more. initUi builds the grid, attaches the listeners and
 * then starts a refresh. A refresh resets the page to 1, empties the adapter and calls
 * requestData, which goes on to requestDataGoods. Each successful response appends its items,
 * stores that page's size in mCurrentCounter and advances pageNumber, and load-more compares that
 * size with AbstractApi.PAGE_SIZE to decide whether to ask for another page.
 */
package com.cn.altetix.ui.sales;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;

import com.app.BaseFragment;
import com.cn.altetix.R;
import com.cn.altetix.api.RequestUrl;
import com.cn.altetix.bean.Bean_Goods;
import com.cn.altetix.ui.shop.Activity_Cate;
import com.github.jdsjlzx.ItemDecoration.GridItemDecoration;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.list.adapter.adapter.LAdapterGoods;
import com.net.DataFromServer;
import com.net.DataServer;
import com.pelvonex.common.api.AbstractApi;
import com.pelvonex.common.bean.ListBean;
import com.pelvonex.common.utils.IntentUtil;
import com.pelvonex.common.utils.L;

public class SalesFragment extends BaseFragment implements Toolbar.OnMenuItemClickListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.list)
    LRecyclerView mRecyclerView;

    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private LAdapterGoods mDataAdapter = null;

    /**
     * Size of the most recently received page, not a running total; it stays 0 until the first
     * response arrives, so load-more before then reports no more data.
     */
    private int mCurrentCounter = 0;
    /**
     * Next page to request: set to 1 on every refresh and incremented only after a successful
     * response, so a failed request leaves it unchanged and the next load-more asks for the same
     * page again.
     */
    private int pageNumber;


    @Override
    public int getContentViewId() {
        return R.layout.activity_single_listview;
    }

    /**
     * The argument bundle is attached but carries no keys.
     */
    public static SalesFragment newInstance() {
        Bundle args = new Bundle();
        SalesFragment fragment = new SalesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {

        // Title comes from R.string.sales and the toolbar menu from R.menu.menu_sales.
        showBar(mToolbar, getResources().getString(R.string.sales), 0, R.menu.menu_sales);
    }

    @Override
    public void initUi() {
        super.initUi();

        // Two items per row.
        GridLayoutManager manager = new GridLayoutManager(context, 2);
        mRecyclerView.setLayoutManager(manager);
        mDataAdapter = new LAdapterGoods(context);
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
                // Counter and page are reset before the adapter is cleared and the request sent,
                // so the reloaded list starts empty from page 1.
                mCurrentCounter = 0;
                pageNumber = 1;
                mDataAdapter.clear();
                requestData();
            }
        });

        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A short last page means the server has nothing further: for example, a page of 7
                // items against a PAGE_SIZE of 10 shows the no-more footer, while a full page of
                // 10 requests pageNumber.
                if (mCurrentCounter < AbstractApi.PAGE_SIZE) {
                    mRecyclerView.setNoMore(true);
                } else {
                    requestData();
                }
            }
        });

        // Starts a pull-to-refresh so that the first page is loaded through the refresh listener
        // above.
        mRecyclerView.refresh();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Every menu item opens Activity_Cate; the clicked item is not inspected, and returning
        // true marks the click as handled.
        IntentUtil.startActivity(context, Activity_Cate.class);
        return true;
    }

    @Override
    public void requestData() {
        super.requestData();
        requestDataGoods();
    }

    /**
     * 商品接口
     */
    private void requestDataGoods() {

        RequestUrl requestUrl = new RequestUrl("Shop/goods_list");
        requestUrl.addParam("p", pageNumber);
        requestUrl.addParam("type", 5);
        new DataFromServer().request(requestUrl, new DataServer.RequestResultListener<ListBean<Bean_Goods>>() {
            @Override
            public void successful(ListBean<Bean_Goods> bean) {
                // Appends rather than replaces; only the refresh listener empties the adapter.
                mDataAdapter.addAll(bean.getDataList());
                mCurrentCounter = bean.getDataList().size();
                pageNumber++;
                // Called on both success and failure so the refresh or load-more indicator always
                // stops.
                // a view destroyed meanwhile has no indicator left
                if (mRecyclerView != null)
                    mRecyclerView.refreshComplete(AbstractApi.PAGE_SIZE);

                L.d("request", "requestDataGoods");
            }

            @Override
            public void fauil(int code, String msg) {
                // On failure the list and paging state stay as they were; only the indicator is
                // stopped.
                super.fauil(code, msg);
                if (mRecyclerView != null)
                    mRecyclerView.refreshComplete(AbstractApi.PAGE_SIZE);
            }
        });
    }

}
