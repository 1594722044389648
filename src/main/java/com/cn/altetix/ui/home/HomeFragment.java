/*
 * Home screen that shows a two-column list built from a header item, a section title and a product
 * grid, filled by five separate server requests. initUi builds the fixed three-item list and its
 * adapters, then starts a pull-refresh that loads the goods. One second later it posts a message
 * whose handler sends the four header requests. Each header response passes only its own piece to
 * refreshHead, so responses can arrive in any order and each changes only its part of the shared
 * HeadIndex. The top bar opens the category, search and message-center screens, and refreshUnread
 * lets other code set the unread badge.
 */
package com.cn.altetix.ui.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.app.BaseFragment;
import com.app.MyApplication;
import com.cn.altetix.R;
import com.cn.altetix.api.RequestUrl;
import com.cn.altetix.bean.Bean_Goods;
import com.cn.altetix.bean.NewsBean;
import com.cn.altetix.ui.login.LoginActivity;
import com.cn.altetix.ui.search.Activity_Search;
import com.cn.altetix.ui.shop.Activity_Cate;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.hyphenate.chatuidemo.ui.HxMainActivity;
import com.list.bean.Bean_ad;
import com.list.bean.Category;
import com.list.bean.HeadIndex;
import com.list.bean.ProductList;
import com.list.bean.Visitable;
import com.list.type.ListTypeFactory;
import com.net.DataFromServer;
import com.net.DataServer;
import com.utils.CategoryManager;
import com.pelvonex.common.bean.ListBean;
import com.pelvonex.common.utils.IntentUtil;
import com.pelvonex.common.utils.L;

import java.util.ArrayList;
import java.util.List;

/*
 * 首页
 */
public class HomeFragment extends BaseFragment {

    /**
     * Set in onCreateView and used in onDestroyView; after unbind every bound view field below is
     * null.
     */
    Unbinder unbinder;
    @BindView(R.id.list)
    LRecyclerView mRecyclerView;
    @BindView(R.id.img_cate)
    ImageView imgCate;
    @BindView(R.id.img_msg)
    ImageView imgMsg;
    @BindView(R.id.txt_search)
    TextView txtSearch;
    @BindView(R.id.txt_unread)
    TextView txtUnread;


    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private MainAdapter mMainAdapter = null;

