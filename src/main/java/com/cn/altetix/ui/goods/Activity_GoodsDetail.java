/*
 * Shows one product's detail screen. Two fragments sit inside a DragLayout, one for the product
 * info and one for its parameters, plus a menu fragment, under a top bar with back, cart and share
 * actions. The product id comes from the launching intent and is fetched from the server together
 * with the current user id; the single response goes to both content fragments. A broadcast
 * receiver for cart updates, registered on creation and unregistered on destroy, keeps the cart
 * badge current. onStart asks the cart manager to refresh its totals.
 */
package com.cn.altetix.ui.goods;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.BaseActivity;
import com.app.MyApplication;
import com.cn.altetix.R;
import com.cn.altetix.api.RequestPath;
import com.cn.altetix.api.RequestUrl;
import com.cn.altetix.ui.MainActivity;
import com.melvonix.CartReceiver;
import com.melvonix.DBManagerShoppingCar;
import com.list.bean.Bean;
import com.net.DataFromServer;
import com.net.DataServer;
import com.share.Share;
import com.pelvonex.common.api.AbstractApi;
import com.pelvonex.common.utils.IntentUtil;
import com.pelvonex.common.utils.L;

/**
 * 商品详情
 */

public class Activity_GoodsDetail extends BaseActivity {
    /**
     * goods id
     */
    public int goodsId;
    /**
     * goods name
     */
    public String goodsName;

    private DragLayout draglayout;

    private TextView txtBarBack;//返回
    private TextView txtBarGoods;//商品
    private TextView txtBarGoodsDetail;//详情
    private TextView txtBarGoodsReview;//评论
    private TextView txtBarCart;//购物车
    private ImageView imgShare;//分享
    private TextView txtBarGoodsCount;
    private View goodsView;
    /**
     * 购物车
     */
    private DBManagerShoppingCar dbManagerShoppingCar;

    public F_goods_details_menu goodsDetailsMenu;
    public F_goods_detail_2 fGoodsDetail;
    public F_goods_params_2 f_goods_params_2;

    @Override
    public int getContentViewId() {
        return R.layout.activity_goodsdetails;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // The cart manager and receiver are set up before initIntent and initUI. Broadcasts that
        // arrive before txtBarGoodsCount is bound are ignored by refreshShopGoodsCount.
        dbManagerShoppingCar = DBManagerShoppingCar.getInstance(this);
        registerShoppingCartReceiver();
        initIntent(getIntent());
        initUI();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the screen, so totals changed on other screens are refreshed.
        dbManagerShoppingCar.refreshAllMoney();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // receiver is assigned in initAllMembersView; the null check covers a destroy before that
        // point.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public int setMenu() {
        return 0;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Only goodsId is updated here. initUI is not run again, so the fragments and the detail
        // request made in initView keep the earlier id.
        initIntent(intent);
    }

    private void initIntent(Intent intent) {
        if (intent != null) {
            // Defaults to 0 when the extra is missing, and that 0 is then sent as the id in
            // requestGoodsId.
            goodsId = intent.getIntExtra(IntentUtil.KEY_ID, 0);
        }
    }

    private void initUI() {
        txtBarBack = (TextView) findViewById(R.id.bar_goods_left);
        txtBarGoods = (TextView) findViewById(R.id.bar_goods);
        txtBarGoodsDetail = (TextView) findViewById(R.id.bar_goods_detail);
        txtBarGoodsReview = (TextView) findViewById(R.id.bar_goods_review);
        // The detail and review tabs and the goods indicator are hidden. Their clicks still reach
        // onClickListener, which has no case for bar_goods, bar_goods_detail or bar_goods_review,
        // so those clicks have no effect.
        txtBarGoodsDetail.setVisibility(View.GONE);
        txtBarGoodsReview.setVisibility(View.GONE);

        txtBarCart = (TextView) findViewById(R.id.bar_goods_right);
        imgShare = (ImageView) findViewById(R.id.img_share);
        txtBarGoodsCount = (TextView) findViewById(R.id.txt_goods_count);
        goodsView = findViewById(R.id.view_goods);
        goodsView.setVisibility(View.GONE);
        txtBarBack.setOnClickListener(onClickListener);
        txtBarCart.setOnClickListener(onClickListener);
        txtBarGoods.setOnClickListener(onClickListener);
        txtBarGoodsDetail.setOnClickListener(onClickListener);
        txtBarGoodsReview.setOnClickListener(onClickListener);
        imgShare.setOnClickListener(onClickListener);
        initView();

    }

