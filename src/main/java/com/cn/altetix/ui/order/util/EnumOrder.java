package com.cn.altetix.ui.order.util;

/**
 * Order states derived by OrderStatus_order / OrderStatus_orderShop: 1 生成订单, 2 待支付, 3 已支付,
 * 4 待发货, 5 已发货, 6 已完成, 7 已取消, 8 已退款, 10 deleted or unknown.
 */
public enum EnumOrder {
    ORDER_1, ORDER_2, ORDER_3, ORDER_4, ORDER_5, ORDER_6, ORDER_7, ORDER_8, ORDER_10
}
