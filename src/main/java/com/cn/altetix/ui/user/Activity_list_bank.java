/*
 * Lists the user's bank accounts in a pull-to-refresh, load-more list that pages through
 * "Member/bank_card". Tapping an item returns it to the caller with RESULT_CODE. The edit and
 * delete actions go to Activity_bank_add or a delete request. The add and edit screens are started
 * with REQUEST_CODE, and when they come back with their RESULT_CODE the whole list is reloaded
 * from page 1.
 */
package com.cn.altetix.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MenuItem;

import butterknife.BindView;

import com.app.BaseActivity;
import com.app.MyApplication;
import com.cn.altetix.R;
import com.cn.altetix.api.RequestUrl;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.list.bean.Bean;
import com.net.DataFromServer;
import com.net.DataServer;
import com.utils.StaticMethod;
import com.pelvonex.common.api.AbstractApi;
import com.pelvonex.common.bean.ListBean;
import com.pelvonex.common.widget.CenterTitleToolbar;


/**
 * 用户银行账户
 */

public class Activity_list_bank extends BaseActivity implements Adapter_Bank.OnItemClickListener {
    @BindView(R.id.toolbar)
    CenterTitleToolbar toolbar;
    @BindView(R.id.list)
    LRecyclerView mRecyclerView;
    private Adapter_Bank mAdapterBank = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;

    /**
     * Holds the size of the last page received, and load-more reads it to decide whether more may
     * exist. It is static, so all instances of this activity share it. A refresh resets it to 0.
     */
    private static int mCurrentCounter = 0;
    public static final int REQUEST_CODE = 60;//选择银行
    public static final int RESULT_CODE = 61;//选择银行

    @Override
    public int getContentViewId() {
        return R.layout.activity_single_listview;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        initBar(toolbar, "我的账户", 0);
        initRecyclerView();
    }

    @Override
    public int setMenu() {
        return R.menu.menu_add;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            //添加
            Intent toIntent = new Intent(this, Activity_bank_add.class);
            startActivityForResult(toIntent, REQUEST_CODE);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a save that succeeded in the add or edit screen triggers a reload. Backing out of
        // that screen sets no result.
        if (requestCode == REQUEST_CODE && resultCode == Activity_bank_add.RESULT_CODE) {
            mRecyclerView.refresh();
        }
    }

    /**
     * 返回上一页面
     */
    @Override
    public void backFinish() {
        // Returns the selected account under "data". beanBank is set only by onItemClick, so it
        // stays null until an item has been picked.
        Intent back = new Intent();
        back.putExtra("data", beanBank);
        setResult(RESULT_CODE, back);
        finish();
    }

    private void initRecyclerView() {
        mAdapterBank = new Adapter_Bank(this);
        mAdapterBank.setOnItemClickListener(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapterBank);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.divider)
                .setColorResource(R.color.divider)
                .build();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh clears the adapter and resets both the counter and the page before it
                // requests page 1 again.
                mAdapterBank.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                mCurrentCounter = 0;
                page = 1;
                refreshData();
            }
        });
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // a page shorter than PAGE_SIZE means there is nothing more to load
                if (mCurrentCounter < AbstractApi.PAGE_SIZE) {
                    mRecyclerView.setNoMore(true);
                } else {
                    refreshData();
                }
            }
        });
        mRecyclerView.refresh();
    }
    private Bean_bank beanBank;

    private int page = 1;

    private void refreshData() {
        RequestUrl api = new RequestUrl("Member/bank_card");
        api.addParam("uid", MyApplication.getUid());
        api.addParam("page", page);

        new DataFromServer().request(api, new DataServer.RequestResultListener<ListBean<Bean_bank>>() {

            @Override
            public void successful(ListBean<Bean_bank> bean) {
                // Completion is always reported with PAGE_SIZE, whatever the number of items
                // received. The list's no-more state is driven only by the onLoadMore check.
                mRecyclerView.refreshComplete(AbstractApi.PAGE_SIZE);
                if (bean.getDataList() != null) {
                    mAdapterBank.addAll(bean.getDataList());
                    mCurrentCounter = bean.getDataList().size();
                    // The page advances only when a list came back, so a null list makes the next
                    // load ask for the same page again.
                    page++;
                }


            }

            @Override
            public void fauil(int code, String msg) {
                super.fauil(code, msg);
                mRecyclerView.refreshComplete(AbstractApi.PAGE_SIZE);
            }
        });

    }

    /**
     * 选择银行
     */
    @Override
    public void onItemClick(int position) {
        // Selecting an account returns it to the caller straight away.
        beanBank = mAdapterBank.getDataList().get(position);
        backFinish();
    }

    /**
     * 删除银行
     */
    @Override
    public void onItemClickDel(int position) {
        // The adapter position is captured now, and that row is removed only after the server
        // confirms the delete.
        bankDel(mAdapterBank.getDataList().get(position).getId(), position);
    }

    @Override
    public void onItemClickEdit(int position) {
        Intent intent = new Intent(this, Activity_bank_add.class);
        intent.putExtra("type", 3);
        intent.putExtra("data", mAdapterBank.getDataList().get(position));
        // Edit reuses REQUEST_CODE, so a successful edit also reloads the list through
        // onActivityResult.
        startActivityForResult(intent, REQUEST_CODE);
    }

    private void bankDel(int id, final int position) {

        RequestUrl api = new RequestUrl("Member/bank_card");
        api.addParam("uid", MyApplication.getUid());
        api.addParam("id", id);
        api.addParam("del", 1);
        showProgressDf();
        new DataFromServer().request(api, new DataServer.RequestResultListener<Bean<String>>() {

            @Override
            public void successful(Bean<String> bean) {
                closeProgressDf();
                mAdapterBank.remove(position);
            }

            @Override
            public void fauil(int code, String msg) {
                super.fauil(code, msg);
                closeProgressDf();
                StaticMethod.showInfo(Activity_list_bank.this, msg);
            }
        });
    }
}
