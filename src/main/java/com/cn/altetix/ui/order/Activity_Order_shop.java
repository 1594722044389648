/*
 * Shows the merchant's orders as a paged, pull-to-refresh list filtered by status tabs. Picking a
 * tab maps its position to a server status code and refreshes the list. Each refresh clears the
 * rows, resets the page to 1 and calls requestData, which fetches one page from Shop/order and
 * appends it. Load-more asks for the next page only while the last page came back full. Each row
 * shows the buyer, a goods summary, the products, the state text and the state buttons.
 */
package com.cn.altetix.ui.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.BaseActivity;
import com.app.MyApplication;
import com.cn.altetix.R;
import com.cn.altetix.api.RequestUrl;
import com.cn.altetix.bean.Bean_product;
import com.cn.altetix.ui.order.util.OrderStatus_orderShop;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.list.adapter.adapter.Adapter_products;
import com.list.base.ListBaseAdapter;
import com.list.base.SuperViewHolder;
import com.list.bean.Bean_Order;
import com.net.DataFromServer;
import com.net.DataServer;
import com.utils.StaticMethod;
import com.pelvonex.common.api.AbstractApi;
import com.pelvonex.common.bean.ListBean;
import com.pelvonex.common.widget.CenterTitleToolbar;

import java.util.List;

/**
 * The merchant's orders, filtered by the same status tabs as the buyer's list. A row opens the
 * order's detail, where the merchant ships it.
 */
public class Activity_Order_shop extends BaseActivity implements TabLayout.OnTabSelectedListener {

