/*
 * Lists the user's orders in a pull-to-refresh list, filtered by a row of five tabs whose
 * positions map to server status codes. Choosing a tab, or receiving an intent that names one,
 * sets status and triggers a refresh. The refresh listener fetches per-status counts for the tab
 * labels, empties the list, resets page to 1 and asks "Member/order" for the first page. Each
 * successful page is appended and advances page, and load-more continues only while the last batch
 * was full. Row actions report back through onResult, which removes or updates that row in place.
 */
package com.cn.altetix.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.BaseActivity;
import com.app.MyApplication;
import com.cn.altetix.R;
import com.cn.altetix.api.RequestUrl;
import com.cn.altetix.ui.order.util.EnumOrder;
import com.cn.altetix.ui.order.util.OnOrderListener;
import com.cn.altetix.ui.order.util.OrderStatus_order;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.list.bean.Bean;
import com.list.bean.Bean_Order;
import com.net.DataFromServer;
import com.net.DataServer;
import com.pelvonex.common.api.AbstractApi;
import com.pelvonex.common.bean.ListBean;
import com.pelvonex.common.utils.L;
import com.pelvonex.common.widget.CenterTitleToolbar;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Order extends BaseActivity implements TabLayout.OnTabSelectedListener, OnOrderListener {

    public static final String KEY_CurrentItem = "CurrentItem";
    @BindView(R.id.list)
    LRecyclerView mRecyclerView;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.toolbar)
    CenterTitleToolbar toolbar;
    /**
     * Next page to request. It is reset to 1 on each refresh and goes up by one after each
     * successful reply.
     */
    private int page = 1;
    private Adapter_Order mAdapterOrder = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * Size of this screen's latest batch. It is reset whenever the list is rebuilt.
     */
    private int mCurrentCounter = 0;
    /**
     * Server status code sent with the list request, derived from the tab index by setStatus or
     * given directly to refresh(int).
     */
    private int status;

    @Override
    public int getContentViewId() {
        return R.layout.activity_order;
    }

    @Override
    public int setMenu() {
        return 0;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // Runs before initViewPager so that the first refresh, started in initRecyclerView,
        // already sends the status of the tab named by the intent.
        refreshIntent(getIntent());
        initBar(toolbar, "订单", 0);
        initViewPager();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Here the listener is attached. Selecting a different tab fires onTabSelected and reloads
        // the list. Selecting the current tab goes to onTabReselected, which does nothing, so the
        // list is kept.
        refreshIntent(intent);
    }

    public void initViewPager() {
        mTabLayout.addOnTabSelectedListener(this);
        initRecyclerView();
    }

    private void refreshIntent(Intent intent) {
        if (intent != null) {
            int position = intent.getIntExtra(KEY_CurrentItem, 0);
            setStatus(position);
            // Selects the tab (the listener is not yet added here), so tapping another tab,
            // "全部" included, switches the list.
            mTabLayout.getTabAt(position).select();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        setStatus(position);
        mRecyclerView.refresh();
    }

    /**
     * Maps tab index to server status: tabs 0 and 1 send 0 and 1, tab 2 sends 6, tab 3 sends 2 and
     * tab 4 sends 5. Any other index passes through unchanged. For example, selecting index 3
     * sends status=2.
     */
    private void setStatus(int position) {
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

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    private void initRecyclerView() {
        mAdapterOrder = new Adapter_Order(this);
        mAdapterOrder.setOnOrderListener(this);
        mCurrentCounter = 0;
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapterOrder);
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
                refreshOrderInfo();
                // Clearing is needed because addItems appends. Without it, rows of the previous
                // status would stay above the new first page.
                mAdapterOrder.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                mCurrentCounter = 0;
                page = 1;
                refreshData();
            }
        });

        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: if PAGE_SIZE is 10, a batch of 6 orders ends paging, while a batch of
                // 10 requests the next page.
                if (mCurrentCounter < RequestUrl.PAGE_SIZE) {
                    mRecyclerView.setNoMore(true);
                } else {
                    refreshData();
                }
            }
        });
        mRecyclerView.refresh();
    }

    /**
     * Takes a server status code directly, bypassing the setStatus mapping, and leaves the
     * selected tab unchanged. The refresh listener then reloads from the first page.
     */
    public void refresh(int status) {
        page = 1;
        this.status = status;
        mRecyclerView.refresh();
    }

    private void refreshData() {
        RequestUrl requestUrl = new RequestUrl("Member/order");
        requestUrl.addParam("uid", MyApplication.getUid());
        requestUrl.addParam("page", page);
        requestUrl.addParam("status", status);
        new DataFromServer().request(requestUrl, new DataServer.RequestResultListener<ListBean<Bean_Order>>() {
            @Override
            public void successful(ListBean<Bean_Order> bean) {
                addItems(bean.getDataList());
                // page advances only on success, so after a failure a load-more asks for the same
                // page again.
                page++;
                mRecyclerView.refreshComplete(RequestUrl.PAGE_SIZE);
            }

            @Override
            public void fauil(int code, String msg) {
                super.fauil(code, msg);
                mRecyclerView.refreshComplete(AbstractApi.PAGE_SIZE);
            }
        });
    }

    private void addItems(List<Bean_Order> list) {
        mAdapterOrder.addAll(list);
        mCurrentCounter = list.size();
    }

    @Override
    public void onResult(boolean isSuccess, int position, EnumOrder status) {
        if (isSuccess) {
            switch (status) {
                case ORDER_10:
                    mAdapterOrder.remove(position);
                    break;
                case ORDER_7:
                    Bean_Order item = mAdapterOrder.getDataList().get(position);
                    item.setStatus(3);
                    mAdapterOrder.getDataList().set(position, item);
                    // getAdapterPosition(false, position) converts the data index into the
                    // wrapper's position, which is offset by its header views. The "order_refresh"
                    // payload reaches that row's bind call.
                    mLRecyclerViewAdapter.notifyItemChanged(mLRecyclerViewAdapter.getAdapterPosition(false, position), "order_refresh");
                    break;
                case ORDER_6:
                    Bean_Order item1 = mAdapterOrder.getDataList().get(position);
                    item1.setStatus(5);
                    mAdapterOrder.getDataList().set(position, item1);
                    mLRecyclerViewAdapter.notifyItemChanged(mLRecyclerViewAdapter.getAdapterPosition(false, position), "order_refresh");
                    break;
            }
        }
    }

    @Override
    public void onPaymentComplete(int type, JSONObject jsonObject) {

    }

    @Override
    public OrderStatus_order.OrderReferInfo getOrderReferInfo() {
        return null;
    }

    /**
     * 获取订单统计
     */
    private void refreshOrderInfo() {
        // The reply's data string is parsed as JSON, and each count is shown under its tab's name.
        // For example, count1 = 3 labels the second tab with its name and （3） on a second line.
        RequestUrl api = new RequestUrl("Member/order_statistics");
        api.addParam("uid", MyApplication.getUid());
        new DataFromServer().request(api, new DataServer.RequestResultListener<Bean<String>>() {
            @Override
            public void successful(Bean<String> bean) {
                L.d("", "" + bean.getData());
                try {
                    // If data is not valid JSON or a key is missing, the exception skips the
                    // remaining setText calls. Earlier tabs then show new counts while later ones
                    // keep their old labels.
                    JSONObject jsonObject = new JSONObject(bean.getData());
                    mTabLayout.getTabAt(0).setText("全部\n（" + jsonObject.getInt("count") + "）");
                    mTabLayout.getTabAt(1).setText("待付款\n（" + jsonObject.getInt("count1") + "）");
                    mTabLayout.getTabAt(2).setText("待发货\n（" + jsonObject.getInt("count2") + "）");
                    mTabLayout.getTabAt(3).setText("待收货\n（" + jsonObject.getInt("count3") + "）");
                    mTabLayout.getTabAt(4).setText("已完成\n（" + jsonObject.getInt("count4") + "）");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fauil(int code, String msg) {
                super.fauil(code, msg);
            }
        });
    }
}
