/*
 * Lets the merchant browse and manage their own goods and shop categories in one refreshable list,
 * driven by a three-way radio tab. Each tab switch rebuilds the list adapter and the shared
 * requestUrl for either the goods list or the category list, then triggers a refresh. The add and
 * edit buttons act on curTab and the adapter's edit flag, changing their labels as edit mode
 * toggles. Bulk goods actions gather the checked ids and go through referGoods, which sends the
 * change from a confirmation dialog. Category creation and deletion go through ManagerCate, whose
 * callback reloads the list.
 */
package com.cn.altetix.ui.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.list.adapter.adapter.LAdapter_list_cate;
import com.list.bean.Category;
import com.net.DataFromServer;
import com.net.DataServer;
import com.utils.StaticMethod;
import com.pelvonex.common.api.AbstractApi;
import com.pelvonex.common.bean.ListBean;
import com.pelvonex.common.utils.IntentUtil;
import com.pelvonex.common.utils.L;
import com.pelvonex.common.widget.CenterTitleToolbar;

public class Activity_Manage_goods extends BaseActivity implements ManagerCate.OnCateResultListener {


    /**
     * Wraps whichever adapter is current (goods or categories); it is replaced on every tab
     * rebuild so the recycler view always shows the matching data.
     */
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private LAdapterGoods_list mDataAdapter = null;
    private LAdapter_list_cate lAdapter_list_cate = null;
    /**
     * Number of items in the last page received; compared against AbstractApi.PAGE_SIZE to decide
     * whether another page may exist.
     */
    private int mCurrentCounter = 0;
    @BindView(R.id.txt_add)
    TextView txtAdd;
    @BindView(R.id.txt_edit)
    TextView txtEdit;
    /**
     * Shared request for the current tab; initUi and initUiShopCate replace it, and the page
     * requests append their paging parameter to it.
     */
    RequestUrl requestUrl;
    @BindView(R.id.toolbar)
    CenterTitleToolbar toolbar;

    @BindView(R.id.list)
    LRecyclerView mRecyclerView;
    @BindView(R.id.tab)
    RadioGroup tab;

    @BindView(R.id.tab_left)
    RadioButton tabLeft;
    @BindView(R.id.tab_center)
    RadioButton tabCenter;
    @BindView(R.id.tab_right)
    RadioButton tabRight;
    /**
     * Next page number to request: reset to 1 on refresh and advanced only after a successful
     * response.
     */
    private int p;

    @Override
    public int getContentViewId() {
        return R.layout.activity_manage_goods;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        initBar(toolbar, "商品管理", 0);
        initTab();
        initUi();
        // Starts the first load of the goods tab; without it the list stays empty until the user
        // pulls down.
        mRecyclerView.refresh();
    }

