/*
 * Binds rows of a list of orders. A full bind sets the name, the goods summary and an inner
 * product list, then runs bindStatus, which builds the state label and state-specific buttons with
 * OrderStatus_order. The payload bind reruns only bindStatus, so a status change is redrawn
 * without rebuilding the product list. The context must be a FragmentActivity, because bindStatus
 * casts it to get the fragment manager.
 */
package com.cn.altetix.ui.order;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cn.altetix.R;
import com.cn.altetix.bean.Bean_product;
import com.cn.altetix.ui.order.util.OnOrderListener;
import com.cn.altetix.ui.order.util.OrderStatus_order;
import com.list.adapter.adapter.Adapter_products;
import com.list.base.ListBaseAdapter;
import com.list.base.SuperViewHolder;
import com.list.bean.Bean_Order;
import com.utils.StaticMethod;

import java.util.List;

/**
 * Rows of the buyer's order list: seller, state, goods, total and the state's action buttons.
 * Actions report back through the OnOrderListener with the row's data position.
 */
public class Adapter_Order extends ListBaseAdapter<Bean_Order> {

    /**
     * Null until setOnOrderListener is called; set it before rows bind, since each bind hands the
     * current value to that row's buttons.
     */
    private OnOrderListener onOrderListener;

    public Adapter_Order(Context context) {
        super(context);
    }

    public void setOnOrderListener(OnOrderListener onOrderListener) {
        this.onOrderListener = onOrderListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_order;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        Bean_Order item = mDataList.get(position);
        TextView txtName = holder.getView(R.id.txt_name);
        TextView txtMoney = holder.getView(R.id.txt_goods_money);
        RecyclerView recyclerView = holder.getView(R.id.recyclerview_inner);

        // Concatenation turns the name into a String, printing "null" when it is missing.
        txtName.setText(item.getName() + "");
        List<Bean_product> products = item.getProducts();
        txtMoney.setText(goodsSummary(products));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(new Adapter_products(mContext, products));
        bindStatus(holder, position);
    }

    /** "共N件商品 合计：¥M" over an order's products; the merchant's order list shows it too. */
    static String goodsSummary(List<Bean_product> products) {
        // Example: two products with counts 2 and 1 at prices 5.0 and 3.5 give count 3 and money
        // 13.5, which formatDouble then formats. A null list gives 0 and 0.
        int count = 0;
        double money = 0;
        if (products != null) {
            for (Bean_product product : products) {
                count += product.getCount();
                money += product.getCount() * product.getSell_price();
            }
        }
        return "共" + count + "件商品\t合计：¥" + StaticMethod.formatDouble(money);
    }

    /**
     * Payload "order_refresh" (a status changed in place) only rebuilds the state label and the
     * buttons.
     */
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position, List<Object> payloads) {
        // The status views are rebuilt after the super call, whatever the payloads contain.
        super.onBindItemHolder(holder, position, payloads);
        bindStatus(holder, position);
    }

    private void bindStatus(SuperViewHolder holder, int position) {
        Bean_Order item = mDataList.get(position);
        TextView txtStatus = holder.getView(R.id.txt_status);
        FrameLayout layoutOrderos = holder.getView(R.id.layout_orderos);

        // A new OrderStatus_order is built on each bind; the cast throws ClassCastException unless
        // mContext is a FragmentActivity.
        OrderStatus_order orderStatus = new OrderStatus_order(mContext, ((FragmentActivity) mContext).getSupportFragmentManager());
        orderStatus.setIsDetailPage(false)
                .setPosition(position)
                .setOrderId(item.getId())
                .setBeanOrder(item)
                .setOrderLogistics(item.getExpress_name(), item.getExpress_code())
                .setStatus(item.getStatus(), item.getPay_status(), item.getDistribution_status())
                .setToUid(item.getMid(), item.getName())
                .setOnOrderListener(onOrderListener);
        txtStatus.setText(orderStatus.orderStatus());
        // Old buttons are removed first, so a recycled or payload-rebound row never shows two
        // sets.
        layoutOrderos.removeAllViews();
        layoutOrderos.addView(orderStatus.orderOption());
    }
}
