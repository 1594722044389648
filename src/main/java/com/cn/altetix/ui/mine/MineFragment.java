/*
 * Builds the account page: a header with nickname and portrait, five order-count tabs, and menu
 * rows that each open another screen. Every click handler passes a view id to toIntent. toIntent
 * first sends users without a positive uid to login, unless the row is allowed while logged out,
 * and then picks the destination by id. requestData runs when members are set up and on each
 * resume while the view is bound. It fills the header, the merchant rows and the counts from two
 * server calls. ButterKnife binds the view fields in onCreateView and clears them in
 * onDestroyView, and the network callbacks check a field for null so late replies are ignored.
 */
package com.cn.altetix.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.app.BaseFragment;
import com.app.ImageHelper;
import com.app.MyApplication;
import com.cn.altetix.R;
import com.cn.altetix.api.RequestUrl;
import com.cn.altetix.ui.login.Activity_psw_modify;
import com.cn.altetix.ui.login.LoginActivity;
import com.cn.altetix.ui.mine.activity.Activity_Generalize;
import com.cn.altetix.ui.mine.activity.Activity_Merchant_Team;
import com.cn.altetix.ui.mine.activity.Activity_Setting;
import com.cn.altetix.ui.mine.activity.Activity_join;
import com.cn.altetix.ui.mine.activity.AddressActivity;
import com.cn.altetix.ui.mine.activity.MyCollectActivity;
import com.cn.altetix.ui.mine.activity.PersonalDataActivity;
import com.cn.altetix.ui.order.Activity_Order;
import com.cn.altetix.ui.order.Activity_Order_shop;
import com.cn.altetix.ui.shop.Activity_Manage_goods;
import com.cn.altetix.ui.shop.Activity_shopinfo;
import com.cn.altetix.ui.user.Activity_User_log;
import com.galsalio.htmldemo.Activity_html;
import com.list.bean.Bean;
import com.net.DataFromServer;
import com.net.DataServer;
import com.oss.upload.Activity_pic_upload;
import com.utils.ChatServer;
import com.pelvonex.common.utils.IntentUtil;
import com.pelvonex.common.utils.L;
import com.pelvonex.common.widget.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的
 **/
public class MineFragment extends BaseFragment {
    @BindView(R.id.tv_nick)
    TextView txt_nick;
    /**
     * These are the five order tabs, in order: all, awaiting payment, awaiting shipment, awaiting
     * receipt and completed. refreshOrderInfo writes count through count4 into txtOrder_0 through
     * txtOrder_4, and toIntent opens Activity_Order on tabs 0 to 4 for the same views.
     */
    @BindView(R.id.waitPay_tv)
    TextView txtOrder_0;
    @BindView(R.id.txt_order_waitpay)
    TextView txtOrder_1;
    @BindView(R.id.after_sales_tv)
    TextView txtOrder_2;
    @BindView(R.id.order_receiving)
    TextView txtOrder_3;
    @BindView(R.id.myOrder_tv)
    TextView txtOrder_4;
    @BindView(R.id.portrait_iv)
    CircleImageView imgPortrait;
    Unbinder unbinder;

    /**
     * Used twice for the portrait upload: as the int KEY_type extra and as the request code passed
     * to startActivityForResult.
     */
    private static final int KEY_type_USER = 2;

    //商家订单
    @BindView(R.id.layout_order_merchant)
    LinearLayout layoutOrderMerchant;
    /**
     * Each merchant row is paired with a separate view, which showMerchantUI hides or shows
     * together with its row.
     */
    @BindView(R.id.view_order_mer)
    View viewOrderMer;
    //商品管理
    @BindView(R.id.layout_goods_merchant)
    LinearLayout layoutGoodsMerchant;
    @BindView(R.id.view_goods_mer)
    View viewGoodsMer;
    //店铺设置
    @BindView(R.id.layout_info_merchant)
    LinearLayout layoutInfoMerchant;
    @BindView(R.id.view_info_mer)
    View viewInfoMer;
    //店铺加盟
    @BindView(R.id.layout_join)
    LinearLayout layoutJoin;
    /**
     * The join row and its paired view are the inverse of the merchant rows: shown to
     * non-merchants, hidden for merchants.
     */
    @BindView(R.id.view_join)
    View viewJoin;

    public MineFragment() {
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_mine;
    }

