/*
 * Shows one shop's goods split by the shop's own categories, both fetched from the server. The
 * shop id comes from the intent's "id" extra. The left list holds that shop's categories led by an
 * added "全部" row with id 0, and the right list holds pages of goods for the selected category.
 * Shared fields carry the paging state: cateId is set by a left-row tap, p is the next page to ask
 * for, and mCurrentCounter is the size of the last page received. A refresh resets p to 1, each
 * accepted reply advances it, load-more asks again only after a full page, and a goods tap opens
 * Activity_GoodsDetail.
 */
package com.cn.altetix.ui.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.BaseActivity;
import com.app.ImageHelper;
import com.app.MyApplication;
import com.cn.altetix.R;
import com.cn.altetix.api.RequestUrl;
import com.cn.altetix.bean.Bean_Goods;
import com.cn.altetix.ui.goods.Activity_GoodsDetail;
import com.cn.altetix.ui.login.LoginActivity;
import com.cn.altetix.ui.search.Activity_Search;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.hyphenate.chatuidemo.ui.HxMainActivity;
import com.list.base.ListBaseAdapter;
import com.list.base.SuperViewHolder;
import com.list.bean.Category;
import com.net.DataFromServer;
import com.net.DataServer;
import com.utils.StaticMethod;
import com.pelvonex.common.api.AbstractApi;
import com.pelvonex.common.bean.ListBean;
import com.pelvonex.common.utils.IntentUtil;
import com.pelvonex.common.utils.L;

import java.util.ArrayList;
import java.util.List;

