/*
 * Shows the user's saved addresses in a pull-to-refresh list and handles actions on each row. Edit
 * and add open AddAddressActivity, and set-default and delete post to "Member/address" with act 1
 * and act -1. Each successful action reloads the whole list through refresh(). Tapping a row
 * returns that address to the caller through backFinish, with result 2 and a "data" extra.
 */
package com.cn.altetix.ui.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.BaseActivity;
import com.app.MyApplication;
import com.cn.altetix.R;
import com.cn.altetix.api.RequestUrl;
import com.cn.altetix.bean.Bean_Address;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.list.adapter.adapter.Adapter_Addr;
import com.list.bean.Bean;
import com.net.DataFromServer;
import com.net.DataServer;
import com.pelvonex.common.api.AbstractApi;
import com.pelvonex.common.bean.ListBean;
import com.pelvonex.common.utils.L;
import com.pelvonex.common.widget.CenterTitleToolbar;

import java.util.List;

public class AddressActivity extends BaseActivity implements Adapter_Addr.OnItemAddrListener {
    @BindView(R.id.list)
    LRecyclerView mRecyclerView;
    @BindView(R.id.toolbar)
    CenterTitleToolbar mToolbar;
    private Adapter_Addr mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * Set only by onItemClick. If the user leaves without picking a row, backFinish returns null
     * data.
     */
    Bean_Address bean_address = null;
    /**
     * Holds the size of the most recent response, which the load-more listener compares with
     * PAGE_SIZE. It is static, so every instance shares it.
     */
    private static int mCurrentCounter = 0;

    @Override
    public int getContentViewId() {
        return R.layout.activity_single_listview;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        initBar(mToolbar, "地址管理", 0);
        initUi();
    }

    @Override
    public int setMenu() {
        return R.menu.menu_add;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_add:
                Intent intent = new Intent(this, AddAddressActivity.class);
                intent.putExtra("type", 0);
                // Request code 1. onActivityResult ignores both the code and the result.
                startActivityForResult(intent, 1);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the list on any return from a launched screen, including a cancelled add or
        // edit.
        mRecyclerView.refresh();
    }

    @Override
    public void backFinish() {
        Intent intent = new Intent();
        intent.putExtra("data", bean_address);
        setResult(2, intent);
        super.backFinish();
    }

    private void initUi() {
        mDataAdapter = new Adapter_Addr(this);
        mDataAdapter.setOnItemAddrListener(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        // 设置分割线
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.divider)
                .setColorResource(R.color.divider)
                .build();
        mRecyclerView.addItemDecoration(divider);
        //设置布局管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        //设置下拉刷新样式
        mRecyclerView.setRefreshProgressStyle(23);
        //设置下拉箭头
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        //设置加载更多样式
        mRecyclerView.setLoadingMoreProgressStyle(22);
        // 下拉刷新
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                //数据加载逻辑
                mDataAdapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                mCurrentCounter = 0;
                requestData();
            }
        });

        // 加载更多
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The next request is made only when the last response filled a page. For example,
                // if PAGE_SIZE were 10 and the last response held 7 items, the footer switches to
                // "no more" and nothing is requested.
                if (mCurrentCounter < AbstractApi.PAGE_SIZE) {
                    mRecyclerView.setNoMore(true);
                } else {
                    requestData();
                }
            }
        });
        //设置头部加载颜色
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.color_txt, android.R.color.white);
        //设置底部加载颜色
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.color_txt, android.R.color.white);
        //设置底部加载文字提示
        mRecyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        // 首次加载
        mRecyclerView.refresh();
    }

    /**
     * Asks for the page after the rows the adapter already holds (page 1 after a refresh clears
     * it). The results are appended to what the adapter already holds.
     */
    private void requestData() {
        RequestUrl requestUrl = new RequestUrl("Member/address");
        requestUrl.addParam("uid", MyApplication.getUid());
        requestUrl.addParam("page", mDataAdapter.getItemCount() / AbstractApi.PAGE_SIZE + 1);
        new DataFromServer().request(requestUrl, new DataServer.RequestResultListener<ListBean<Bean_Address>>() {
            @Override
            public void successful(ListBean<Bean_Address> bean) {
                addItems(bean.getDataList());
                // refreshComplete is called on success and on failure so the header or footer
                // indicator always stops.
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

    private void addItems(List<Bean_Address> list) {
        mDataAdapter.addAll(list);
        // Records this response's size only, not the running total, because load-more needs it to
        // decide whether a full page came back.
        mCurrentCounter = list.size();
    }

    @Override
    public void onItemEdit(int position) {
        Intent intent = new Intent(this, AddAddressActivity.class);
        intent.putExtra("type", 1);
        // AddAddressActivity casts it back to Bean_Address.
        intent.putExtra("data", mDataAdapter.getDataList().get(position));
        startActivityForResult(intent, 1);
    }

    @Override
    public void onItemCheck(int position) {
        // Positions index directly into the adapter's data list.
        referDefaultAddr(mDataAdapter.getDataList().get(position).getId());
    }

    @Override
    public void onItemDel(int position) {
        referDelAddr(mDataAdapter.getDataList().get(position).getId());
    }

    @Override
    public void onItemClick(int position) {
        bean_address = mDataAdapter.getDataList().get(position);
        backFinish();
    }

    /**
     * Reuses the save action with only id and default=1. A successful response reloads the list so
     * the new default appears.
     */
    private void referDefaultAddr(int id) {
        RequestUrl requestUrl = new RequestUrl("Member/address");
        requestUrl.addParam("uid", MyApplication.getUid());
        requestUrl.addParam("act", 1);
        requestUrl.addParam("id", id);
        requestUrl.addParam("default", 1);
        new DataFromServer().request(requestUrl, new DataServer.RequestResultListener<Bean<String>>() {
            @Override
            public void successful(Bean<String> bean) {
                mRecyclerView.refresh();
                L.d("request", bean.getStatus() + ":" + bean.getInfo());
            }

            @Override
            public void fauil(int code, String msg) {
                super.fauil(code, msg);
                L.d("request", "" + msg);
            }
        });
    }

    private void referDelAddr(int id) {
        RequestUrl requestUrl = new RequestUrl("Member/address");
        requestUrl.addParam("uid", MyApplication.getUid());
        // act -1 deletes the address with this id. On success the list reloads, and on failure it
        // is only logged.
        requestUrl.addParam("act", -1);
        requestUrl.addParam("id", id);
        new DataFromServer().request(requestUrl, new DataServer.RequestResultListener<Bean<String>>() {
            @Override
            public void successful(Bean<String> bean) {
                mRecyclerView.refresh();
                L.d("request", bean.getStatus() + ":" + bean.getInfo());
            }

            @Override
            public void fauil(int code, String msg) {
                super.fauil(code, msg);
                L.d("request", "" + msg);
            }
        });
    }
}
