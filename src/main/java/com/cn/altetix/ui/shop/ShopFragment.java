/*
 * Shows the shopping cart as a list of store groups, each with a check box and an inner list of
 * its goods, all read from the local cart database DBManagerShoppingCar. Pull-to-refresh clears
 * the adapter and queries the database again, and removing a goods row from an inner list triggers
 * the same query. Totals do not come from the list. Check changes are written to the database, and
 * a broadcast receiver registered at setup delivers the selected count and money. That count
 * decides whether checkout may open, and the money fills the total label.
 */
package com.cn.altetix.ui.shop;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.app.BaseFragment;
import com.cn.altetix.R;
import com.cn.altetix.adapter.Adapter_Goods_Cart;
import com.cn.altetix.bean.Bean_product;
import com.cn.altetix.ui.order.Activity_Order_Ok;
import com.melvonix.CartReceiver;
import com.melvonix.DBManagerShoppingCar;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.list.base.ListBaseAdapter;
import com.list.base.SuperViewHolder;
import com.utils.StaticMethod;
import com.pelvonex.common.utils.L;
import com.pelvonex.common.widget.CenterTitleToolbar;

import java.util.List;

public class ShopFragment extends BaseFragment implements Toolbar.OnMenuItemClickListener {
    String TAG = "ShopFragment";


    @BindView(R.id.list)
    LRecyclerView mRecyclerView;
    DataAdapter mDataAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;

    @BindView(R.id.toolbar)
    CenterTitleToolbar mToolbar;

    Unbinder unbinder;

    @BindView(R.id.all_select_checkbox)
    ImageView imgCheckAll;//全选
    @BindView(R.id.balance)
    TextView txtBalance;//结算
    @BindView(R.id.total_money_tv)
    TextView txtAllMoney;//总金额
    /**
     * Last selected-goods count from the cart broadcast; it stays 0 until the first broadcast
     * arrives, which keeps checkout blocked.
     */
    private int allCount;

