/*
 * Shows the tracking steps of one shipment in a pull-to-refresh list. The courier name and
 * tracking code come from the launching intent's extras. They are read before the list is built,
 * because the refresh at the end of initUi sends them to the "public/kuaidi100" endpoint. Each
 * refresh empties the list and requests the full set of steps, which addItems appends. Load-more
 * never sends a request; it only marks the list as complete.
 */
package com.cn.altetix.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.BaseActivity;
import com.app.MyApplication;
import com.cn.altetix.R;
import com.cn.altetix.api.RequestUrl;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.list.adapter.adapter.LAdapter_list_Logistics;
import com.list.bean.Bean_Logistics;
import com.net.DataFromServer;
import com.net.DataServer;
import com.pelvonex.common.api.AbstractApi;
import com.pelvonex.common.bean.ListBean;
import com.pelvonex.common.utils.L;
import com.pelvonex.common.widget.CenterTitleToolbar;

import java.util.List;

/**
 * 物流信息
 */
public class Activity_Logistics extends BaseActivity {

    @BindView(R.id.list)
    LRecyclerView mRecyclerView;

    @BindView(R.id.toolbar)
    CenterTitleToolbar mToolbar;

    private LAdapter_list_Logistics mDataAdapter = null;
    /**
     * Size of the latest batch. Because the field is static, one value is shared by every instance
     * of this activity.
     */
    private static int mCurrentCounter = 0;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * These stay null when the intent lacks the extras, since getStringExtra returns null for a
     * missing key.
     */
    private String express_name;
    private String express_code;

    @Override
    public int getContentViewId() {
        return R.layout.activity_single_listview;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        initIntent(getIntent());
        initBar(mToolbar, "物流", 0);
        initUi();
    }

    private void initIntent(Intent intent) {
        if (intent != null) {
            express_name = intent.getStringExtra("express_name");
            express_code = intent.getStringExtra("express_code");
        }
    }

    private void initUi() {
        mDataAdapter = new LAdapter_list_Logistics(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.divider)
                .setColorResource(R.color.divider)
                .build();
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Empties the list and redraws it through the wrapper at once. Old steps disappear
                // before the reply arrives, and addAll cannot double them.
                mDataAdapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                mCurrentCounter = 0;
                requestData();
            }
        });

        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The tracking reply holds every step at once and takes no page, so asking again
                // would only append the same steps; the footer shows the "all shown" hint.
                mRecyclerView.setNoMore(true);
            }
        });
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.color_txt, android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.color_txt, android.R.color.white);
        // The three texts are the footer's loading, no-more and network-error hints, in that
        // order.
        mRecyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        // Starts the first load through the refresh listener above, so the list stays empty until
        // the reply arrives.
        mRecyclerView.refresh();
    }

    /**
     * One request returns every step. Both callbacks call refreshComplete, so the pull-to-refresh
     * header stops whether the request succeeded or failed.
     */
    private void requestData() {
        RequestUrl requestUrl = new RequestUrl("public/kuaidi100");
        requestUrl.addParam("uid", MyApplication.getUid());
        requestUrl.addParam("com", express_name);
        requestUrl.addParam("no", express_code);
        new DataFromServer().request(requestUrl, new DataServer.RequestResultListener<ListBean<Bean_Logistics>>() {
            @Override
            public void successful(ListBean<Bean_Logistics> bean) {
                addItems(bean.getDataList());
                mRecyclerView.refreshComplete(AbstractApi.PAGE_SIZE);
                L.d("request", bean.getStatus() + ":" + bean.getInfo());
            }

            @Override
            public void fauil(int code, String msg) {
                super.fauil(code, msg);
                mRecyclerView.refreshComplete(AbstractApi.PAGE_SIZE);
            }
        });
    }

    /**
     * Appends to whatever the adapter already holds, which is why the refresh listener clears it
     * first. mCurrentCounter takes this batch's size, not a total.
     */
    private void addItems(List<Bean_Logistics> list) {
        mDataAdapter.addAll(list);
        mCurrentCounter = list.size();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields, mRecyclerView and mToolbar, to this activity's views.
        ButterKnife.bind(this);
    }
}
