/*
 * Turns an order's raw status, payment and delivery codes into an EnumOrder state, a display label
 * and a row of action buttons for the buyer. Callers set the fields through the chained setters,
 * then call orderStatus() and orderOption(). Every button and action reads those same fields, so
 * the setters must run first. Cancel, delete and confirm-receipt each hand an order/edit request
 * to a DF_Base dialog; on its first confirmation they update the local status and report the new
 * state through OnOrderListener with the stored position. Payment either runs Pay in place on a
 * detail page or opens Activity_Order_Ok with the Bean_Order.
 */
package com.cn.altetix.ui.order.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.BaseActivity;
import com.app.MyApplication;
import com.cn.altetix.R;
import com.cn.altetix.api.RequestUrl;
import com.cn.altetix.bean.Bean_product;
import com.cn.altetix.ui.order.Activity_Logistics;
import com.cn.altetix.ui.order.Activity_Order_Ok;
import com.cn.altetix.ui.order.Activity_Order_Review;
import com.df.DF_Base;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.list.bean.Bean_Order;
import com.pay.Pay;
import com.utils.ChatServer;
import com.pelvonex.common.utils.L;

import java.util.List;

import org.json.JSONObject;

public class OrderStatus_order{

    /**
     * Used to build views and start activities; orderPay casts it to BaseActivity on a detail
     * page, so there it must be one or the cast throws.
     */
    private Context mContext;
    /**
     * Needed to show the DF_Base confirmation dialogs for cancel, delete and confirm receipt.
     */
    private FragmentManager fm;
    private OnOrderListener onOrderListener;
    private boolean isDetailPage;
    private Bean_Order beanOrder;
    /**
     * Left at 0 unless setOrderId is called, and 0 makes orderOption offer only the pay button
     * whatever the state.
     */
    private int orderId;
    /**
     * Passed back unchanged in every onResult call so the caller can find the order again, for
     * example a list row; it also appears in the unknown-status log line.
     */
    private int position;
    private int statusPay;
    private int status;
    private int distribution_status;
    private String toUidNick;
    /**
     * Chat target id set by setToUid; 0 makes toChat construct a ChatServer instead of opening
     * ChatActivity.
     */
    private int mid;
    private String express_code,express_name;

    public OrderStatus_order(Context mContext,FragmentManager fm)
    {
        this.mContext=mContext;
        this.fm=fm;
    }

    public OrderStatus_order setIsDetailPage(boolean isDetailPage)
    {
        this.isDetailPage=isDetailPage;
        return this;
    }

    public OrderStatus_order setPosition(int position)
    {
        this.position=position;
        return this;
    }

    public OrderStatus_order setOrderId(int orderId)
    {
        this.orderId=orderId;
        return this;
    }

    public OrderStatus_order setBeanOrder(Bean_Order beanOrder)
    {
        this.beanOrder=beanOrder;
        return this;
    }

    public OrderStatus_order setOrderLogistics(String express_name,String express_code)
    {
        this.express_name=express_name;
        this.express_code=express_code;
        return this;
    }

    public OrderStatus_order setStatus(int status, int statusPay, int distribution_status)
    {
        this.status=status;
        this.statusPay=statusPay;
        this.distribution_status=distribution_status;
        return this;
    }

    public OrderStatus_order setToUid(int toUid,String toUidNick)
    {
        this.mid=toUid;
        this.toUidNick=toUidNick;
        return this;
    }

    public OrderStatus_order setOnOrderListener(OnOrderListener onOrderListener)
    {
        this.onOrderListener=onOrderListener;
        return this;
    }

    /**
     * statusPay 0 wins over everything and gives ORDER_2. Otherwise status picks the state, and
     * statusPay 2 turns cases 1, 2 and 3 into ORDER_8. A status outside 1, 2, 3, 5 and 10 keeps
     * the ORDER_1 default.
     */
    public EnumOrder getOrderStatus()
    {
        EnumOrder enumOrder= EnumOrder.ORDER_1;
        if(statusPay==0)enumOrder= EnumOrder.ORDER_2;
        else switch (status)
        {
            case 1:
                enumOrder= EnumOrder.ORDER_3;
                if(statusPay==2)enumOrder= EnumOrder.ORDER_8;//退款
                break;
            case 2:
                enumOrder= EnumOrder.ORDER_4;
                if(statusPay==2)enumOrder= EnumOrder.ORDER_8;//退款
                // Checked after the refund test, so it overrides it: status 2, statusPay 2,
                // distribution_status 1 yields ORDER_5, not ORDER_8.
                if(distribution_status==1)enumOrder= EnumOrder.ORDER_5;
                break;
            case 3:
                enumOrder= EnumOrder.ORDER_7;
                if(statusPay==2)enumOrder= EnumOrder.ORDER_8;//退款
                break;
            // There is no refund check here, so status 5 with statusPay 2 still gives ORDER_6.
            case 5:
                enumOrder= EnumOrder.ORDER_6;
                break;
            case 10:
                enumOrder= EnumOrder.ORDER_10;
                break;
        }
        return enumOrder;
    }