    /**
     * onStart, the select-all handler, requestData and the group check boxes all use this field,
     * so it must be set before any of them run.
     */
    DBManagerShoppingCar dbManagerShoppingCar;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_shop;
    }

    public static ShopFragment newInstance() {
        Bundle args = new Bundle();
        ShopFragment fragment = new ShopFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        showBar(mToolbar, getResources().getString(R.string.shopcart), 0, 0);
        dbManagerShoppingCar = DBManagerShoppingCar.getInstance(context);
        // Registered on the host activity and paired with unregisterReceiver in onDestroy.
        registerShoppingCartReceiver();
    }


    @Override
    public void onStart() {
        super.onStart();
        // The fragment receives new totals only through ShoppingCartReceiver, not from a return
        // value here.
        dbManagerShoppingCar.refreshAllMoney();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销
        if (receiver != null)
            getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void initUi() {
        super.initUi();
        //Recyclerview显示
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setNestedScrollingEnabled(false);
        mDataAdapter = new DataAdapter(context);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        DividerDecoration divider = new DividerDecoration.Builder(context)
                .setHeight(R.dimen.divider_l)
                .setColorResource(R.color.divider)
                .build();
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing first means each refresh rebuilds the list from the database instead of
                // appending to it.
                mDataAdapter.clear();
                requestData();
            }
        });
        // The whole cart comes from one database query, so there is no load-more page.
        mRecyclerView.setNoMore(true);

        imgCheckAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the select-all icon and copies its new state to every group in memory,
                // then to all goods in the database. If the data list is null, only the icon
                // changes.
                imgCheckAll.setSelected(!imgCheckAll.isSelected());
                if (mDataAdapter.getDataList() != null) {
                    for (Bean_GroupCart item : mDataAdapter.getDataList()) {
                        item.setCheck(imgCheckAll.isSelected());
                    }
                    mDataAdapter.notifyDataSetChanged();
                    dbManagerShoppingCar.updateAllGoodsCheck(imgCheckAll.isSelected());
                }
            }
        });

        // Starts the first load through the refresh listener above, so requestData runs once the
        // UI is built.
        mRecyclerView.refresh();
    }

    @Override
    public void requestData() {
        super.requestData();
        // The list is replaced at once; only the end of the refresh indicator is delayed.
        List<Bean_GroupCart> listData = dbManagerShoppingCar.queryAllGroup(true);
        mDataAdapter.setDataList(listData);
        final int size = listData.size();
        // The indicator stops one second later, with the group count as the loaded size. The null
        // check covers a view that onDestroyView's unbind has already cleared within that second.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRecyclerView != null)
                    mRecyclerView.refreshComplete(size);
            }
        }, 1000);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Fills the @BindView fields from the root view; they are null before this call and become
        // null again after unbind.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //ButterKnife.bind()返回的接口实现类实现了Unbinder接口，
        //所以可以调用Unbinder接口的unbind()方法解邦所有的View
        unbinder.unbind();
    }

    @OnClick(R.id.balance)
    public void onViewClicked() {
        // allCount comes only from the cart broadcast; with zero selected goods, a toast replaces
        // navigation.
        if (allCount < 1) {
            StaticMethod.showInfo(context, "请选择购买的商品");
        } else {
            //以购物车 类型存在
            Intent intent = new Intent(getActivity(), Activity_Order_Ok.class);
            // The order screen is opened with the cart type only; no goods are put in the intent.
            intent.putExtra(Activity_Order_Ok.INTENT_TYPE, Activity_Order_Ok.INTENT_Cart);
            getActivity().startActivity(intent);
        }
    }

    private void registerShoppingCartReceiver() {

        receiver = new ShoppingCartReceiver();
        IntentFilter filter = new IntentFilter();
        // Only broadcasts with this action reach the receiver.
        filter.addAction("com.melvonix.CartReceiver");
        getActivity().registerReceiver(receiver, filter);
    }

    ShoppingCartReceiver receiver;

    /**
     * 购物车数量和金额变化时更新总金额
     */
    private class ShoppingCartReceiver extends CartReceiver {
        @Override
        public void shoppingCartListener(int allCountT, double allMoney) {
            super.shoppingCartListener(allCountT, allMoney);
            allCount = allCountT;
            L.d(TAG + ">ShoppingCartReceiver", "allCount:" + allCount + ":allMoney:" + allMoney);
            if (txtAllMoney != null) txtAllMoney.setText("" + allMoney);

        }
    }

    /**
     * A new instance is built on every bind of a group row. It wires that row's views, inner goods
     * list and store check box to the group item at that position.
     */
    private class HolderGoodsCart {
        SuperViewHolder holder;
        Bean_GroupCart item;
        int position;
        RecyclerView recyclerView;
        Adapter_Goods_Cart adapter;
        ImageView imgGoodsCheck;
        TextView textView;

        public HolderGoodsCart(SuperViewHolder holder, Bean_GroupCart item, int position) {
            this.holder = holder;
            this.position = position;
            this.item = item;
            initUi();
            uiClick();
        }

        /**
         * The store name comes from the group's first goods item, so each group must hold at least
         * one item. A fresh Adapter_Goods_Cart is created on each bind.
         */
        private void initUi() {
            imgGoodsCheck = holder.getView(R.id.box_goods);
            textView = holder.getView(R.id.info_text);
            recyclerView = holder.getView(R.id.recyclerview_inner);
            //店铺
            textView.setText("" + item.getListData().get(0).getBrand_name());
            //店铺下的商品列表
            adapter = new Adapter_Goods_Cart(context, item.getListData());

            adapter.setOnGoodsCheckListener(new Adapter_Goods_Cart.OnGoodsCheckListener() {
                @Override
                public void onGoodsCheckListener(int position, boolean isCheck) {
                }
            });
            // a deleted row: the groups are read again from the cart database
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    // Reloads the outer list as a whole, which rebinds every group row.
                    requestData();
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(adapter);

            // The store box mirrors the in-memory group flag.
            imgGoodsCheck.setSelected(item.isCheck());
        }

        private void uiClick() {
            imgGoodsCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the group flag and icon and hands the same goods list back to the
                    // inner adapter. It then writes the new state for this store's goods to the
                    // database, using the uid of the first item as the key.
                    boolean ischeck = item.isCheck();
                    item.setCheck(!ischeck);
                    imgGoodsCheck.setSelected(!ischeck);
                    adapter.setDataList(item.getListData());
                    dbManagerShoppingCar.updateStoreGoodsCheck(item.getListData().get(0).getUid(), !ischeck);
                }
            });
        }
    }

    private class DataAdapter extends ListBaseAdapter<Bean_GroupCart> {

        public DataAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_groupcart;
        }

        @Override
        public void onBindItemHolder(final SuperViewHolder holder, final int position) {
            // The holder object is not kept; its listeners hold the references they need.
            new HolderGoodsCart(holder, getDataList().get(position), position);
        }
    }
}
