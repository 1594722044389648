/*
 * Shows the current user's favourited goods in a pull-to-refresh, load-more list and lets the user
 * tick entries and remove them. initUi wires the adapter and the refresh and load-more listeners,
 * then starts a refresh, which clears the list and calls requestData. Each successful response is
 * appended through addItems, which records that page's size in mCurrentCounter. Load-more sends
 * another request only while the last response filled a whole page. The edit menu item toggles the
 * adapter's edit mode and the bottom bar, and del collects the checked ids and hands a delete
 * request to a confirmation dialog.
 */
package com.cn.altetix.ui.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.BaseActivity;
import com.app.MyApplication;
import com.cn.altetix.R;
import com.cn.altetix.api.RequestUrl;
import com.cn.altetix.bean.Bean_Goods;
import com.df.DF_Base;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.list.adapter.adapter.LAdapterGoods_list;
import com.net.DataFromServer;
import com.net.DataServer;
import com.pelvonex.common.api.AbstractApi;
import com.pelvonex.common.bean.ListBean;
import com.pelvonex.common.utils.L;
import com.pelvonex.common.widget.CenterTitleToolbar;

import java.util.Collection;
import java.util.List;

public class MyCollectActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    CenterTitleToolbar mToolbar;
    @BindView(R.id.list)
    LRecyclerView mRecyclerView;
    @BindView(R.id.layout_edit)
    LinearLayout layoutEdit;
    @BindView(R.id.txt_del)
    TextView txtDel;
    @BindView(R.id.check)
    TextView check;

    /**
     * Holds the rows, the edit flag and the checked-id map; the list itself uses the wrapping
     * mLRecyclerViewAdapter, so data changes are notified through that wrapper.
     */
    private LAdapterGoods_list mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * Size of the most recently received page, not a running total; being static, it is shared by
     * every instance of this screen, and each refresh resets it to 0.
     */
    private static int mCurrentCounter = 0;

    @Override
    public int getContentViewId() {
        return R.layout.activity_my_collect;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        initBar(mToolbar, getResources().getString(R.string.my_collect), 0);

        // The select-all and delete bar stays hidden until the edit menu item turns edit mode on.
        layoutEdit.setVisibility(View.GONE);

        initUi();
    }

    @Override
    public int setMenu() {
        return R.menu.menu_edit;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_edit:
                // The bar's visibility and the adapter's edit flag are always flipped together, so
                // the bar shows only while rows can be ticked.
                if (mDataAdapter.isEdit) {
                    layoutEdit.setVisibility(View.GONE);
                    mDataAdapter.setEdit(false);
                } else {
                    layoutEdit.setVisibility(View.VISIBLE);
                    mDataAdapter.setEdit(true);
                }
                break;
        }
        // Every item still reaches the base class, whichever one was pressed.
        return super.onOptionsItemSelected(item);
    }

    private void initUi() {
        mDataAdapter = new LAdapterGoods_list(this);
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
                // Clearing first makes the refreshed page replace the old rows instead of being
                // appended, and the counter reset blocks load-more until the new page arrives.
                mDataAdapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                mCurrentCounter = 0;
                requestData();
            }
        });

        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A full last page, e.g. PAGE_SIZE 10 with 10 rows received, means more may exist,
                // so another request goes out; a short page such as 7 rows marks the list
                // finished.
                if (mCurrentCounter >= AbstractApi.PAGE_SIZE) {
                    requestData();
                } else {
                    mRecyclerView.setNoMore(true);
                }
            }
        });

        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.color_txt, android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.color_txt, android.R.color.white);
        mRecyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        // The first load goes through the refresh listener above, so it follows the same
        // clear-and-request path as a pull.
        mRecyclerView.refresh();

    }

    private void requestData() {
        RequestUrl api = new RequestUrl("Member/favorite");
        api.addParam("uid", MyApplication.getUid());
        // This endpoint is called with act 0 for listing here and with act 2 for deletion in del.
        api.addParam("act", 0);
        api.addParam("page", mDataAdapter.getItemCount() / AbstractApi.PAGE_SIZE + 1);
        DataFromServer mDataFromServer = new DataFromServer();
        mDataFromServer.request(api, new DataServer.RequestResultListener<ListBean<Bean_Goods>>() {
            @Override
            public void successful(ListBean<Bean_Goods> beans) {
                addItems(beans.getDataList());
                // The spinner is ended on both success and failure so the list never stays stuck
                // in its loading state.
                mRecyclerView.refreshComplete(AbstractApi.PAGE_SIZE);
                L.d("request", beans.getStatus() + ":" + beans.getInfo());
            }

            @Override
            public void fauil(int code, String msg) {
                super.fauil(code, msg);
                mRecyclerView.refreshComplete(AbstractApi.PAGE_SIZE);
            }
        });

    }

    private void addItems(List<Bean_Goods> list) {
        if (list != null) {
            mDataAdapter.addAll(list);
            // Only this page's size is kept because load-more compares it against PAGE_SIZE; a
            // null list leaves the counter and rows unchanged.
            mCurrentCounter = list.size();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.check, R.id.txt_del})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.check:
                // Flips the select-all toggle and pushes its new state to every row in the
                // adapter.
                check.setSelected(!check.isSelected());
                mDataAdapter.setCheck(check.isSelected());
                break;

            case R.id.txt_del:
                del();
                break;

        }
    }

    public void del() {

        // Joins the checked ids into one comma-terminated string, e.g. ids 3 and 8 give "3,8,";
        // with nothing checked it stays empty and no dialog appears.
        Collection<Integer> ks = mDataAdapter.mapCheck.values();
        String ids = "";
        for (Integer k : ks) {
            ids = ids + k + ",";
        }

        if (!TextUtils.isEmpty(ids)) {
            RequestUrl api = new RequestUrl("Member/favorite");
            api.addParam("uid", MyApplication.getUid());
            api.addParam("act", 2);
            api.addParam("id", ids);

            // The request is passed to the dialog rather than sent here; on a confirmed result the
            // ticks are cleared and the list reloaded before the dialog is dismissed.
            new DF_Base.Builder()
                    .setTitle("收藏")
                    .setInfo("收藏取消\n")
                    .setRequestParams(api)
                    .setOnDfListener(new DF_Base.OnDfListener() {
                        @Override
                        public void onDfListenerSure(DF_Base dialogFragment, boolean confirm) {
                            if (confirm) {
                                mDataAdapter.setCheck(false);
                                mRecyclerView.refresh();
                                dialogFragment.dfCancle();
                            }
                        }
                    })
                    .builder()
                    .show(getSupportFragmentManager(), DF_Base.class.getSimpleName());
        }
    }


}