    private void initTab() {
        // Tabs 0 and 1 share the goods adapter and the same list request, differing only by the
        // is_del filter; tab 2 switches to the category request and adapter.
        tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.tab_left:
                        curTab = 0;
                        initUi();
                        requestUrl.removeParam("is_del");
                        if (mDataAdapter.isEdit) {
                            txtAdd.setText("下架");
                            txtEdit.setText("删除");
                        } else {
                            txtAdd.setText("添加");
                            txtEdit.setText("管理");
                        }

                        break;
                    case R.id.tab_center:
                        curTab = 1;
                        // The rebuild must come before adding is_del, since initUi creates a fresh
                        // request that would otherwise drop the filter.
                        initUi();
                        requestUrl.addParam("is_del", 2);
                        txtAdd.setText("上架");
                        if (mDataAdapter.isEdit) {
                            txtEdit.setText("删除");
                        } else {
                            txtEdit.setText("管理");
                        }
                        break;
                    case R.id.tab_right:
                        curTab = 2;
                        // The category adapter only exists after this call, so
                        // lAdapter_list_cate.isEdit() just below relies on this ordering.
                        initUiShopCate();
                        txtAdd.setText("添加");
                        if (lAdapter_list_cate.isEdit()) {
                            txtEdit.setText("删除");
                        } else {
                            txtEdit.setText("管理");
                        }
                        break;
                }
                // Every tab change reloads from page 1 through the refresh listener that the
                // rebuild just installed.
                mRecyclerView.refresh();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to this activity's views.
        ButterKnife.bind(this);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        L.d("onActivityResult", "requestCode:" + requestCode + ":resultCode:" + resultCode);
        // Only result code 2 triggers a reload, as used by the goods editor started from
        // initManageAdd; other results leave the list unchanged.
        if (resultCode == 2) {
            mRecyclerView.refresh();
        }
    }

    @OnClick({R.id.txt_add, R.id.txt_edit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_add:
                initManageAdd();
                break;
            case R.id.txt_edit:
                initManageEdit();
                break;
        }
    }


    /**
     * The add button means different things per tab: new category on tab 2, and on goods tabs
     * either a bulk shelf action (edit mode) or a new goods form or entering edit mode.
     */
    private void initManageAdd() {
        if (curTab == 2) {
            ManagerCate managerCate = new ManagerCate(this);
            managerCate.setOnResultListener(this);
            // Id 0 with no existing category asks ManagerCate for a new category; this activity's
            // onCateResult reloads the list afterwards.
            managerCate.showDfCateEdit(0, null);
        } else if (curTab == 0) {
            if (mDataAdapter.isEdit) {
                // In edit mode on tab 0 the add button reads "下架" and sends is_del 2 for the
                // checked goods; the dialog text then becomes the take-down message.
                referGoods(2);
            } else {
                Intent intent = new Intent(this, Activity_Goods_Modify.class);
                // Id 0 opens the goods editor for a new item; request code 1 is sent, and only
                // result code 2 is acted on in onActivityResult.
                intent.putExtra(IntentUtil.KEY_ID, 0);
                startActivityForResult(intent, 1);
            }
        } else if (curTab == 1) {
            if (mDataAdapter.isEdit) {
                // On tab 1 the add button puts the checked goods back on sale with is_del 0, which
                // makes referGoods show the listing message.
                referGoods(0);
            } else {
                mDataAdapter.setEdit(mDataAdapter.isEdit() ? false : true);
                txtEdit.setText("删除");
            }
        }
    }

    /**
     * The edit button works in two taps: the first enters edit mode so items can be checked, the
     * second leaves it and applies delete to the selection.
     */
    private void initManageEdit() {
        if (curTab == 2) {
            lAdapter_list_cate.setEdit(lAdapter_list_cate.isEdit() ? false : true);
            if (lAdapter_list_cate.isEdit()) {
                txtEdit.setText("删除");
            } else {
                ManagerCate managerCate =new  ManagerCate(this);
                managerCate.setOnResultListener(new ManagerCate.OnCateResultListener() {
                    @Override
                    public void onCateResult() {
                        mRecyclerView.refresh();
                        lAdapter_list_cate.getSetSelect().clear();
                        lAdapter_list_cate.setEdit(false);
                        txtEdit.setText("管理");
                    }
                });
                // Selected category ids are joined with a trailing comma, e.g. ids 3 and 7 give
                // "3,7,".
                String delCateIds = "";
                for (Integer id : lAdapter_list_cate.getSetSelect()) {
                    delCateIds += id + ",";
                }
                managerCate.showDfCateDel(delCateIds);

            }
        } else if (curTab == 0) {
            // Flip the edit flag first; the branches below read the new state, so isEdit() false
            // here means the user just left edit mode.
            mDataAdapter.setEdit(!mDataAdapter.isEdit() ? true : false);
            txtAdd.setText("下架");
            if (mDataAdapter.isEdit()) {
                txtEdit.setText("删除");
            } else {
                // Leaving edit mode with nothing checked only shows a hint and restores the idle
                // labels instead of sending a request.
                if (mDataAdapter.mapCheck.size() < 1) {
                    StaticMethod.showInfo(this, "请选择商品");
                    txtAdd.setText("添加");
                    txtEdit.setText("管理");
                } else {
                    // By this point edit mode is already off, so referGoods keeps its default
                    // delete message for is_del 1.
                    referGoods(1);
                }
            }
        } else if (curTab == 1) {

            mDataAdapter.setEdit(!mDataAdapter.isEdit() ? true : false);
            txtAdd.setText("上架");
            if (mDataAdapter.isEdit()) {
                txtEdit.setText("删除");
            } else {
                if (mDataAdapter.mapCheck.size() < 1) {
                    StaticMethod.showInfo(this, "请选择商品");
                    txtEdit.setText("管理");
                } else {
                    referGoods(1);
                }
            }
        }
    }

    /**
     * Builds the goods list for tabs 0 and 1; creates a new adapter, so checked items and edit
     * state are discarded on every call.
     */
    public void initUi() {
        requestUrl = new RequestUrl("Shop/goods_list");
        requestUrl.addParam("uid", MyApplication.getUid());
        // Both uid and mid carry the current user's id, so the list is limited to the merchant's
        // own goods.
        requestUrl.addParam("mid", MyApplication.getUid());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDataAdapter = new LAdapterGoods_list(this);
        mDataAdapter.setManage(true);

        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);

        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.color_txt, android.R.color.white);// 设置头部加载颜色
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.color_txt, android.R.color.white);// 设置底部加载颜色
        mRecyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");// 设置底部加载文字提示
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.divider)
                .setPadding(R.dimen.divider)
                .setColorResource(R.color.divider)
                .build();
        // The list is rebuilt on each tab change: the earlier tab's divider goes first.
        while (mRecyclerView.getItemDecorationCount() > 0) mRecyclerView.removeItemDecorationAt(0);
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setHasFixedSize(true);
        // A refresh resets paging to page 1, empties the adapter and loads the first page.
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                mCurrentCounter = 0;
                p = 1;


                mDataAdapter.clear();
                requestDataGoods();
            }
        });

        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A page shorter than PAGE_SIZE is treated as the last one; e.g. with a page size
                // of 10, a page of 6 items stops further loads.
                if (mCurrentCounter >= AbstractApi.PAGE_SIZE) {
                    requestDataGoods();
                } else {
                    // the end
                    mRecyclerView.setNoMore(true);
                }
            }
        });
    }

    /**
     * Builds the category list for tab 2 with the same paging scheme as initUi, passing this
     * activity as the adapter's result listener.
     */
    public void initUiShopCate() {
        requestUrl = new RequestUrl("Shop/category");
        requestUrl.addParam("uid", MyApplication.getUid());
        // self = 1 is sent with the category request alongside the user id.
        requestUrl.addParam("self", 1);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        lAdapter_list_cate = new LAdapter_list_cate(this);
        lAdapter_list_cate.setOnResultListener(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(lAdapter_list_cate);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);

        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.divider)
                .setPadding(R.dimen.divider)
                .setColorResource(R.color.divider)
                .build();
        // The list is rebuilt on each tab change: the earlier tab's divider goes first.
        while (mRecyclerView.getItemDecorationCount() > 0) mRecyclerView.removeItemDecorationAt(0);
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                mCurrentCounter = 0;
                p = 1;
                lAdapter_list_cate.clear();
                // The wrapper is notified directly after clearing, so old categories disappear
                // before the new page arrives.
                mLRecyclerViewAdapter.notifyDataSetChanged();
                requestDataShop();
            }
        });

        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (mCurrentCounter >= AbstractApi.PAGE_SIZE) {
                    requestDataShop();
                } else {
                    // the end
                    mRecyclerView.setNoMore(true);
                }
            }
        });
    }


    /**
     * Sends the current page number; on success it stores the page size for the load-more check,
     * advances p and appends the items.
     */
    private void requestDataGoods() {
        requestUrl.addParam("p", p);
        final int tab = curTab;
        new DataFromServer().request(requestUrl, new DataServer.RequestResultListener<ListBean<Bean_Goods>>() {
            @Override
            public void successful(ListBean<Bean_Goods> bean) {
                // a reply for a tab left meanwhile is dropped
                if (tab != curTab) return;
                mCurrentCounter = bean.getDataList().size();
                p++;
                mDataAdapter.addAll(bean.getDataList());
                mRecyclerView.refreshComplete(mCurrentCounter);
            }

            @Override
            public void fauil(int code, String msg) {
                super.fauil(code, msg);
                // On failure p stays the same, so the next load-more asks for the same page again;
                // refreshComplete still ends the spinner.
                mRecyclerView.refreshComplete(mCurrentCounter);
            }
        });
    }

    /**
     * Category equivalent of requestDataGoods, appending results to the category adapter.
     */
    private void requestDataShop() {
        requestUrl.addParam("p", p);
        final int tab = curTab;
        new DataFromServer().request(requestUrl, new DataServer.RequestResultListener<ListBean<Category>>() {
            @Override
            public void successful(ListBean<Category> bean) {
                if (tab != curTab) return;
                mCurrentCounter = bean.getDataList().size();
                p++;
                lAdapter_list_cate.addAll(bean.getDataList());
                mRecyclerView.refreshComplete(mCurrentCounter);
            }

            @Override
            public void fauil(int code, String msg) {
                super.fauil(code, msg);
                mRecyclerView.refreshComplete(mCurrentCounter);
            }
        });
    }

    /**
     * Selected tab: 0 and 1 are the two goods tabs (tab 1 filtered with is_del 2), 2 is
     * categories; decides what the add and edit buttons do.
     */
    private int curTab = 0;

    /**
     * isDel is the value sent to Shop/goods_edit: 2 from the tab 0 add button, 0 from the tab 1
     * add button, 1 from the edit button on both goods tabs.
     */
    private void referGoods(int isDel) {
        if (mDataAdapter.mapCheck.size() < 1) {
            StaticMethod.showInfo(this, "请选择商品");
        } else {
            String goodsIds = "";
            // The ids come from the values of mapCheck and are joined with a trailing comma, e.g.
            // "12,15,".
            for (Integer id : mDataAdapter.mapCheck.values()) {
                goodsIds += id + ",";
            }
            RequestUrl api = new RequestUrl("Shop/goods_edit");
            api.addParam("uid", MyApplication.getUid());
            api.addParam("id", goodsIds);
            api.addParam("is_del", isDel);

            // Picks the dialog text: take-down when tab 0 is still in edit mode, listing when tab
            // 1 sends 0, otherwise delete.
            String info = "商品删除";
            if (curTab == 0) {
                if (mDataAdapter.isEdit) {
                    info = "商品下架";
                }
            } else if (curTab == 1) {
                if (isDel == 0) {
                    info = "商品上架";
                }
            }
            // The request is handed to the dialog rather than sent here; the listener only runs
            // the UI reset after confirmation.
            new DF_Base.Builder().setTitle("商品管理").setInfo(info).setOnDfListener(new DF_Base.OnDfListener() {
                @Override
                public void onDfListenerSure(DF_Base df, boolean ok) {
                    if (ok) {
                        // After a confirmed action the selection and edit mode are cleared and
                        // labels reset, so the reloaded list starts in the idle state.
                        mDataAdapter.mapCheck.clear();
                        mDataAdapter.setEdit(false);
                        if (curTab == 0) {
                            txtAdd.setText("添加");
                        }
                        txtEdit.setText("管理");
                        mRecyclerView.refresh();
                    }
                }
            }).setRequestParams(api).builder().show(getSupportFragmentManager(), "goods_manage");
        }
    }

    /**
     * Called by ManagerCate and the category adapter after a category change, reloading the
     * current list.
     */
    @Override
    public void onCateResult() {
        mRecyclerView.refresh();
    }
}
