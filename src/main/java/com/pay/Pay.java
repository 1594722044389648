/*
 * Runs one payment for the order in OrderReferInfo. setOrderInfo must be called before pay. A new
 * order (orderId 0) is created first and its returned id is written back into orderInfo before the
 * pay request is sent. If the pay response carries prepayid, WxPay takes over and its callback
 * decides the outcome; otherwise the order counts as paid at once. Every path ends in onResult,
 * which on success removes the ordered goods from the local shopping cart before notifying the
 * listener.
 */
package com.pay;

import com.app.BaseActivity;
import com.app.MyApplication;
import com.cn.altetix.api.RequestPath;
import com.cn.altetix.api.RequestUrl;
import com.cn.altetix.ui.order.util.OrderStatus_order;
import com.list.bean.Bean;
import com.melvonix.DBManagerShoppingCar;
import com.net.DataFromServer;
import com.net.DataServer;
import com.pay.wx.WxPay;
import com.utils.StaticMethod;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付：新订单先创建（order/add），再请求支付（payment/pay）；返回微信预支付信息时交给微信支付，否则已直接付清
 */
public class Pay {

    public interface OnPayListener {
        /**
         * payType is always orderInfo.pay_type. near is the pay response data on a direct success,
         * whatever WxPay reports on the WeChat path, and null on local failures.
         */
        void onPayResult(boolean isSuccess, int payType, JSONObject near);
    }

    private BaseActivity baseActivity;
    private OrderStatus_order.OrderReferInfo orderInfo;
    private OnPayListener onPayListener;

    public Pay(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    public Pay setOrderInfo(OrderStatus_order.OrderReferInfo orderInfo) {
        this.orderInfo = orderInfo;
        return this;
    }

    public Pay setOnPayListener(OnPayListener onPayListener) {
        this.onPayListener = onPayListener;
        return this;
    }

    public void pay() {
        // Because addOrder stores the new id in orderInfo, calling pay again after a failed
        // payment pays the same order instead of creating another.
        if (orderInfo.orderId == 0) {
            addOrder();
        } else {
            payOrder(orderInfo.orderId);
        }
    }

    private void addOrder() {
        RequestUrl api = new RequestUrl(RequestPath.ACTION_order_add);
        api.addParam("uid", MyApplication.getUid());
        api.addParam("addr_id", orderInfo.addrId);
        // goods_id may list several ids separated by commas, as onResult splits it.
        api.addParam("product_id", orderInfo.goods_id);
        api.addParam("num", orderInfo.num);
        api.addParam("province", orderInfo.province);
        api.addParam("city", orderInfo.city);
        api.addParam("area", orderInfo.area);
        api.addParam("mobile", orderInfo.phone);
        api.addParam("pay_type", orderInfo.pay_type);
        api.addParam("distribution", orderInfo.distribution);
        baseActivity.showProgressDf();
        new DataFromServer().request(api, new DataServer.RequestResultListener<Bean<String>>() {
            @Override
            public void successful(Bean<String> bean) {
                baseActivity.closeProgressDf();
                try {
                    // A response without a numeric "id" ends as a failure, and no payment is
                    // attempted.
                    orderInfo.orderId = new JSONObject(bean.getData()).getInt("id");
                    payOrder(orderInfo.orderId);
                } catch (JSONException e) {
                    onResult(false, null);
                }
            }

            @Override
            public void fauil(int code, String msg) {
                super.fauil(code, msg);
                baseActivity.closeProgressDf();
                StaticMethod.showInfo(baseActivity, msg);
                onResult(false, null);
            }
        });
    }

    private void payOrder(int orderId) {
        RequestUrl api = new RequestUrl(RequestPath.ACTION_pay);
        api.addParam("uid", MyApplication.getUid());
        api.addParam("id", orderId);
        api.addParam("pay_type", orderInfo.pay_type);
        baseActivity.showProgressDf();
        new DataFromServer().request(api, new DataServer.RequestResultListener<Bean<String>>() {
            @Override
            public void successful(Bean<String> bean) {
                baseActivity.closeProgressDf();
                try {
                    JSONObject data = new JSONObject(bean.getData());
                    // prepayid means the payment must be completed in the WeChat client. The
                    // result arrives later through WxPay's listener, and the response data is
                    // passed on as near.
                    if (data.has("prepayid")) {
                        new WxPay(baseActivity).setOnPayListener(new OnPayListener() {
                            @Override
                            public void onPayResult(boolean isSuccess, int payType, JSONObject near) {
                                onResult(isSuccess, near);
                            }
                        }).setPayType(orderInfo.pay_type).setNear(data).payWX(data);
                    } else {
                        // Without prepayid the server has already settled the order. Its info text
                        // is shown and the data is passed on.
                        StaticMethod.showInfo(baseActivity, bean.getInfo());
                        onResult(true, data);
                    }
                } catch (JSONException e) {
                    onResult(false, null);
                }
            }

            @Override
            public void fauil(int code, String msg) {
                super.fauil(code, msg);
                baseActivity.closeProgressDf();
                StaticMethod.showInfo(baseActivity, msg);
                onResult(false, null);
            }
        });
    }

    /**
     * The cart is cleaned before the listener runs, so the listener sees the updated cart. Empty
     * pieces are skipped, so "12,,15" removes 12 and 15. A non-numeric piece throws
     * NumberFormatException.
     */
    private void onResult(boolean isSuccess, JSONObject near) {
        if (isSuccess) {
            // 已支付的商品移出购物车
            DBManagerShoppingCar cart = DBManagerShoppingCar.getInstance(baseActivity);
            for (String id : orderInfo.goods_id.split(",")) {
                if (!id.isEmpty()) cart.delId(Integer.parseInt(id));
            }
        }
        // The listener is optional. With none set, only the cart cleanup happens.
        if (onPayListener != null) {
            onPayListener.onPayResult(isSuccess, orderInfo.pay_type, near);
        }
    }
}
