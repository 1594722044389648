/*
 * Shows an existing order, passed in through KEY_DATA, as a pull-to-refresh list of Views made by
 * OrderGoodsDetailShop, with an OrderStatus_orderShop action widget in the bottom frame. Each
 * refresh clears the adapter and asks OrderGoodsDetailShop for views of the current beanOrder, and
 * the callback appends them. When a started activity returns, the widget is rebuilt and the list
 * refreshed; result code 2 first sets the local order's distribution status to 1. It uses the same
 * layout as the confirmation screen but has no address row.
 */
package com.cn.altetix.ui.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.BaseActivity;
import com.cn.altetix.R;
import com.cn.altetix.ui.order.util.EnumOrder;
import com.cn.altetix.ui.order.util.OnOrderListener;
import com.cn.altetix.ui.order.util.OrderGoodsDetailShop;
import com.cn.altetix.ui.order.util.OrderStatus_order;
import com.cn.altetix.ui.order.util.OrderStatus_orderShop;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.list.base.ListBaseAdapter;
import com.list.base.SuperViewHolder;
import com.list.bean.Bean_Order;
import com.pelvonex.common.utils.L;
import com.pelvonex.common.widget.CenterTitleToolbar;

import java.util.List;

import org.json.JSONObject;

/**
 * 订单详情
 */
public class Activity_Order_detail_shop extends BaseActivity implements OrderGoodsDetailShop.OnOrderGoodsDatasListener {

    public static final String KEY_DATA = "KEY_DATA";

    @BindView(R.id.toolbar)
    CenterTitleToolbar toolbar;
    @BindView(R.id.list)
    LRecyclerView mRecyclerView = null;
    private DataAdapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;

    private OrderGoodsDetailShop orderGoodsDetailShop;

    /**
     * Must be non-null once initIntent runs, because initOrderOS and onActivityResult dereference
     * it.
     */
    private Bean_Order beanOrder;
    @BindView(R.id.layout_orderos)
    FrameLayout layoutOrderos;
    OrderStatus_orderShop orderStatus_orderShop;

    @Override
    public int getContentViewId() {
        return R.layout.activity__order__ok;
    }


    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        initBar(toolbar, "订单详情", 0);
        // Reads the order first, because the OrderGoodsDetailShop constructor and initOrderOS both
        // use beanOrder.
        initIntent(getIntent());
        initUi();
        orderGoodsDetailShop = new OrderGoodsDetailShop(this, beanOrder);
        initOrderOS();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Replaces beanOrder; the next refresh passes the new order, since refreshData reads the
        // field and not the one given to the constructor.
        initIntent(intent);
        initOrderOS();
    }

    private void initIntent(Intent intent) {
        if (null != intent) {
            beanOrder = (Bean_Order) intent.getSerializableExtra(KEY_DATA);


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        L.d("ddd", "resultCode:" + requestCode+"resultCode:"+resultCode);
        // Only result code 2 changes the order: its distribution status is set to 1 on the local
        // copy, so the rebuilt widget reflects it.
        if (resultCode==2) {
            beanOrder.setDistribution_status(1);
        }
        // Runs for every result, rebuilding the widget and reloading the goods views.
        initOrderOS();
        mRecyclerView.refresh();
    }

    private void initUi() {
        mDataAdapter = new DataAdapter(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        //通过RecyclerView.Adapter构建LRecyclerViewAdapter, 直接传入数据，LRecyclerViewAdapter会自动处理数据.
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);

        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.divider)
                .setPadding(R.dimen.divider)
                .setColorResource(R.color.divider)
                .build();
        mRecyclerView.addItemDecoration(divider);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);


        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                mDataAdapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                refreshData();
            }
        });

        mRecyclerView.setNoMore(true);

        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.color_txt, R.color.bg);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.color_txt, android.R.color.white);
        mRecyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");

    }

    private void refreshData() {
        orderGoodsDetailShop.requestData(beanOrder);

    }

    private void initOrderOS() {
        // A new widget is made on each call, built from beanOrder's logistics and its order,
        // payment and distribution status.
        orderStatus_orderShop=new OrderStatus_orderShop(this,getSupportFragmentManager());
        orderStatus_orderShop.setBeanOrder(beanOrder);
        orderStatus_orderShop.setOrderLogistics(beanOrder.getExpress_name(),beanOrder.getExpress_code());
        orderStatus_orderShop.setStatus(beanOrder.getStatus(),beanOrder.getPay_status(),beanOrder.getDistribution_status());

        orderStatus_orderShop.setOnOrderListener(new OnOrderListener() {
            @Override
            public void onResult(boolean isSuccess, int position, EnumOrder status) {
            }

            @Override
            public void onPaymentComplete(int type, JSONObject jsonObject) {
                // On payment completion this screen only closes; it opens no other page.
                backFinish();
            }
            @Override
            public OrderStatus_order.OrderReferInfo getOrderReferInfo() {
                // Returns null, so this screen supplies no submit info to the widget.
                return null;
            }
        });
        orderStatus_orderShop.setIsDetailPage(true);
        layoutOrderos.removeAllViews();
        layoutOrderos.addView(orderStatus_orderShop.orderOption());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDataAdapter.clear();
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onOrderGoodsDatas(List<View> views) {
        // Appends the goods views as they are, with no address row, and passes their count to end
        // the refresh.
        mDataAdapter.addAll(views);

        mRecyclerView.refreshComplete(views.size());

    }

    /**
     * Same adapter as the confirmation screen's: each item is a View hosted in an item_view
     * FrameLayout.
     */
    public class DataAdapter extends ListBaseAdapter<View> {

        public DataAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_view;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            FrameLayout layout=  (FrameLayout)holder.getView(R.id.layout_view);
            layout.removeAllViews();
            View view=getDataList().get(position);
            // A View can have only one parent, so the row that held it before is cleared before
            // the view is added here.
            ViewGroup vp=(ViewGroup) view.getParent();
            if(vp!=null){
                vp.removeAllViews();
            }
            layout.addView(view);
        }
    }
}
