/*
 * Shows an order confirmation screen as a pull-to-refresh list whose rows are ready-made Views:
 * the address view from OrderAddr first, then the goods views that OrderOkGoods delivers through
 * onOrderGoodsDatas. The intent type picks where the goods come from: one product, an existing
 * order (which also fills a read-only address), or every cart group from DBManagerShoppingCar.
 * initIntent fills groupCartsData and starts a refresh. The refresh listener clears the adapter
 * and asks OrderOkGoods for views, passing the current address. An OrderStatus_order widget in the
 * bottom frame builds the submit info from the chosen address and OrderOkGoods' fields, and when
 * payment completes it opens Activity_Order and finishes.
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
import com.cn.altetix.bean.Bean_Address;
import com.cn.altetix.bean.Bean_product;
import com.cn.altetix.ui.order.util.EnumOrder;
import com.cn.altetix.ui.order.util.OnOrderListener;
import com.cn.altetix.ui.order.util.OrderAddr;
import com.cn.altetix.ui.order.util.OrderOkGoods;
import com.cn.altetix.ui.order.util.OrderStatus_order;
import com.cn.altetix.ui.shop.Bean_GroupCart;
import com.melvonix.DBManagerShoppingCar;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.list.base.ListBaseAdapter;
import com.list.base.SuperViewHolder;
import com.list.bean.Bean_Order;
import com.utils.StaticMethod;
import com.pelvonex.common.widget.CenterTitleToolbar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 确认付款页面
 */
public class Activity_Order_Ok extends BaseActivity implements OrderOkGoods.OnOrderGoodsDatasListener, OrderAddr.AddressUpdateListener {

    /**
     * Intent extra keys and the INTENT_TYPE values that initIntent switches on; a missing or
     * unknown type matches no case, so the list refreshes with no goods groups.
     */
    public static final String KEY_DATA = "KEY_DATA";
    public static final String INTENT_TYPE = "INTENT_TYPE";
    public static final int INTENT_goods_detail = 1;//商品详情
    public static final int INTENT_order = 2;//订单
    public static final int INTENT_Cart = 3;//购物车

    @BindView(R.id.toolbar)
    CenterTitleToolbar toolbar;
    @BindView(R.id.list)
    LRecyclerView mRecyclerView = null;
    private DataAdapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;

    private OrderAddr orderAddr;
    private OrderOkGoods orderOkGoods;
    private int typeIntent;
    /**
     * Starts true and is passed to OrderAddr's constructor; only the order intent sets it to
     * false, and that case pushes the new value with setEdit.
     */
    private boolean isEdit = true;
    /**
     * Stays 0 unless an order intent supplies one; it is copied into OrderReferInfo.orderId when
     * the order is submitted.
     */
    private int orderId;
    DBManagerShoppingCar dbManagerShoppingCar;
    /**
     * Goods groups handed to OrderOkGoods.requestData on every refresh; initIntent rebuilds them
     * from scratch.
     */
    List<Bean_GroupCart> groupCartsData;
    private Bean_Order beanOrder;
    /**
     * Address passed to requestData; it is set from the order's fields or through addressUpdate.
     */
    private Bean_Address beanAddress;
    @BindView(R.id.layout_orderos)
    FrameLayout layoutOrderos;
    OrderStatus_order orderStatus_order;

    @Override
    public int getContentViewId() {
        return R.layout.activity__order__ok;
    }


    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        initBar(toolbar, "订单详情", 0);