public class Activity_Cate_Shop extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.list_cate)
    LRecyclerView listCate;
    @BindView(R.id.list_cate_child)
    LRecyclerView mRecyclerView;

    private DataAdapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;

    /**
     * Selected category id; it stays 0 until a row is tapped, which is also the 全部 row's id.
     */
    private int cateId;
    /**
     * Shop id from the intent, sent as uid for categories and as mid for goods.
     */
    private int shopId;

    @Override
    public int getContentViewId() {
        return R.layout.activity__cate;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        initIntent(getIntent());
        initBar();
        initUiCate();
        initUiGoods();
    }


    private void initBar() {
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.mipmap.back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backFinish();
            }
        });
        mToolbar.findViewById(R.id.search_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.startActivity(Activity_Cate_Shop.this, Activity_Search.class);
            }
        });
    }

    private void initIntent(Intent intent) {
        if (intent == null) return;

        // A missing extra leaves shopId at 0.
        shopId = intent.getIntExtra("id", 0);
    }


    @Override
    public int setMenu() {
        return R.menu.menu_home;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_message) {
            // A uid of 0 means not signed in, so LoginActivity opens instead of HxMainActivity.
            if (MyApplication.getUid() == 0) {
                IntentUtil.startActivity(this, LoginActivity.class);
            } else {
                IntentUtil.startActivity(this, HxMainActivity.class);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    private void initUiCate() {
        mDataAdapter = new DataAdapter(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        listCate.setAdapter(mLRecyclerViewAdapter);

        // 添加分割线
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.divider)
                .setPadding(R.dimen.divider)
                .setColorResource(R.color.divider)
                .build();
        listCate.addItemDecoration(divider);
        // 设置布局管理器
        listCate.setLayoutManager(new LinearLayoutManager(this));
        listCate.setRefreshProgressStyle(23);
        //设置下拉刷新箭头
        listCate.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        //设置加载更多样式
        listCate.setLoadingMoreProgressStyle(22);
        // 下拉刷新
        listCate.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Cleared before the request so a repeated pull does not append the categories
                // twice.
                mDataAdapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                requestDataShopCate();
            }
        });
        // 加载更多
        listCate.setNoMore(true);
        listCate.setHeaderViewColor(R.color.colorAccent, R.color.color_txt, android.R.color.white);
        listCate.setFooterViewColor(R.color.colorAccent, R.color.color_txt, android.R.color.white);
        listCate.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        // Fires the refresh listener above, which is the only path that fills this list; load-more
        // is off since one reply holds every category.
        listCate.refresh();
    }

    private void requestDataShopCate() {
        RequestUrl requestUrl = new RequestUrl("Shop/category");
        requestUrl.addParam("uid", shopId);
        requestUrl.addParam("self", 1);
        new DataFromServer().request(requestUrl, new DataServer.RequestResultListener<ListBean<Category>>() {
            @Override
            public void successful(ListBean<Category> bean) {
                // The server's rows follow the 全部 row, so with two shop categories the list shows
                // three rows and refreshComplete gets 3.
                List<Category> datas = bean.getDataList();
                Category category = new Category();
                category.setId(0);
                category.setName("全部");
                datas.add(0, category);
                mDataAdapter.addAll(datas);
                listCate.refreshComplete(datas.size());
            }

            @Override
            public void fauil(int code, String msg) {
                super.fauil(code, msg);
                // On failure the list still gets the lone 全部 row with id 0, so the goods of the
                // whole shop stay reachable and cateId's starting value keeps a matching row.
                List<Category> datas = new ArrayList<>();
                Category category = new Category();
                category.setId(0);
                category.setName("全部");
                datas.add(0, category);
                mDataAdapter.addAll(datas);
                listCate.refreshComplete(1);
            }
        });
    }

    public void initUiGoods() {
        //设置布局管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDataAdapterGoods = new DataAdapterGoods(this);
        mLRecyclerViewAdapterGoods = new LRecyclerViewAdapter(mDataAdapterGoods);
        mRecyclerView.setAdapter(mLRecyclerViewAdapterGoods);

        // 添加分割线
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.divider)
                .setPadding(R.dimen.divider)
                .setColorResource(R.color.divider)
                .build();
        mRecyclerView.addItemDecoration(divider);

        mRecyclerView.setHasFixedSize(true);

        // 下拉刷新
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts paging with zero rows counted, page 1 and an empty adapter;
                // the reset must come before requestDataGoods, which reads p when building the
                // URL.
                mCurrentCounter = 0;
                p = 1;
                mDataAdapterGoods.clear();
                mLRecyclerViewAdapterGoods.notifyDataSetChanged();
                requestDataGoods();
            }
        });
        // 加载更多
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A full last page suggests more may exist, so the next page is requested; a
                // shorter page, or 0 after a failure, ends loading. If the page size were 10, a
                // 10-row page would load page p, while a 7-row page would set no-more.
                if (mCurrentCounter >= AbstractApi.PAGE_SIZE) {
                    requestDataGoods();
                } else {
                    mRecyclerView.setNoMore(true);
                }
            }
        });
        // Starts the first goods load through the refresh listener, which sets p to 1 before the
        // request; cateId is still 0 at this point.
        mRecyclerView.refresh();
    }

    /**
     * Page to request next; it is 0 until the first refresh sets it to 1.
     */
    private int p;
    /**
     * Row count of the last accepted page, or 0 after a failure; load-more compares it to
     * PAGE_SIZE.
     */
    private int mCurrentCounter = 0;
    private DataAdapterGoods mDataAdapterGoods = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapterGoods = null;

    private void requestDataGoods() {
        RequestUrl requestUrl = new RequestUrl("Shop/goods_list");
        requestUrl.addParam("p", p);
        requestUrl.addParam("mid", shopId);
        requestUrl.addParam("cateId", cateId);
        // Snapshot of this request's page and category, compared in the callback with the live
        // fields.
        final int page = p, cate = cateId;

        new DataFromServer().request(requestUrl, new DataServer.RequestResultListener<ListBean<Bean_Goods>>() {
            @Override
            public void successful(ListBean<Bean_Goods> bean) {
                // a reply overtaken by a refresh or another category is dropped
                if (page != p || cate != cateId) return;

                // For example, a page-2 request for category 5 is sent and then category 7 is
                // tapped. cateId becomes 7 and the refresh sets p to 1, so the late reply fails
                // the check above and its rows are not added.
                List<Bean_Goods> listdata = bean.getDataList();
                mCurrentCounter = listdata.size();
                mDataAdapterGoods.addAll(listdata);
                // 下一次加载更多请求下一页
                p++;
                mRecyclerView.refreshComplete(AbstractApi.PAGE_SIZE);
                L.d("request", "requestDataGoods");
            }

            @Override
            public void fauil(int code, String msg) {
                super.fauil(code, msg);
                // Zero makes the next load-more call setNoMore instead of retrying.
                mCurrentCounter = 0;
                mRecyclerView.refreshComplete(AbstractApi.PAGE_SIZE);
            }
        });
    }

    public class DataAdapterGoods extends ListBaseAdapter<Bean_Goods> {
        LinearLayout.LayoutParams lp;

        public DataAdapterGoods(Context context) {
            super(context);
            int pad = getResources().getDimensionPixelOffset(R.dimen.margin);
            // The image height is half the screen width less two margins. For example, 1080 px
            // wide with a 10 px margin gives 540 − 20 = 520 px, while the width fills the row.
            int imgWidth = StaticMethod.wmWidthHeight(mContext)[0]/2 - pad * 2;
            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imgWidth);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_goods;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            final Bean_Goods item = mDataList.get(position);

            ImageView mImageView = holder.getView(R.id.image_view);
            TextView mNameView = holder.getView(R.id.name_tv);
            TextView mPriceView = holder.getView(R.id.price_tv);
            TextView mMarketPriceView = holder.getView(R.id.market_price_tv);
            TextView txtZY = holder.getView(R.id.ziying);
            TextView txtCommission = holder.getView(R.id.txt_commission);

            mImageView.setLayoutParams(lp);
            ImageHelper.load(mContext, item.getImg(), mImageView);
            mNameView.setText(item.getName());
            mPriceView.setText("¥" + item.getSell_price());
            mMarketPriceView.setText("已购买："+item.getSale());
            txtZY.setText(item.getUid() == 0 ? "自营" : "");
            txtZY.setText(item.getUid() == 0 ? "自营" : item.getBrand_name());
            // The label shows only for items whose uid is 0; for all other items it is hidden.
            txtZY.setVisibility(item.getUid() == 0 ? View.VISIBLE : View.GONE);
            txtCommission.setText("返利：¥"+item.getCommission());
            // The id is copied into a final local for use in the click listener.
            final int id = item.getId();

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, Activity_GoodsDetail.class);
                    intent.putExtra(IntentUtil.KEY_ID, id);
                    IntentUtil.startActivity(mContext, intent);
                }
            });
        }
    }

    public class DataAdapter extends ListBaseAdapter<Category> {
        /**
         * Highlighted row index, starting at 0, the 全部 row.
         */
        private int curPosition;

        public DataAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_txt;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, final int position) {
            final Category item = mDataList.get(position);
            TextView txt = holder.getView(R.id.txt);
            txt.setText(item.getName());
            txt.setGravity(Gravity.CENTER);

            // Both colours are set on every bind, so a recycled row loses any earlier highlight.
            if (curPosition==position){
                holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bg_theme));
                txt.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            }else {
                holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                txt.setTextColor(ContextCompat.getColor(mContext, R.color.color_txt));
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cateId is set before refresh() so the goods refresh, which resets paging,
                    // requests the tapped category; notifyDataSetChanged rebinds all rows to move
                    // the highlight.
                    curPosition = position;
                    cateId = item.getId();
                    mRecyclerView.refresh();
                    notifyDataSetChanged();
                }
            });
        }
    }
}