    private void initView() {
        //菜单
        goodsDetailsMenu = new F_goods_details_menu();
        // fGoodsDetail gets goodsId at creation, so initIntent must run before initView.
        fGoodsDetail = F_goods_detail_2.newInstance(goodsId);
        f_goods_params_2 = new F_goods_params_2();
        // Both content fragments are assigned and added before requestGoodsId runs, so the success
        // callback can call them.
        getSupportFragmentManager().beginTransaction().add(R.id.first, fGoodsDetail).add(R.id.second, f_goods_params_2).add(R.id.layout_menu_goods, goodsDetailsMenu).commit();
        DragLayout.ShowNextPageNotifier nextIntf = new DragLayout.ShowNextPageNotifier() {

            @Override
            public void onDragNext() {
            }
        };
        draglayout = (DragLayout) findViewById(R.id.draglayout);
        draglayout.setNextPageListener(nextIntf);
        requestGoodsId();
    }

    /**
     * 刷新购物车的数量
     *
     * @param count
     */
    public void refreshShopGoodsCount(int count) {
        if (txtBarGoodsCount != null) {
            // A count of 0 or below hides the badge. The text is still set, so 0 becomes "0".
            if (count > 0) {
                txtBarGoodsCount.setVisibility(View.VISIBLE);
            } else {
                txtBarGoodsCount.setVisibility(View.GONE);
            }
            txtBarGoodsCount.setText("" + count);
        }

    }

    /**
     * Builds one string from the sell price and the rebate, then styles the two parts separately.
     * For sell 12.5 and fee 1.0, info is "¥12.5" and redPosition is 5. Info then becomes "¥12.5",
     * a tab, "返利：1.0". Characters 0 to 5 get 14dp red text and the rest get 10dp text in the theme
     * colour. The numbers print through Java's double-to-string, so 12 shows as 12.0.
     */
    public static void setGoodsPrice(Context mContext, TextView txt, double sell, double fee) {
        //赚  sell_price  back_fee
        String info = "¥" + sell;
        int redPosition = info.length();
        info += "\t返利：" + fee;
        SpannableString ss = new SpannableString(info);
        ss.setSpan(new AbsoluteSizeSpan(14, true), 0, redPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.red)), 0, redPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(10, true), redPosition, info.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.bg_theme)), redPosition, info.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt.setText(ss);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_share: {
                    //分享
                    Share share = new Share(Activity_GoodsDetail.this, getResources().getString(R.string.app_name));
                    // The share link is the API host plus a goods details path carrying the
                    // current goodsId.
                    share.share(AbstractApi.HOST + "/goods/details?id=" + Activity_GoodsDetail.this.goodsId);
                }
                break;
                case R.id.bar_goods_left: {
                    backFinish();
                }
                break;

                case R.id.bar_goods_right: {
                    // Opens MainActivity with INTENT_TYPE and page 3, which its refreshIntent
                    // turns into a switch to ShopFragment. This screen then closes.
                    Intent toCart = new Intent(Activity_GoodsDetail.this, MainActivity.class);
                    toCart.putExtra(MainActivity.KEY_INTENT_TYPE, MainActivity.INTENT_TYPE);
                    toCart.putExtra(MainActivity.KEY_CurrentItem, 3);
                    startActivity(toCart);
                    backFinish();
                }
            }
        }
    };

    /**
     * 请求数据
     */

    private void requestGoodsId() {
        //  查询单个产品信息
        RequestUrl requestUrl = new RequestUrl(RequestPath.PATH_goods_detail);
        // The id and the uid from MyApplication both go on the single detail request.
        requestUrl.addParam("id", goodsId);
        requestUrl.addParam("uid", MyApplication.getUid());
        new DataFromServer().request(requestUrl,new DataServer.RequestResultListener<Bean<String>>(){

            @Override
            public void successful(Bean<String> bean) {
                L.d("request", "requestNotice");
                // The same bean goes to both fragments. Failures are only logged, so the fragments
                // receive no data then.
                fGoodsDetail.parserGoodsInfo(bean);
                f_goods_params_2.refreshData(bean);
            }

            @Override
            public void fauil(int code, String msg) {
                L.d("request", msg);
            }
        });
    }


    ShoppingCartReceiver receiver;

    private void registerShoppingCartReceiver() {
        receiver = new ShoppingCartReceiver();
        IntentFilter filter = new IntentFilter();
        // The receiver is registered on this activity's context for this action string and is
        // unregistered in onDestroy.
        filter.addAction("com.melvonix.CartReceiver");
        registerReceiver(receiver, filter);
    }

    private class ShoppingCartReceiver extends CartReceiver {

        @Override
        public void shoppingCartListener(int allCount, double allMoney) {
            // allCount drives the badge; allMoney is only logged.
            super.shoppingCartListener(allCount, allMoney);
            L.d("Activity_GoodsDetail>ShoppingCartReceiver", "allCount:" + allCount + ":allMoney:" + allMoney);
            refreshShopGoodsCount(allCount);
        }
    }

}
