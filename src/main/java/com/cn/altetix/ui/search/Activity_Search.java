/*
 * Search screen that takes a keyword from typed input, a tapped hot-search tag or a tapped history
 * row, stores it in the static key and opens Activity_ListGoods with it. initAllMembersView gets
 * the DBManagerSearch instance, wires the bar controls, requests hot terms from
 * "Public/top_search" and fills the history list from the database. All three input paths end in
 * requestSearch. A popup chooses between the two entries of dataListSearchType, and that choice is
 * kept in isShopData and passed with each search.
 */
package com.cn.altetix.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.BaseActivity;
import com.cn.altetix.R;
import com.cn.altetix.api.RequestUrl;
import com.cn.altetix.ui.shop.Activity_ListGoods;
import com.melvonix.DBManagerSearch;
import com.df.PopupWindowFull_list;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.list.base.ListBaseAdapter;
import com.list.base.SuperViewHolder;
import com.net.DataFromServer;
import com.net.DataServer;
import com.ui.FlowTagLayout;
import com.ui.OnTagSelectListener;
import com.ui.ProperyTagAdapter;
import com.ui.TagInfo;
import com.utils.StaticMethod;
import com.pelvonex.common.bean.ListBean;
import com.pelvonex.common.utils.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页
 */
public class Activity_Search extends BaseActivity {


    @BindView(R.id.search)
    EditText search;
    @BindView(R.id.cancle)
    TextView cancle;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.gridview)
    FlowTagLayout gridview;
    @BindView(R.id.list)
    LRecyclerView mRecyclerView;
    @BindView(R.id.txt_type)
    TextView txtType;
    @BindView(R.id.txt_search_type)
    TextView txtSearchType;


    private DataAdapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * Stored search history; it is assigned in initAllMembersView before initBar and initUi, both
     * of which use it.
     */
    DBManagerSearch dbManagerSearch;


    /**
     * Static, so all instances share it and it keeps its value after the activity finishes; each
     * search path writes it just before calling requestSearch.
     */
    public static String key;

    /**
     * Both steps are needed: the database rows are deleted and the adapter's own copy of the list
     * is emptied so the screen matches.
     */
    @OnClick(R.id.img_del)
    public void onViewClicked() {
        dbManagerSearch.delAll();
        mDataAdapter.clear();
    }

    @BindView(R.id.img_del)
    ImageView imgDel;

    /**
     * Starts false, which matches the first popup entry; position 1 sets it true.
     */
    private boolean isShopData;

    @Override
    public int getContentViewId() {
        return R.layout.activity__search;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {

        dbManagerSearch = DBManagerSearch.getInstance(this);

        initBar();

        // The request is asynchronous, so the hot tags appear only when the response arrives,
        // which can be after initUi has already shown the history.
        requestHotSearch();

        initUi();

    }

    private void initBar() {

        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; any other action returns false so
                // the default handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    StaticMethod.hideSoft(Activity_Search.this, search);//隐藏键盘

                    // The typed text is saved to the database and added to the top of the visible
                    // history before navigating; the text is not checked, so an empty keyword is
                    // stored and searched as well.
                    key = search.getText().toString();
                    dbManagerSearch.addSearch(key);
                    mDataAdapter.addFirst(key);
                    requestSearch();
                    return true;
                }
                return false;
            }
        });

        txtSearchType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopSearchType(txtSearchType);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StaticMethod.hideSoft(Activity_Search.this, search);//隐藏键盘
                finish();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StaticMethod.hideSoft(Activity_Search.this, search);//隐藏键盘
                finish();
            }
        });
    }


    /**
     * Reads the static key, so callers must set it first; type 2 and isShopData are passed
     * together with the keyword.
     */
    private void requestSearch() {

        Intent intent=new Intent(this, Activity_ListGoods.class);
        intent.putExtra("type", 2);
        intent.putExtra("name", key);
        intent.putExtra("isShopData", isShopData);
        startActivity(intent);
    }


    /**
     * Shared by initHot and the tag listener, which looks up the tapped tag by its index in this
     * list.
     */
    List<TagInfo> childList = new ArrayList<TagInfo>();

    private void initHot(List<Bean_hotsearch> data) {
        // Cleared first so that a repeated call does not add the same tags twice.
        childList.clear();
        for (Bean_hotsearch item : data) {
            childList.add(new TagInfo(false, item.getName()));
        }
        ProperyTagAdapter customChild = new ProperyTagAdapter(this, childList);
        // single selection mode
        gridview.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
        gridview.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                // In single-check mode the first selected index identifies the tapped tag.
                int idP = selectedList.get(0);
                TagInfo tagInfo = childList.get(idP);
                key = tagInfo.getText();
                requestSearch();
            }
        });
        gridview.setAdapter(customChild);
        customChild.notifyDataSetChanged();
    }

    private void requestHotSearch() {

        RequestUrl requestUrl = new RequestUrl("Public/top_search");
        new DataFromServer().request(requestUrl, new DataServer.RequestResultListener<ListBean<Bean_hotsearch>>() {
            @Override
            public void successful(ListBean<Bean_hotsearch> bean) {
                initHot(bean.getDataList());
            }

            @Override
            public void fauil(int code, String msg) {
                super.fauil(code, msg);
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to this activity's views.
        ButterKnife.bind(this);
    }


    private void initUi() {


        txtType.setText("热门搜索");
        // Loads the saved history that the list shows.
        ArrayList<String> dataList = dbManagerSearch.getSearc();

        mDataAdapter = new DataAdapter(this);
        mDataAdapter.setDataList(dataList);

        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);

        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.divider)
                .setPadding(R.dimen.divider)
                .setColorResource(R.color.divider)
                .build();

        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The history list is local data, so pull-to-refresh and paging are turned off.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadMoreEnabled(false);

    }

    /**
     * Inner (non-static) class so that its rows can set key and call requestSearch on the
     * enclosing activity.
     */
    public class DataAdapter extends ListBaseAdapter<String> {

        public DataAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_txt;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, final int position) {

            final String item = mDataList.get(position);
            TextView titleText = (TextView) holder.getView(R.id.txt);

            titleText.setText(item);
            titleText.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tapped history entry is searched again without being added to the history
                    // a second time.
                    key = item;
                    requestSearch();
                }
            });
        }

    }

    /**
     * 搜索类型 选择
     */
    List<String> dataListSearchType = new ArrayList<>();

    /**
     * The order of the two entries fixes which popup position the switch in showPopSearchType
     * treats as 0 and which as 1.
     */
    public Activity_Search() {
        dataListSearchType.add("商品");
        dataListSearchType.add("店铺");
    }

    public void showPopSearchType(View v) {
        // Popup width is half of the first value returned by wmWidthHeight.
        int width = StaticMethod.wmWidthHeight(this)[0] / 2;
        new PopupWindowFull_list(this, width, 0, dataListSearchType, new PopupWindowFull_list.PopupListener() {
            @Override
            public void onItemClick(int position) {
                L.d("", "" + position);
                txtSearchType.setText(dataListSearchType.get(position));
                // Positions other than 0 and 1 would leave isShopData unchanged; the list has
                // exactly two entries.
                switch (position) {
                    case 0:
                        isShopData = false;
                        break;
                    case 1:
                        isShopData = true;
                        break;
                }
            }
        }).showPopupWindow(v);
    }
}