    /**
     * Intent extra holding the tab to open with. A position with no tab leaves no tab selected,
     * but the position still becomes the status through setStatus's default branch.
     */
    public static final String KEY_CurrentItem = "CurrentItem";
    @BindView(R.id.list)
    LRecyclerView mRecyclerView;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.toolbar)
    CenterTitleToolbar toolbar;
    /**
     * Next page to request; reset to 1 on refresh and advanced only after a page arrives.
     */
    private int p = 1;
    /**
     * Size of the last page received; load-more compares it with the page size to decide whether
     * more rows can exist.
     */
    private int mCurrentCounter = 0;
    /**
     * Server status filter, derived from the selected tab by setStatus and sent with every
     * request.
     */
    private int status;
    private DataAdapter mDataAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;

    @Override
    public int getContentViewId() {
        return R.layout.activity_order;
    }

    @Override
    public int setMenu() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        initBar(toolbar, "商家订单", 0);
        // The status is set and the tab selected before the listener is added, so this first
        // select does not fire onTabSelected; the first load comes from refresh in
        // initRecyclerView.
        int position = getIntent().getIntExtra(KEY_CurrentItem, 0);
        setStatus(position);
        TabLayout.Tab tab = mTabLayout.getTabAt(position);
        if (tab != null) {
            tab.select();
        }
        mTabLayout.addOnTabSelectedListener(this);
        initRecyclerView();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The status must change before the refresh, because requestData reads it when the refresh
        // listener runs.
        setStatus(tab.getPosition());
        mRecyclerView.refresh();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * Same tab to filter mapping as the buyer's list: 0 all, 1 unpaid, 6 to ship, 2 shipped,
     * 5 completed.
     */
    private void setStatus(int position) {
        // Example: tab 3 gives status 2 and tab 4 gives 5, while tabs 0 and 1 pass through
        // unchanged as 0 and 1.
        switch (position) {
            case 2:
                status = 6;
                break;
            case 3:
                status = 2;
                break;
            case 4:
                status = 5;
                break;
            default:
                status = position;
                break;
        }
    }

    private void initRecyclerView() {
        mDataAdapter = new DataAdapter(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.divider)
                .setColorResource(R.color.divider)
                .build();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Rows are cleared and the adapter notified before the request, so the previous
                // filter's orders disappear even if the request fails.
                mDataAdapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                mCurrentCounter = 0;
                p = 1;
                requestData();
            }
        });
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: if the page size were 10, a last page of 7 rows means the server has
                // run out, so the list shows no-more instead of asking for page p.
                if (mCurrentCounter < AbstractApi.PAGE_SIZE) {
                    mRecyclerView.setNoMore(true);
                } else {
                    requestData();
                }
            }
        });
        mRecyclerView.refresh();
    }

    private void requestData() {
        RequestUrl requestUrl = new RequestUrl("Shop/order");
        requestUrl.addParam("uid", MyApplication.getUid());
        requestUrl.addParam("p", p);
        requestUrl.addParam("status", status);
        new DataFromServer().request(requestUrl, new DataServer.RequestResultListener<ListBean<Bean_Order>>() {
            @Override
            public void successful(ListBean<Bean_Order> bean) {
                // The page size is recorded before p advances, so a short page stops later
                // load-more calls even though p already points past it.
                mCurrentCounter = bean.getDataList().size();
                p++;
                mDataAdapter.addAll(bean.getDataList());
                // Passes the count just added so the list can end its refresh or load-more state.
                mRecyclerView.refreshComplete(mCurrentCounter);
            }

            @Override
            public void fauil(int code, String msg) {
                // On failure p stays the same, so the next request asks for the same page. After a
                // failed refresh mCurrentCounter is 0, so load-more reports no more until the next
                // refresh.
                super.fauil(code, msg);
                StaticMethod.showInfo(Activity_Order_shop.this, msg);
                mRecyclerView.refreshComplete(mCurrentCounter);
            }
        });
    }

    /**
     * An inner class rather than a static one, so rows can reach the activity's fragment manager
     * and toDetail.
     */
    public class DataAdapter extends ListBaseAdapter<Bean_Order> {

        public DataAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_order;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            // final so the product-click and row-click listeners can capture it.
            final Bean_Order item = mDataList.get(position);
            TextView txtName = holder.getView(R.id.txt_name);
            TextView txtStatus = holder.getView(R.id.txt_status);
            TextView txtMoney = holder.getView(R.id.txt_goods_money);
            RecyclerView recyclerView = holder.getView(R.id.recyclerview_inner);
            FrameLayout layoutOrderos = holder.getView(R.id.layout_orderos);

            txtName.setText("买家：" + item.getNickname());
            List<Bean_product> products = item.getProducts();
            // Reuses the buyer list's summary so both lists show the count and the total the same
            // way.
            txtMoney.setText(Adapter_Order.goodsSummary(products));
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            // Nested scrolling is turned off so the inner product list does not scroll on its own
            // inside the outer row.
            recyclerView.setNestedScrollingEnabled(false);
            // A new inner adapter is built on each bind; any product tap opens the whole order,
            // whichever product was tapped.
            Adapter_products adapterProducts = new Adapter_products(mContext, products);
            adapterProducts.setOnProductClickListener(new Adapter_products.OnProductClickListener() {
                @Override
                public void onProductClick(int position) {
                    toDetail(item);
                }
            });
            recyclerView.setAdapter(adapterProducts);

            // Unlike the buyer adapter, no order id, receiver or listener is set here.
            OrderStatus_orderShop orderStatus = new OrderStatus_orderShop(Activity_Order_shop.this, getSupportFragmentManager());
            orderStatus.setIsDetailPage(false)
                    .setPosition(position)
                    .setBeanOrder(item)
                    .setOrderLogistics(item.getExpress_name(), item.getExpress_code())
                    .setStatus(item.getStatus(), item.getPay_status(), item.getDistribution_status());
            txtStatus.setText(orderStatus.orderStatus());
            // The frame is emptied before adding, so a recycled row does not keep the buttons of
            // the order it showed before.
            layoutOrderos.removeAllViews();
            layoutOrderos.addView(orderStatus.orderOption());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toDetail(item);
                }
            });
        }
    }

    private void toDetail(Bean_Order item) {
        Intent intent = new Intent(this, Activity_Order_detail_shop.class);
        intent.putExtra(Activity_Order_detail_shop.KEY_DATA, item);
        startActivity(intent);
    }
}
