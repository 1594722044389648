/*
 * Shows one shop's page: a header with the shop's logo, name, goods counts, follow toggle, search
 * box, category tabs and picture carousel, above a two-column grid of its goods loaded page by
 * page from the server. The shop id comes from the launching intent, and initUi builds the grid,
 * attaches the header holder and starts a refresh that reloads both the shop info and the first
 * page. The fields key, type, p and mCurrentCounter are shared by every request path. Search, tab
 * change and refresh each reset the paging and clear the grid before calling requestDataGoods,
 * while load-more only reads them.
 */
package com.cn.altetix.ui.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.widget.GridLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.BaseActivity;
import com.app.ImageHelper;
import com.app.MyApplication;
import com.cn.altetix.R;
import com.cn.altetix.api.RequestUrl;
import com.cn.altetix.bean.Bean_Goods;
import com.df.DF_Base;
import com.github.jdsjlzx.ItemDecoration.GridItemDecoration;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.why168.LoopViewPagerLayout;
import com.list.adapter.adapter.LAdapterGoods;
import com.list.bean.Bean;
import com.net.DataFromServer;
import com.net.DataServer;
import com.utils.StaticMethod;
import com.pelvonex.common.api.AbstractApi;
import com.pelvonex.common.bean.ListBean;
import com.pelvonex.common.utils.IntentUtil;
import com.pelvonex.common.utils.L;
import com.pelvonex.common.widget.CenterTitleToolbar;
import com.pelvonex.common.widget.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商店
 */
public class Activity_shop extends BaseActivity {

    @BindView(R.id.toolbar)
    CenterTitleToolbar toolbar;
    @BindView(R.id.list)
    LRecyclerView mRecyclerView;
    @BindView(R.id.layout_shop_twocode)
    LinearLayout layoutShopTwocode;
    @BindView(R.id.layout_type)
    LinearLayout layoutType;

    //对数据加载更多进行管理
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private LAdapterGoods mDataAdapter = null;
    private ViewHolder holderShopHead;

    /**
     * Shop id taken from the intent, or 0 when absent. It is sent as mid and as the follow target,
     * and it is placed in the QR link.
     */
    private int uid;
    /**
     * Search keyword sent with each goods request. It stays null until the first refresh sets it
     * to "".
     */
    private String key;
    /**
     * Goods filter chosen by the tabs: 0 for all, 1 for new, 2 for hot. A refresh keeps it, and a
     * search resets it to 0.
     */
    private int type;
    /**
     * Logo URL from the shop info. The QR dialog gets null if it is opened before that info has
     * loaded.
     */
    private String imgShopHead;

    @Override
    public int getContentViewId() {
        return R.layout.activity_shop;

    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        initBar(toolbar, "商店", 0);
        initIntent(getIntent());
        initUi();
    }

    private void initIntent(Intent intent) {
        if (intent != null) {
            // With no "id" extra, uid stays 0, which later sends the category button to the
            // general category screen.
            uid = intent.getIntExtra("id",0);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.layout_type, R.id.layout_shop_twocode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_type:
                // A uid of 0 means no shop was given, so the general category screen opens;
                // otherwise the shop's own category screen gets the id.
                if (uid == 0){
                    IntentUtil.startActivity(this, Activity_Cate.class);
                }else {
                    Intent intent = new Intent(this,Activity_Cate_Shop.class);
                    intent.putExtra("id",uid);
                    startActivity(intent);
                }
                break;
            case R.id.layout_shop_twocode:
                //二维码分享
                String url = AbstractApi.HOST + "/Public/qrcode/?act=2&uid=" + uid;
                // The dialog receives the QR link for this shop together with the logo URL, which
                // may still be null.
                DF_ewm dfEwm = new DF_ewm(url, imgShopHead, true);
                dfEwm.setShareUrl(true,uid);
                dfEwm.show(getSupportFragmentManager(), "DF_ewm");
                break;
        }
    }

