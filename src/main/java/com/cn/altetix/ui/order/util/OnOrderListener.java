/*
 * Callback contract for order screens: reports payment results and per-position outcomes with an
 * EnumOrder status, and supplies the order reference info.
 */
package com.cn.altetix.ui.order.util;

import org.json.JSONObject;

public interface OnOrderListener {

    public void onPaymentComplete(final int payType, JSONObject result);

    public void onResult(boolean isSuccess, int position, EnumOrder status);

    public OrderStatus_order.OrderReferInfo getOrderReferInfo();
}