        dbManagerShoppingCar=DBManagerShoppingCar.getInstance(this);
        groupCartsData=new ArrayList<>();
        initUi();
        // OrderAddr and OrderOkGoods must exist before initIntent, because the order case calls
        // orderAddr and the refresh path calls orderOkGoods.requestData.
        orderAddr =new OrderAddr(this,isEdit,this);
        orderOkGoods=new OrderOkGoods(this,0,0,this);
        initIntent(getIntent());
        initOrderOS();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // A goods or cart intent after an order intent starts again with an editable address and
        // no order.
        isEdit = true;
        beanOrder = null;
        orderId = 0;
        orderAddr.setEdit(isEdit);
        // Rebuilds the goods groups and address from the new intent, then replaces the bottom
        // widget with one built from the current beanOrder.
        initIntent(intent);
        initOrderOS();
    }

    private void initIntent(Intent intent ) {
        // Cleared first so that a second intent replaces the earlier groups instead of adding to
        // them.
        groupCartsData.clear();
        if (null != intent) {
            typeIntent = intent.getIntExtra(INTENT_TYPE, 0);
            switch (typeIntent) {
                case INTENT_goods_detail:
                    // A single product becomes a group item with no list data.
                    Bean_product bean_product = (Bean_product) intent.getSerializableExtra(KEY_DATA);
                    Bean_GroupCart beanGroupCart=new Bean_GroupCart();
                    beanGroupCart.setGroupItem(bean_product);
                    groupCartsData.add(beanGroupCart);
                    break;
                case INTENT_order:
                    isEdit = false;
                    beanOrder = (Bean_Order) intent.getSerializableExtra(KEY_DATA);
                    orderId = beanOrder.getId();
                    // Copies the order's recipient fields into a new Bean_Address and shows it in
                    // OrderAddr with editing switched off.
                    beanAddress=new Bean_Address();
                    beanAddress.setAccept_name(beanOrder.getAccept_name());
                    beanAddress.setMobile(beanOrder.getMobile());
                    beanAddress.setAddress(beanOrder.getAddress());
                    beanAddress.setProvince(beanOrder.getProvince());
                    beanAddress.setCity(beanOrder.getCity());
                    beanAddress.setArea(beanOrder.getArea());
                    orderAddr.setEdit(isEdit);
                    orderAddr.refreshAddr(beanAddress);
                    // get(0) requires the order to carry at least one product; the first one
                    // becomes the group item and the whole list becomes the group's data.
                    List<Bean_product> scGoodsItem= beanOrder.getProducts();
                    Bean_GroupCart beanGroupCart1=new Bean_GroupCart();
                    beanGroupCart1.setGroupItem(scGoodsItem.get(0));
                    beanGroupCart1.setListData(scGoodsItem);
                    groupCartsData.add(beanGroupCart1);
                    break;
                case INTENT_Cart:
                    groupCartsData.addAll(dbManagerShoppingCar.queryAllGroup(false));
                    break;
            }

            // Starts the list's refresh, which runs the OnRefreshListener set in initUi; initUi
            // must already have run.
            mRecyclerView.refresh();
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
        // Every activity result goes to OrderAddr, with the request and result codes unfiltered.
        orderAddr.onActivityResult(requestCode,resultCode,data);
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
                // Clears the old rows before the request, since onOrderGoodsDatas only appends.
                mDataAdapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                refreshData();
            }
        });

        // The list is one page, so the footer never loads more.
        mRecyclerView.setNoMore(true);

        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.color_txt, R.color.bg);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.color_txt, android.R.color.white);
        mRecyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");

    }

    private void refreshData() {
        orderOkGoods.requestData(groupCartsData,beanAddress);

    }

    private void initOrderOS() {
        // A new widget is made on each call and its view replaces the old one in layoutOrderos
        // below.
        orderStatus_order=new OrderStatus_order(this,getSupportFragmentManager());
        if(beanOrder!=null){
            orderStatus_order.setBeanOrder(beanOrder);
            orderStatus_order.setOrderId(beanOrder.getId());
            orderStatus_order.setOrderLogistics(beanOrder.getExpress_name(),beanOrder.getExpress_code());
            orderStatus_order.setStatus(beanOrder.getStatus(),beanOrder.getPay_status(),beanOrder.getDistribution_status());
            orderStatus_order.setToUid(beanOrder.getMid(), beanOrder.getName());

        }
        orderStatus_order.setOnOrderListener(new OnOrderListener() {
            @Override
            public void onResult(boolean isSuccess, int position, EnumOrder status) {
            }

            @Override
            public void onPaymentComplete(int type, JSONObject jsonObject) {
                // Once payment completes, opens Activity_Order and closes this screen.
                Intent intent=new Intent(Activity_Order_Ok.this, Activity_Order.class);
                startActivity(intent);
                backFinish();
            }
            @Override
            public OrderStatus_order.OrderReferInfo getOrderReferInfo() {
                // Returns null and shows a prompt when OrderAddr holds no address; otherwise the
                // address comes from orderAddr.beanAddress, not this activity's beanAddress field,
                // and the goods, quantity, payment type and distribution come from orderOkGoods.
                OrderStatus_order.OrderReferInfo orderReferInfo=null;
                if(orderAddr!=null&&orderAddr.beanAddress!=null){
                    orderReferInfo=new OrderStatus_order.OrderReferInfo();
                    orderReferInfo.addrId=orderAddr.beanAddress.getId();
                    orderReferInfo.province=orderAddr.beanAddress.getProvince();
                    orderReferInfo.city=orderAddr.beanAddress.getCity();
                    orderReferInfo.area=orderAddr.beanAddress.getArea();
                    orderReferInfo.phone=orderAddr.beanAddress.getMobile();
                    orderReferInfo.goods_id=orderOkGoods.product_id;
                    orderReferInfo.productUid=orderOkGoods.productUid;
                    orderReferInfo.num=orderOkGoods.num;
                    orderReferInfo.orderId=orderId;
                    orderReferInfo.pay_type=orderOkGoods.defaultIdPayType;
                    orderReferInfo.distribution=orderOkGoods.defaultIdDistribution;
                }else{
                    StaticMethod.showInfo(Activity_Order_Ok.this,"请选择收货地址");
                }
                return orderReferInfo;
            }
        });
        orderStatus_order.setIsDetailPage(true);

        if(beanOrder!=null){
            orderStatus_order.setOrderId(beanOrder.getId());
            orderStatus_order.setOrderLogistics(beanOrder.getExpress_name(),beanOrder.getExpress_code());
            orderStatus_order.setStatus(beanOrder.getStatus(),beanOrder.getPay_status(),beanOrder.getDistribution_status());
            orderStatus_order.setToUid(beanOrder.getMid(), beanOrder.getName());
        }


        // The frame is emptied first so that only the newest widget's view is shown.
        layoutOrderos.removeAllViews();
        layoutOrderos.addView(orderStatus_order.orderOption());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDataAdapter.clear();
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onOrderGoodsDatas(List<View> views) {
        // The address view always comes first; for example, three goods views give four rows, and
        // refreshComplete(4) ends the refresh.
        List<View> listData=new ArrayList<>();
        listData.add(orderAddr.getView());
        listData.addAll(views);

        mDataAdapter.addAll(listData);

        mRecyclerView.refreshComplete(listData.size());

    }

    @Override
    public void addressUpdate(Bean_Address beanAddress) {
        // Only stores the address for the next refresh's requestData; it starts no request itself.
        this.beanAddress=beanAddress;

    }


    /**
     * Each list item is itself a View, placed into the FrameLayout of a generic item_view row.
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
            // Empties the recycled host so it shows only this position's view.
            layout.removeAllViews();
            View view=getDataList().get(position);
            // Android lets a View have only one parent, so it is detached from the row that held
            // it before by clearing that whole parent.
            ViewGroup vp=(ViewGroup) view.getParent();
            if(vp!=null){
                vp.removeAllViews();
            }
            layout.addView(view);
        }
    }
}