    public void initUi() {
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(manager);
        mDataAdapter = new LAdapterGoods(Activity_shop.this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.color_txt, android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.color_txt, android.R.color.white);
        mRecyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        GridItemDecoration divider = new GridItemDecoration.Builder(this)
                .setHorizontal(R.dimen.margin_s)
                .setVertical(R.dimen.margin_s)
                .setColorResource(android.R.color.transparent)
                .build();
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setHasFixedSize(true);


        // No parent is passed, so the header is inflated detached and is then placed as a list
        // header that scrolls with the grid.
        View viewShopHead = LayoutInflater.from(this).inflate(R.layout.layout_shop_head, null);
        holderShopHead = new ViewHolder(viewShopHead);
        // This must follow the constructor because it uses the bound views. It must also come
        // before refresh, because it creates loopViewPager, which refreshUiShopHead uses.
        holderShopHead.initUi();
        mLRecyclerViewAdapter.addHeaderView(viewShopHead);

        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh clears the keyword and the search box but keeps type, so the selected
                // tab's filter still applies.
                key = "";
                holderShopHead.search.setText("");
                refreshUserInfo();
                // Paging restarts: no page seen yet, the next request is page 1, and old items are
                // removed before they are replaced.
                mCurrentCounter = 0;
                p = 1;
                mDataAdapter.clear();
                requestDataGoods();
            }
        });
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // More is fetched only when the last page was full. A page shorter than PAGE_SIZE
                // marks the list as finished.
                if (mCurrentCounter >= AbstractApi.PAGE_SIZE) {
                    requestDataGoods();
                } else {
                    mRecyclerView.setNoMore(true);
                }
            }
        });
        // Starts the first load through the refresh listener above.
        mRecyclerView.refresh();

    }

    /**
     * Parses the shop info JSON in order. A missing key throws JSONException, which is only
     * printed, so the fields set before that key keep their new values and the rest keep their old
     * ones.
     */
    private void refreshUiShopHead(String info) {
        try {
            JSONObject jsonObject = new JSONObject(info);
          imgShopHead = jsonObject.getString("logo");
            ImageHelper.load(this,imgShopHead,holderShopHead.imgShop);
            holderShopHead.shopName = jsonObject.getString("name");
            holderShopHead.txtShopName.setText(jsonObject.getString("name"));
            // goodsTotal fills both this count and the first tab's label.
            holderShopHead.txtShopNum.setText("在售商品" + jsonObject.getInt("goodsTotal") + "件");
            // Kept on the holder so the follow dialog knows which action to send and how to flip
            // it.
            holderShopHead.follow = jsonObject.getInt("follow");
            holderShopHead.txtShopAttention.setSelected(jsonObject.getInt("follow") == 1);
            holderShopHead.txtTabs1.setText("全部\n（" + jsonObject.getInt("goodsTotal") + ")");
            holderShopHead.txtTabs2.setText("上新\n（" + jsonObject.getInt("goodsNew") + ")");
            holderShopHead.txtTabs3.setText("热销\n（" + jsonObject.getInt("goodsHot") + ")");
            holderShopHead.loopViewPager.refreshData(jsonObject.getString("pic"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //取数据
    private int mCurrentCounter = 0;
    /**
     * Next page number to request, counting from 1. Each reset path sets it to 1 before the first
     * request, and each success advances it.
     */
    private int p;

    /**
     * Requests one page of this shop's goods for the current viewer, filtered by keyword and type.
     * On success the items are appended and p advances; on failure p and the list stay unchanged,
     * so the next load-more asks for the same page again.
     */
    private void requestDataGoods() {
        RequestUrl requestUrl = new RequestUrl("Shop/goods_list");
        requestUrl.addParam("uid", MyApplication.getUid());
        requestUrl.addParam("p", p);
        requestUrl.addParam("mid", uid);
        requestUrl.addParam("keyword", key);
        requestUrl.addParam("type", type);
        new DataFromServer().request(requestUrl, new DataServer.RequestResultListener<ListBean<Bean_Goods>>() {
            @Override
            public void successful(ListBean<Bean_Goods> bean) {
                mCurrentCounter = bean.getDataList().size();
                p++;
                mDataAdapter.addAll(bean.getDataList());
                // Ends the loading indicator on both success and failure so the list can accept
                // the next refresh or load-more.
                mRecyclerView.refreshComplete(AbstractApi.PAGE_SIZE);
                L.d("request", "requestDataGoods");
            }

            @Override
            public void fauil(int code, String msg) {
                super.fauil(code, msg);
                mRecyclerView.refreshComplete(AbstractApi.PAGE_SIZE);
            }
        });
    }

    /**
     * Loads the shop header data for this viewer and this shop, and passes the raw data string to
     * refreshUiShopHead.
     */
    private void refreshUserInfo() {
        RequestUrl api = new RequestUrl("Member/get_shop_info");
        api.addParam("uid", MyApplication.getUid());
        api.addParam("mid", uid);
        new DataFromServer().request(api, new DataServer.RequestResultListener<Bean<String>>() {
            @Override
            public void successful(Bean<String> bean) {
                L.d("", "" + bean.getData());
                refreshUiShopHead(bean.getData());
            }

            @Override
            public void fauil(int code, String msg) {
                super.fauil(code, msg);
            }
        });
    }


    /**
     * Views and state of the list header. follow and shopName are copied from the shop info so the
     * follow dialog can use them later.
     */
    class ViewHolder {
        @BindView(R.id.search)
        EditText search;
        @BindView(R.id.txt_search)
        TextView txtSearch;
        @BindView(R.id.img_shop_bg)
        ImageView imgShopBg;
        @BindView(R.id.img_shop)
        CircleImageView imgShop;
        @BindView(R.id.txt_shop_attention)
        TextView txtShopAttention;
        @BindView(R.id.txt_shop_name)
        TextView txtShopName;
        @BindView(R.id.txt_shop_num)
        TextView txtShopNum;
        @BindView(R.id.txt_tabs_1)
        RadioButton txtTabs1;
        @BindView(R.id.txt_tabs_2)
        RadioButton txtTabs2;
        @BindView(R.id.txt_tabs_3)
        RadioButton txtTabs3;
        @BindView(R.id.tab)
        RadioGroup tab;
        @BindView(R.id.mLoopViewPagerLayout)
        LoopViewPagerLayout mLoopViewPagerLayout;

        /**
         * Follow state from the server or from the last toggle. 1 counts as followed; any other
         * value counts as not followed.
         */
        int follow;
        String shopName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        LoopViewPager loopViewPager;

        void initUi() {
            // The carousel wrapper is created here, so refreshUiShopHead must not run before
            // initUi.
            loopViewPager = new LoopViewPager(Activity_shop.this, mLoopViewPagerLayout);
            search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the keyboard's search action is handled and consumed; any other action
                    // returns false and keeps its default handling.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        //搜索
                        StaticMethod.hideSoft(Activity_shop.this, search);
                        key = search.getText().toString();
                        mCurrentCounter = 0;
                        p = 1;
                        type = 0;
                        mDataAdapter.clear();
                        requestDataGoods();
                        return true;
                    }
                    return false;
                }
            });
            // Same reset and request as the keyboard search, except the keyboard is left open.
            txtSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    key = search.getText().toString();
                    mCurrentCounter = 0;
                    p = 1;
                    type = 0;
                    mDataAdapter.clear();
                    requestDataGoods();
                }
            });
            tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    // A tab change drops the keyword, so the grid shows the whole tab rather than
                    // search results. An id outside the three tabs leaves type as it was.
                    key = "";
                    switch (checkedId) {
                        case R.id.txt_tabs_1:
                            type = 0;
                            break;
                        case R.id.txt_tabs_2:
                            type = 1;
                            break;
                        case R.id.txt_tabs_3:
                            type = 2;
                            break;
                    }
                    mCurrentCounter = 0;
                    p = 1;
                    mDataAdapter.clear();
                    requestDataGoods();
                }
            });
            txtShopAttention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    atteShop();
                }
            });
        }

        /**
         * Builds a follow or unfollow request and hands it to a confirmation dialog. act is 2 when
         * follow is 1 and 1 otherwise, and the dialog text gets the unfollow prefix in the same
         * case.
         */
        private void atteShop() {
            RequestUrl requestUrl = new RequestUrl("Member/follow");
            requestUrl.addParam("uid", MyApplication.getUid());
            requestUrl.addParam("act", (follow == 1) ? 2 : 1);
            requestUrl.addParam("id", uid);
            String s = (follow == 1) ? "取消" : "";
            new DF_Base.Builder()
                    .setTitle("关注")
                    .setInfo(s + "关注商家：" + shopName + "\n")
                    .setRequestParams(requestUrl)
                    .setOnDfListener(new DF_Base.OnDfListener() {
                        @Override
                        public void onDfListenerSure(DF_Base df, boolean ok) {
                            // Local state changes only when the dialog reports ok. For example,
                            // with follow 1 the button is deselected and follow becomes 2; a later
                            // tap then sends act 1.
                            if (ok) {
                                txtShopAttention.setSelected(!(follow == 1));
                                follow = (follow == 1) ? 2 : 1;
                                df.dfCancle();
                            }
                        }
                    })
                    .builder()
                    .show(getSupportFragmentManager(), DF_Base.class.getSimpleName() + "favorite");
        }
    }


}