    /**
     * Backing list for both the span lookup and the refresh methods; getData fixes its layout as
     * HeadIndex at index 0, the Category title at 1 and ProductList at 2.
     */
    List<Visitable> mVisitables;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_home;
    }

    /**
     * The arguments Bundle is empty, so every instance starts the same way.
     */
    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        imgCate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.startActivity(getActivity(), Activity_Cate.class);
            }
        });

        txtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.startActivity(getActivity(), Activity_Search.class);
            }
        });

        txtUnread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessageCenter();
            }
        });

        imgMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessageCenter();
            }
        });
    }

    /**
     * A uid of 0 sends the user to LoginActivity; any other uid opens HxMainActivity. Both the
     * unread badge and the message icon route here.
     */
    public void showMessageCenter() {
        if (MyApplication.getUid() == 0) {
            IntentUtil.startActivity(context, LoginActivity.class);
        } else {
            IntentUtil.startActivity(context, HxMainActivity.class);
        }
    }


    @Override
    public void initUi() {
        super.initUi();
        // Two columns: full-width items return the span count (2) below, and any other item
        // returns 1, half a row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        mVisitables = getData();
        // MainAdapter holds the same list object as mVisitables, so changing an item in place and
        // calling notifyItemChanged is enough to redraw it.
        mMainAdapter = new MainAdapter(new ListTypeFactory(getActivity()), mVisitables);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mMainAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mLRecyclerViewAdapter.setSpanSizeLookup(new LRecyclerViewAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // With getData's list, each item is a HeadIndex, Category or ProductList, so each
                // takes a full row.
                Visitable visitable = mVisitables.get(position);
                if (visitable instanceof HeadIndex || visitable instanceof ProductList || visitable instanceof Category) {
                    // 标题占满一行
                    return gridLayoutManager.getSpanCount();
                } else {
                    // 其他占一行的二分之一
                    return 1;
                }
            }
        });
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only the goods section is reloaded by pull-to-refresh; the header requests run
                // from mHandler.
                requestDataGoods();
            }
        });
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.setNestedScrollingEnabled(false);
        // Starts the refresh at once, which calls onRefresh and so requestDataGoods for the first
        // load.
        mRecyclerView.refresh();
        // Header data is requested one second after the first goods request rather than together
        // with it.
        mHandler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * Any message reaches requestData; only message 1 is sent, and onDestroyView removes it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            requestData();
        }
    };

    @Override
    public void requestData() {
        super.requestData();
        // All four requests run at once with no order between them, since refreshHead merges
        // whatever piece arrives.
        requestAd();
        requestCate();
        requestNotice();
        requestAdRec();
    }

    /**
     * For example, count 3 shows "3"; 0 or a negative count hides the badge with INVISIBLE, which
     * keeps its space in the layout. The null check covers calls made after onDestroyView.
     */
    public void refreshUnread(int count) {
        if (txtUnread != null) {
            if (count > 0) {
                txtUnread.setText(String.valueOf(count));
                txtUnread.setVisibility(View.VISIBLE);
            } else {
                txtUnread.setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * 刷新首页
     */
    private void refreshHead(List<Bean_ad> listAds, List<Category> listCate, ListBean<NewsBean> beanNews, List<Bean_ad> listAdsRe) {
        // The header is always the first list item, as getData builds it.
        int position = 0;
        HeadIndex headIndex = (HeadIndex) mVisitables.get(position);
        // A null argument leaves that part of the header unchanged; a non-null but empty ad or
        // category list still replaces the old one.
        if (listAds != null) {
            headIndex.setBeanAds(listAds);
        }
        if (listCate != null) {
            headIndex.setCategories(listCate);
        }
        // News replaces the old list only when it has at least one entry, so an empty answer keeps
        // the previous notices.
        if (beanNews != null && beanNews.getDataList().size() > 0) {
            headIndex.setBeanNews(beanNews.getDataList());
        }
        if (listAdsRe != null) {
            headIndex.setBeanAdsRe(listAdsRe);
        }
        // The list index is mapped to the wrapping adapter's position, which can differ from it;
        // the "HeadIndex" payload marks the change as a partial update.
        mLRecyclerViewAdapter.notifyItemChanged(mLRecyclerViewAdapter.getAdapterPosition(false, position), "HeadIndex");
    }

    /**
     * 刷商品
     */
    private void refreshGoods(List<Bean_Goods> beanGoodses) {
        // Index 2 is the ProductList that getData adds after the header and the title.
        int position = 2;
        ProductList productList = (ProductList) mVisitables.get(position);
        if (productList != null) {
            productList.setProducts(beanGoodses);
        }
        mLRecyclerViewAdapter.notifyItemChanged(mLRecyclerViewAdapter.getAdapterPosition(false, position), "ProductList");
    }


    /**
     * 首页广告
     */
    private void requestAd() {
        RequestUrl requestUrl = new RequestUrl("Index/adpic");
        requestUrl.addParam("classid", 2);
        new DataFromServer().request(requestUrl, new DataServer.RequestResultListener<ListBean<Bean_ad>>() {
            @Override
            public void successful(ListBean<Bean_ad> bean) {
                L.d("request", "requestAd");
                // Ads with classid 2 become the header's main ads; requestAdRec loads classid 5
                // for the recommended ads.
                refreshHead(bean.data, null, null, null);
            }

            @Override
            public void fauil(int code, String msg) {
                super.fauil(code, msg);
            }
        });
    }

    /**
     * 分类
     */
    private void requestCate() {
        RequestUrl requestUrl = new RequestUrl("Shop/category");
        new DataFromServer().request(requestUrl, new DataServer.RequestResultListener<ListBean<Category>>() {
            @Override
            public void successful(ListBean<Category> bean) {
                L.d("request", "requestAd");

                // Only the categories chosen by CategoryManager.getRecommend reach the header, not
                // the full category list.
                refreshHead(null, new CategoryManager(context, bean.data).getRecommend(), null, null);
                L.d("request", "requestCate");
            }

            @Override
            public void fauil(int code, String msg) {
                super.fauil(code, msg);
            }
        });
    }

    /**
     * 公告
     */
    private void requestNotice() {
        RequestUrl requestUrl = new RequestUrl("Index/News");
        requestUrl.addParam("key", "notice");
        new DataFromServer().request(requestUrl, new DataServer.RequestResultListener<ListBean<NewsBean>>() {
            @Override
            public void successful(ListBean<NewsBean> bean) {
                refreshHead(null, null, bean, null);
                L.d("request", "requestNotice");
            }

            @Override
            public void fauil(int code, String msg) {
                super.fauil(code, msg);
            }
        });
    }

    /**
     * 推荐广告
     */
    private void requestAdRec() {
        RequestUrl requestUrl = new RequestUrl("Index/adpic");
        requestUrl.addParam("classid", 5);
        new DataFromServer().request(requestUrl, new DataServer.RequestResultListener<ListBean<Bean_ad>>() {
            @Override
            public void successful(ListBean<Bean_ad> bean) {
                refreshHead(null, null, null, bean.data);
                L.d("request", "requestAdRec");
            }

            @Override
            public void fauil(int code, String msg) {
                super.fauil(code, msg);
            }
        });
    }

    /**
     * 首页-商品
     */
    private void requestDataGoods() {
        RequestUrl requestUrl = new RequestUrl("Shop/goods_list");
        // Asks for goods list type 4 ordered by 4; the reply replaces the whole product list
        // rather than appending, since load-more is turned off.
        requestUrl.addParam("type", 4);
        requestUrl.addParam("order", 4);
        new DataFromServer().request(requestUrl, new DataServer.RequestResultListener<ListBean<Bean_Goods>>() {
            @Override
            public void successful(ListBean<Bean_Goods> bean) {
                refreshGoods(bean.getDataList());
                // refreshComplete is called on success and on failure, so the refresh indicator
                // always stops; a view destroyed meanwhile has no indicator left.
                if (mRecyclerView != null)
                    mRecyclerView.refreshComplete(3);
                L.d("request", bean.getStatus() + ":" + bean.getInfo());
            }

            @Override
            public void fauil(int code, String msg) {
                super.fauil(code, msg);
                if (mRecyclerView != null)
                    mRecyclerView.refreshComplete(3);
            }
        });
    }

    /**
     * The title item gets a fixed name and the product list starts empty, so the grid shows
     * nothing until requestDataGoods answers.
     */
    private List<Visitable> getData() {
        List<Visitable> visitables = new ArrayList<>();
        visitables.add(new HeadIndex());

        Category goodsCate = new Category();
        goodsCate.setName("热销商品");
        visitables.add(goodsCate);

        visitables.add(new ProductList(new ArrayList<>()));
        return visitables;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must follow super.onCreateView, which supplies the root view that the views are
        // looked up in.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The header requests are sent again by the next view's initUi.
        mHandler.removeMessages(1);
        // Unbind runs after the pending message is removed; callbacks that arrive later see null
        // views, which is why the goods callbacks and refreshUnread check for null.
        unbinder.unbind();
    }

}
