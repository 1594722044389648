/*
 * Derives the same EnumOrder state and label from status, payment and delivery codes as the buyer
 * helper, and builds the action row for the shop's side of an order. Callers set the fields
 * through the chained setters, then call orderStatus() or orderOption(). The chat button reads the
 * buyer's id and nickname from the Bean_Order, so setBeanOrder must come first. The only
 * state-specific action is shipping: it opens the order detail from a list, or the express screen
 * from a detail page.
 */
package com.cn.altetix.ui.order.util;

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
import com.cn.altetix.ui.order.Activity_Order_detail_shop;
import com.cn.altetix.ui.order.Activity_order_express;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.list.bean.Bean_Order;
import com.utils.ChatServer;
import com.utils.StaticMethod;
import com.pelvonex.common.utils.L;

public class OrderStatus_orderShop{

    /**
     * Held as a BaseActivity rather than a plain Context so that orderComplete can call
     * startActivityForResult.
     */
    private BaseActivity mContext;
    private FragmentManager fm;
    private OnOrderListener onOrderListener;
    private boolean isDetailPage;
    private Bean_Order beanOrder;
    private int position;
    private int statusPay;
    private int status;
    private int distribution_status;
    private String express_code,express_name;

    public OrderStatus_orderShop(BaseActivity mContext, FragmentManager fm)
    {
        this.mContext=mContext;
        this.fm=fm;
    }

    public OrderStatus_orderShop setIsDetailPage(boolean isDetailPage)
    {
        this.isDetailPage=isDetailPage;
        return this;
    }

    public OrderStatus_orderShop setPosition(int position)
    {
        this.position=position;
        return this;
    }

    public OrderStatus_orderShop setBeanOrder(Bean_Order beanOrder)
    {
        this.beanOrder=beanOrder;
        return this;
    }

    public OrderStatus_orderShop setOrderLogistics(String express_name,String express_code)
    {
        this.express_name=express_name;
        this.express_code=express_code;
        return this;
    }

    public OrderStatus_orderShop setStatus(int status, int statusPay, int distribution_status)
    {
        this.status=status;
        this.statusPay=statusPay;
        this.distribution_status=distribution_status;
        return this;
    }

    public OrderStatus_orderShop setOnOrderListener(OnOrderListener onOrderListener)
    {
        this.onOrderListener=onOrderListener;
        return this;
    }

    /**
     * statusPay 0 gives ORDER_2, and statusPay 2 turns status 1, 2 or 3 into ORDER_8. Status 2
     * with distribution_status 1 still gives ORDER_5 even when refunded, and an unlisted status
     * stays ORDER_1.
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
                if(distribution_status==1)enumOrder= EnumOrder.ORDER_5;
                break;
            case 3:
                enumOrder= EnumOrder.ORDER_7;
                    if(statusPay==2)enumOrder= EnumOrder.ORDER_8;//退款
                break;
            case 5:
                enumOrder= EnumOrder.ORDER_6;
                break;
            case 10:
                enumOrder= EnumOrder.ORDER_10;
                break;
        }
        return enumOrder;
    }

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

    /**
     * The contact-buyer button is added for every state, and only ORDER_4 adds a ship button, so
     * an ORDER_5 or ORDER_8 order shows just the chat button.
     */
    public LinearLayout orderOption(){
        LinearLayout layout=new LinearLayout(mContext);
        layout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        layout.removeAllViews();

        TextView txtChat=createTxt("联系买家");
        txtChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads beanOrder when clicked, so the order must be set before the user taps, and
                // a 0 user id routes to ChatServer.
                toChat(beanOrder.getUser_id(),beanOrder.getNickname());
            }
        });
        layout.addView(txtChat);

        switch (getOrderStatus()){
            case ORDER_4:
                TextView txtComplete=createTxt("去发货");
                txtComplete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        orderComplete();
                    }
                });
                layout.addView(txtComplete);
                break;
        }

        return layout;
    }

    private TextView createTxt(String txtName){
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView txt=new TextView(mContext);
        lp.setMargins(10,10,10,10);
        txt.setPadding(10,10,10,10);
        // The 80 dp minimum width is converted with dip2px, so the button scales with density
        // while margins and padding stay raw pixels.
        txt.setMinWidth(StaticMethod.dip2px(mContext,80));
        txt.setGravity(Gravity.CENTER);
        txt.setLayoutParams(lp);
        txt.setTextColor(ContextCompat.getColor(mContext,R.color.color_txt));
        txt.setBackgroundResource(R.drawable.bg_ui);
        txt.setText(txtName);
        return txt;
    }

    /**
     * toUid 0 constructs a ChatServer. An id equal to the logged-in uid shows a message instead of
     * opening a chat with oneself. Any other id opens ChatActivity with an id built from
     * MyApplication.hxUid and toUid.
     */
    public void toChat(final int toUid, final String toNickName){
        if(toUid == 0){
            new ChatServer(mContext);
        }else{
            if(toUid ==MyApplication.getUid()){
                StaticMethod.showInfo(mContext,"不能和自己聊天");
            }else {
                Intent intent = new Intent(mContext, ChatActivity.class);
                intent.putExtra("username_", toNickName);
                intent.putExtra("userId", MyApplication.hxUid + toUid);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * From a list row this opens the order's detail page with the Bean_Order. On the detail page
     * it opens the express screen with the order id and request code 1, so the result arrives in
     * the hosting activity's onActivityResult.
     */
    public void orderComplete(){
        if(!isDetailPage) {
            Intent intent = new Intent(mContext, Activity_Order_detail_shop.class);
            intent.putExtra("KEY_DATA", beanOrder);
            mContext.startActivity(intent);
        }else{
            Intent intent=new Intent(mContext, Activity_order_express.class);
            intent.putExtra("id",beanOrder.getId());
            mContext.startActivityForResult(intent,1);
        }
    }
}