    /**
     * Maps the derived state to its label; ORDER_10 has no case and falls to the default, which
     * also logs the position and the raw codes.
     */
    public String orderStatus(){
        String statusStr;
        switch (getOrderStatus()){
            case ORDER_1:
                statusStr="生成订单";
                break;
            case ORDER_2:
                statusStr="待支付";
                break;
            case ORDER_3:
                statusStr="已支付";
                break;
            case ORDER_4:
                statusStr="待发货";
                break;
            case ORDER_5:
                statusStr="已发货";
                break;
            case ORDER_6:
                statusStr="已完成";
                break;
            case ORDER_7:
                statusStr="已取消";
                break;
            case ORDER_8:
                statusStr="已退款";
                break;
            default:
                statusStr="未知";
                L.d("订单状态：",position+"未定义：s:"+status+"--pay:"+statusPay);
                break;
        }
        return statusStr;
    }

    public LinearLayout orderOption(){
        // A new layout with new click listeners is built on every call, and the caller owns and
        // attaches the returned view.
        LinearLayout layout=new LinearLayout(mContext);
        layout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        layout.removeAllViews();

        //orderId为0时只提供支付
        if(orderId == 0){
            TextView txtPay=createTxt("去支付");
            txtPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderPay();
                }
            });
            layout.addView(txtPay);
            return layout;
        }

        switch (getOrderStatus()){
            // There is no break here: ORDER_5 falls through into ORDER_4, so a shipped order shows
            // logistics, confirm receipt and contact seller, in that order.
            case ORDER_5:
                TextView txtLogistics=createTxt("物流");
                txtLogistics.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toLogisticst();
                    }
                });
                layout.addView(txtLogistics);

                TextView txtRec=createTxt("确认收货");
                txtRec.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        referRecProduct();
                    }
                });
                layout.addView(txtRec);
            case ORDER_4:
                TextView txtChat=createTxt("联系商家");
                txtChat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toChat(mid,toUidNick);
                    }
                });
                layout.addView(txtChat);
                break;
            case ORDER_1:
            case ORDER_2:
                TextView txtCancel=createTxt("删除");
                txtCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        orderDel();
                    }
                });
                layout.addView(txtCancel);

                TextView txtPay=createTxt("去支付");
                txtPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        orderPay();
                    }
                });
                layout.addView(txtPay);
                break;
            case ORDER_3:
                TextView txtCancel2=createTxt("取消");
                txtCancel2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        orderCancel();
                    }
                });

                layout.addView(txtCancel2);
                break;
            case ORDER_6:
                TextView txtReview=createTxt("晒单");
                txtReview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        orderReview();
                    }
                });
                layout.addView(txtReview);
                break;
            case ORDER_7:
            case ORDER_8:
                TextView txtCancel3=createTxt("删除");
                txtCancel3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        orderDel();
                    }
                });
                layout.addView(txtCancel3);
                break;
        }

        // ORDER_10 matches no case, so such an order gets this layout with no buttons.
        return layout;
    }

    /**
     * Passes the courier name and code from setOrderLogistics; both are null if that setter was
     * never called.
     */
    private void toLogisticst(){
        Intent intent=new Intent(mContext, Activity_Logistics.class);
        intent.putExtra("express_name",express_name);
        intent.putExtra("express_code",express_code);
        mContext.startActivity(intent);
    }

    /**
     * Margins, padding and the 200 minimum width are raw pixels, so the button's size varies with
     * screen density.
     */
    private TextView createTxt(String txtName){
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView txt=new TextView(mContext);
        lp.setMargins(10,10,10,10);
        txt.setPadding(10,10,10,10);
        txt.setMinWidth(200);
        txt.setGravity(Gravity.CENTER);
        txt.setLayoutParams(lp);
        txt.setTextColor(ContextCompat.getColor(mContext,R.color.color_txt));
        txt.setBackgroundResource(R.drawable.bg_ui);
        txt.setText(txtName);
        return txt;
    }

    /**
     * toUid 0 constructs a ChatServer instead of opening a chat; otherwise the id passed as userId
     * is built from MyApplication.hxUid and toUid.
     */
    public void toChat(final int toUid, final String toNickName){
        if(toUid == 0){
            new ChatServer(mContext);
        }else {
            Intent intent=new Intent(mContext, ChatActivity.class);
            intent.putExtra("username_", toNickName);
            intent.putExtra("userId", MyApplication.hxUid + toUid);
            mContext.startActivity(intent);
        }
    }

    /**
     * Joins every product id with a trailing comma, so products 4 and 7 give "4,7,", and passes
     * that string to Activity_Order_Review as KEY_id.
     */
    public void orderReview(){
        String ids="";
        for(Bean_product item:beanOrder.getProducts()){
            ids+=item.getId()+",";
        }

        Intent toReview=new Intent(mContext, Activity_Order_Review.class);
        toReview.putExtra("KEY_id",ids);
        mContext.startActivity(toReview);
    }

    public void orderCancel() {
        // Sends status 3 with the uid and order id through the dialog; orderDel and
        // referRecProduct follow the same pattern with other params.
        RequestUrl api = new RequestUrl("order/edit");
        api.addParam("uid", MyApplication.getUid());
        api.addParam("status", 3);
        api.addParam("id", orderId);
        new DF_Base.Builder().setTitle("订单").setInfo("订单取消\n").setRequestParams(api)
                .setOnDfListener(new DF_Base.OnDfListener() {
            @Override
            public void onDfListenerSure(DF_Base df, boolean isFirst) {
                // Callbacks with isFirst false are ignored, so no state change or notification
                // happens for them.
                if (isFirst) {
                    // Set before getOrderStatus so the listener gets the new state: status 3 with
                    // statusPay 1 gives ORDER_7, and with statusPay 2 it gives ORDER_8.
                    status = 3;
                    if (onOrderListener != null) {
                        onOrderListener.onResult(isFirst, position, getOrderStatus());
                    }
                    df.dfCancle();
                }
            }
        }).builder().show(fm, DF_Base.class.getSimpleName());
    }

    public void orderDel() {
        RequestUrl requestParams = new RequestUrl("order/edit");
        requestParams.addParam("uid", MyApplication.getUid());
        // Deletion sends if_del 1 rather than a status, and the local status fields are left
        // unchanged.
        requestParams.addParam("if_del", 1);
        requestParams.addParam("id", orderId);
        new DF_Base.Builder().setTitle("订单").setInfo("订单删除\n").setRequestParams(requestParams)
                .setOnDfListener(new DF_Base.OnDfListener() {
            @Override
            public void onDfListenerSure(DF_Base df, boolean isFirst) {
                if (isFirst) {
                    if (onOrderListener != null) {
                        // Reports ORDER_10 directly instead of deriving it, since status is never
                        // set to 10 here.
                        onOrderListener.onResult(isFirst, position, EnumOrder.ORDER_10);
                    }
                    df.dfCancle();
                }
            }
        }).builder().show(fm, DF_Base.class.getSimpleName());
    }

    private void referRecProduct(){
        RequestUrl requestParams=new RequestUrl("order/edit");
        requestParams.addParam("uid", MyApplication.getUid());
        requestParams.addParam("status",5);
        requestParams.addParam("id",orderId);
        new DF_Base.Builder().setTitle("订单").setInfo("确认完成收货\n").setRequestParams(requestParams)
                .setOnDfListener(new DF_Base.OnDfListener() {
            @Override
            public void onDfListenerSure(DF_Base df, boolean isFirst) {
                if(isFirst) {
                    // Status 5 maps to ORDER_6 whatever statusPay is, so the listener always
                    // receives ORDER_6 from this path.
                    status = 5;
                    if(onOrderListener!=null) {
                        onOrderListener.onResult(isFirst,position, getOrderStatus());
                    }
                    df.dfCancle();
                }
            }
        }).builder().show(fm,DF_Base.class.getSimpleName());
    }

    /**
     * On a detail page payment runs in place using the OrderReferInfo the listener supplies, and
     * nothing happens if that is null. Elsewhere the order is handed to Activity_Order_Ok with
     * INTENT_TYPE 2 and KEY_DATA.
     */
    public void orderPay(){
        if(isDetailPage){
            OrderReferInfo orderReferInfo= onOrderListener.getOrderReferInfo();
            if(orderReferInfo !=null){
                //实例化支付类
                Pay pay=new Pay((BaseActivity) mContext);
                //设置订单支付的必要信息
                pay.setOrderInfo(orderReferInfo);
                //监听支付结果回调
                pay.setOnPayListener(new Pay.OnPayListener() {
                    @Override
                    public void onPayResult(boolean isSuccess,int payType, JSONObject near) {
                        //支付成功时更新支付状态并通知
                        if(isSuccess){
                            // Setting statusPay to 1 moves the state off ORDER_2; for example,
                            // status 1 now yields ORDER_3. onResult reports that state before
                            // onPaymentComplete receives the pay type and the result JSON.
                            statusPay=1;
                            if(onOrderListener !=null){
                                onOrderListener.onResult(true,position, getOrderStatus());
                                onOrderListener.onPaymentComplete(payType,near);
                            }
                        }
                    }
                });
                //发起支付
                pay.pay();
            }
        }else{
            Intent intent=new Intent(mContext, Activity_Order_Ok.class);
            intent.putExtra(Activity_Order_Ok.INTENT_TYPE, Activity_Order_Ok.INTENT_order);
            intent.putExtra(Activity_Order_Ok.KEY_DATA,beanOrder);
            mContext.startActivity(intent);
        }
    }

    /**
     * Order data that the detail page's listener builds and orderPay passes to Pay.setOrderInfo; a
     * plain holder with no checks of its own.
     */
    public static class OrderReferInfo {
        public String goods_id;
        public int addrId;
        public int distribution;
        public String num;
        public int pay_type;
        public List<Integer> productUid;
        public int orderId;
        public String phone;
        public String area, province, city;
    }
}