    /**
     * Attaches an empty arguments Bundle; nothing in this class reads arguments.
     */
    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // Loads the header and the order counts as soon as the fragment sets up its members.
        requestData();
    }


    /**
     * message_iv and ll_personal both lead to the personal data screen, and both require login.
     */
    @OnClick(R.id.message_iv)            //跳转信息页
    public void toInfoEdit() {
        toIntent(R.id.message_iv);
    }

    @OnClick(R.id.ll_personal) //跳转个人资料页
    public void showPersonal() {
        toIntent(R.id.ll_personal);
    }

    @OnClick(R.id.portrait_iv) //跳转修改头像
    public void setOnHead() {
        toIntent(R.id.portrait_iv);
    }

    @OnClick(R.id.waitPay_tv) //跳转全部订单
    public void toAllOrder() {
        toIntent(R.id.waitPay_tv);
    }

    @OnClick(R.id.layout_order) //跳转我的订单
    public void toOrderMy() {
        toIntent(R.id.layout_order);
    }

    @OnClick(R.id.txt_order_waitpay) //跳转待付款
    public void toOrderWait() {
        toIntent(R.id.txt_order_waitpay);
    }

    @OnClick(R.id.after_sales_tv) //跳转待发货
    public void toOrderWaitShipments() {
        toIntent(R.id.after_sales_tv);
    }

    @OnClick(R.id.order_receiving) //跳转待收货
    public void toOrderRev() {
        toIntent(R.id.order_receiving);
    }

    @OnClick(R.id.myOrder_tv) //跳转已完成订单
    public void toOrderTakeover() {
        toIntent(R.id.myOrder_tv);
    }

    @OnClick(R.id.ll_alter_pwd) //跳转修改密码
    public void showAlterPwd() {
        toIntent(R.id.ll_alter_pwd);
    }

    @OnClick(R.id.layout_user)
    public void toUser() {
        toIntent(R.id.layout_user);
    }

    @OnClick(R.id.ll_address)
    public void showAddress() {
        toIntent(R.id.ll_address);
    }

    @OnClick(R.id.layout_promo_code)
    public void toPromoCode() {
        toIntent(R.id.layout_promo_code);
    }

    @OnClick(R.id.ll_service)//商家团队
    public void toTeam() {
        toIntent(R.id.ll_service);
    }

    @OnClick(R.id.ll_my_collect) //跳转我的收藏
    public void showMyCollect() {
        toIntent(R.id.ll_my_collect);
    }

    /**
     * Help, join, feedback and settings pass false, so they open even when logged out; every other
     * handler goes through the one-argument toIntent and requires login.
     */
    @OnClick(R.id.layout_help) //跳转帮助中心
    public void myHelp() {
        toIntent(R.id.layout_help, false);
    }


    @OnClick(R.id.layout_join) //商家加盟
    public void myJoin() {
        toIntent(R.id.layout_join, false);
    }

    //商家订单
    @OnClick(R.id.layout_order_merchant)
    public void toOrderMerchant() {
        toIntent(R.id.layout_order_merchant);
    }

    //商品管理
    @OnClick(R.id.layout_goods_merchant)
    public void toMerchantGoods() {
        toIntent(R.id.layout_goods_merchant);
    }

    //店铺设置
    @OnClick(R.id.layout_info_merchant)
    public void toMerchantInfo() {
        toIntent(R.id.layout_info_merchant);
    }

    @OnClick(R.id.layout_idea) //意见反馈
    public void toIdea() {
        toIntent(R.id.layout_idea, false);
    }

    @OnClick(R.id.layout_setting) //设置
    public void toSetting() {
        toIntent(R.id.layout_setting, false);
    }


    /**
     * Default overload: the destination needs a logged-in user.
     */
    private void toIntent(int viewId) {
        toIntent(viewId, true);
    }

    /**
     * Checks login, then dispatches. With isHasLogin true and a uid of 0 or below, LoginActivity
     * opens and viewId is ignored; otherwise the switch maps the id to a screen. Ids not listed
     * fall to default and do nothing.
     */
    private void toIntent(int viewId, boolean isHasLogin) {
        if (isHasLogin && MyApplication.getUid() <= 0) {
            IntentUtil.startActivity(getContext(), LoginActivity.class);
            return;
        }
        switch (viewId) {
            case R.id.message_iv:
            case R.id.ll_personal:
                IntentUtil.startActivity(getContext(), PersonalDataActivity.class);
                break;
            case R.id.portrait_iv:
                // Started through the host activity, so the result with request code 2 arrives in
                // the activity's onActivityResult rather than in this fragment's.
                Intent intent = new Intent(getActivity(), Activity_pic_upload.class);
                intent.putExtra("KEY_type", KEY_type_USER);
                getActivity().startActivityForResult(intent, KEY_type_USER);
                break;
            case R.id.waitPay_tv:
            case R.id.layout_order:
                Intent intent1 = new Intent(getActivity(), Activity_Order.class);
                // CurrentItem chooses the tab Activity_Order opens on: 0 here for all orders, then
                // 1 to 4 below for awaiting payment, shipment, receipt and completed.
                intent1.putExtra("CurrentItem", 0);
                getActivity().startActivity(intent1);
                break;
            case R.id.txt_order_waitpay://待付款
                Intent intent2 = new Intent(getActivity(), Activity_Order.class);
                intent2.putExtra("CurrentItem", 1);
                getActivity().startActivity(intent2);
                break;
            case R.id.after_sales_tv: //待发货
                Intent intent3 = new Intent(getActivity(), Activity_Order.class);
                intent3.putExtra("CurrentItem", 2);
                getActivity().startActivity(intent3);
                break;
            case R.id.order_receiving:  //待收货
                Intent intent4 = new Intent(getActivity(), Activity_Order.class);
                intent4.putExtra("CurrentItem", 3);
                getActivity().startActivity(intent4);
                break;
            case R.id.myOrder_tv: //已完成
                Intent intent5 = new Intent(getActivity(), Activity_Order.class);
                intent5.putExtra("CurrentItem", 4);
                getActivity().startActivity(intent5);
                break;
            case R.id.ll_alter_pwd: //跳转修改密码
                IntentUtil.startActivity(context, Activity_psw_modify.class);
                break;
            case R.id.layout_user://我的钱包
                IntentUtil.startActivity(context, Activity_User_log.class);
                break;
            case R.id.ll_address://地址管理
                IntentUtil.startActivity(context, AddressActivity.class);
                break;
            case R.id.layout_promo_code://推广码
                IntentUtil.startActivity(context, Activity_Generalize.class);
                break;
            case R.id.ll_service://商家团队
                IntentUtil.startActivity(context, Activity_Merchant_Team.class);
                break;
            case R.id.ll_my_collect://我的收藏
                IntentUtil.startActivity(context, MyCollectActivity.class);
                break;
            case R.id.layout_join: //跳转店铺加盟
                    Intent toHtml = new Intent(context, Activity_join.class);
                    startActivity(toHtml);
                break;
            case R.id.layout_order_merchant://商家订单
                Intent intent6 = new Intent(getActivity(), Activity_Order_shop.class);
                intent6.putExtra("CurrentItem", 0);
                startActivity(intent6);
                break;
            case R.id.layout_goods_merchant://商品管理
                IntentUtil.startActivity(context, Activity_Manage_goods.class);
                break;
            case R.id.layout_info_merchant://店铺信息
                IntentUtil.startActivity(context, Activity_shopinfo.class);
                break;
            case R.id.layout_idea: //意见反馈
                // Constructing ChatServer with the context is the whole action; no reference to it
                // is kept.
                new ChatServer(context);
                break;
            case R.id.layout_help://帮助中心
                Intent toHtml1 = new Intent(context, Activity_html.class);
                // The KEY_type extra is a string here, unlike the int used for the portrait
                // upload.
                toHtml1.putExtra("KEY_type", "wtjd");
                startActivity(toHtml1);
                break;
            case R.id.layout_setting: //设置
                IntentUtil.startActivity(context, Activity_Setting.class);
                break;
            default:
                break;
        }

    }

    @Override
    public void requestData() {
        // User info goes first, so a logged-out reset of the counts to zero happens before the
        // order request is sent.
        super.requestData();
        refreshUserInfo();
        refreshOrderInfo();
    }

    private void refreshUserInfo() {
        // Logged out (uid 0) skips the profile request and shows the logged-out header with no
        // order counts. A negative uid still sends the request, while toIntent treats any uid of 0
        // or below as logged out.
        if (MyApplication.getUid() == 0) {
            txt_nick.setText("未登录");
            imgPortrait.setImageDrawable(null);
            showMerchantUI(false);
            txtOrder_0.setText("全部\n（0）");
            txtOrder_1.setText("待付款\n（0）");
            txtOrder_2.setText("待发货\n（0）");
            txtOrder_3.setText("待收货\n（0）");
            txtOrder_4.setText("已完成\n（0）");
            return;
        }
        // Member/index returns the profile as a JSON string in the bean's data.
        RequestUrl api = new RequestUrl("Member/index");
        api.addParam("uid", MyApplication.getUid());
        new DataFromServer().request(api, new DataServer.RequestResultListener<Bean<String>>() {
            @Override
            public void successful(Bean<String> bean) {
                L.d("", "" + bean.getData());
                // A view destroyed meanwhile is left alone; the next one asks again.
                if (txt_nick == null) return;
                try {
                    // getString and getInt throw JSONException on a missing key, which is caught
                    // below. Fields set before the failing key stay updated: a reply without pic
                    // still shows the nickname but leaves the portrait and merchant rows as they
                    // were.
                    JSONObject jsonObject = new JSONObject(bean.getData());
                    String nick = jsonObject.getString("nickname");
                    txt_nick.setText(nick);

                    String pic = jsonObject.getString("pic");
                    // The nickname and portrait address are also stored in MyApplication's static
                    // fields.
                    MyApplication.USER_nick = nick;
                    MyApplication.USER_img = pic;
                    ImageHelper.load(context, pic, imgPortrait);

                    int user_type = jsonObject.getInt("user_type");
                    MyApplication.setUserType(user_type);
                    // user_type 1 shows the merchant rows; any other value, such as 0 or 2, shows
                    // the join row instead.
                    showMerchantUI(user_type == 1); //是商家

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fauil(int code, String msg) {
                // Failures go to the listener's default handling; the header keeps whatever it
                // showed before.
                super.fauil(code, msg);
            }
        });
    }

    private void refreshOrderInfo() {
        // Sent without a uid check, so a logged-out uid is posted too. A successful reply then
        // overwrites the zero counts set in refreshUserInfo.
        RequestUrl api = new RequestUrl("Member/order_statistics");
        api.addParam("uid", MyApplication.getUid());
        new DataFromServer().request(api, new DataServer.RequestResultListener<Bean<String>>() {
            @Override
            public void successful(Bean<String> bean) {
                L.d("", "" + bean.getData());
                // Same late-reply guard as the profile request, keyed on the first count field.
                if (txtOrder_0 == null) return;
                try {
                    JSONObject jsonObject = new JSONObject(bean.getData());
                    // Each tab gets its label, a newline and the count in full-width brackets; a
                    // count of 7 gives 全部, then （7） on the next line.
                    txtOrder_0.setText("全部\n（" + jsonObject.getInt("count") + "）");
                    txtOrder_1.setText("待付款\n（" + jsonObject.getInt("count1") + "）");
                    txtOrder_2.setText("待发货\n（" + jsonObject.getInt("count2") + "）");
                    txtOrder_3.setText("待收货\n（" + jsonObject.getInt("count3") + "）");
                    txtOrder_4.setText("已完成\n（" + jsonObject.getInt("count4") + "）");
                } catch (JSONException e) {
                    // A missing or non-integer count stops the updates at that tab, leaving the
                    // later tabs unchanged.
                    e.printStackTrace();
                }
            }

            @Override
            public void fauil(int code, String msg) {
                // Errors fall through to the default handling; the counts keep their previous
                // values.
                super.fauil(code, msg);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding once super returns the inflated root fills the annotated fields and wires the
        // OnClick handlers; unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // back from logging in or out: the header follows the current user
        if (txt_nick != null) requestData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds after the view is torn down. A network reply that comes back after this finds
        // the view fields null and is dropped.
        unbinder.unbind();
    }


    /**
     * Switches the three merchant rows (orders, goods, shop info) with their paired views, and the
     * join row with its view, in opposite directions.
     */
    private void showMerchantUI(boolean isMer) {
        if (isMer) {
            layoutGoodsMerchant.setVisibility(View.VISIBLE);
            viewGoodsMer.setVisibility(View.VISIBLE);
            layoutInfoMerchant.setVisibility(View.VISIBLE);
            viewInfoMer.setVisibility(View.VISIBLE);
            layoutOrderMerchant.setVisibility(View.VISIBLE);
            viewOrderMer.setVisibility(View.VISIBLE);
            layoutJoin.setVisibility(View.GONE);
            viewJoin.setVisibility(View.GONE);
        } else {
            layoutGoodsMerchant.setVisibility(View.GONE);
            viewGoodsMer.setVisibility(View.GONE);
            layoutInfoMerchant.setVisibility(View.GONE);
            viewInfoMer.setVisibility(View.GONE);
            layoutOrderMerchant.setVisibility(View.GONE);
            viewOrderMer.setVisibility(View.GONE);
            layoutJoin.setVisibility(View.VISIBLE);
            viewJoin.setVisibility(View.VISIBLE);
        }
    }
}
