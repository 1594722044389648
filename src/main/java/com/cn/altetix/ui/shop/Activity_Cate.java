/*
 * Shows a two-pane category browser whose data all comes from the local category database. The
 * left list holds the categories under parent id 0, led by an added "全部" row with id 0. The right
 * two-column grid holds the children of whichever left row is selected. A tap on a left row stores
 * its id in parentId, repaints the highlight and refreshes the grid, whose refresh listener clears
 * it and queries again with that id. A tap on a grid cell opens Activity_ListGoods for that child
 * category, and the toolbar offers back, search and a message menu item.
 */
package com.cn.altetix.ui.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.BaseActivity;
import com.app.ImageHelper;
import com.app.MyApplication;
import com.cn.altetix.R;
import com.cn.altetix.ui.login.LoginActivity;
import com.cn.altetix.ui.search.Activity_Search;
import com.cn.altetix.widget.RatioImageView;
import com.melvonix.DBManagerCategory;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.ItemDecoration.GridItemDecoration;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.hyphenate.chatuidemo.ui.HxMainActivity;
import com.list.base.ListBaseAdapter;
import com.list.base.SuperViewHolder;
import com.list.bean.Category;
import com.utils.StaticMethod;
import com.pelvonex.common.utils.IntentUtil;

import java.util.List;

public class Activity_Cate extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.list_cate)
    LRecyclerView listCate;
    @BindView(R.id.list_cate_child)
    LRecyclerView listCateChild;

    private DataAdapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private DataAdapterCate mDataAdapterChild = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapterChild = null;

    /**
     * Shared by both list loaders, which differ only in the parent id they pass to getCategroys.
     */
    private DBManagerCategory dbManagerCategory;

    @Override
    public int getContentViewId() {
        return R.layout.activity__cate;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // Assigned before the list setup below, because the loads started by each list's refresh()
        // query this manager.
        dbManagerCategory = DBManagerCategory.getInstance(Activity_Cate.this);
        initBar();
        initUiCate();
        initUiCateChild();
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
                IntentUtil.startActivity(Activity_Cate.this, Activity_Search.class);
            }
        });
    }

    @Override
    public int setMenu() {
        return R.menu.menu_home;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_message) {
            // A uid of 0 is treated as not signed in, so the user is sent to LoginActivity; any
            // other uid opens HxMainActivity.
            if (MyApplication.getUid() == 0) {
                IntentUtil.startActivity(this, LoginActivity.class);
            } else {
                IntentUtil.startActivity(this, HxMainActivity.class);
            }
        }
        // Every item, including action_message, is still passed on to the base class.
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
                // The adapter is emptied first so that a repeated pull replaces the rows instead
                // of appending a second copy of them.
                mDataAdapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                requestDataCate();
            }
        });
        // 加载更多
        listCate.setNoMore(true);
        listCate.setHeaderViewColor(R.color.colorAccent, R.color.color_txt, android.R.color.white);
        listCate.setFooterViewColor(R.color.colorAccent, R.color.color_txt, android.R.color.white);
        listCate.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        // Fires the refresh listener above, the only place this list gets filled; load-more stays
        // off because one query returns all rows for the list.
        listCate.refresh();
    }

    private void requestDataCate() {
        // Rows whose parent is 0 form the left list; for example, three such rows become four
        // after the 全部 row is put in front.
        List<Category> listdata = dbManagerCategory.getCategroys(0);
        Category category = new Category();
        // The 全部 row gets id 0 and index 0, so it is the row DataAdapter highlights at first, and
        // its id equals the starting value of parentId.
        category.setId(0);
        category.setName("全部");
        listdata.add(0, category);


        // Captured as final for the Runnable; it counts the added 全部 row too.
        final int count = listdata.size();
        mDataAdapter.addAll(listdata);

        // The query has already returned and the rows are in the adapter; only the refresh header
        // is closed, one second later, reporting count rows.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                listCate.refreshComplete(count);
            }
        }, 1000);
    }

    private void initUiCateChild() {
        //设置布局管理器
        GridLayoutManager manager = new GridLayoutManager(Activity_Cate.this, 2);
        listCateChild.setLayoutManager(manager);

        // 创建适配器
        mDataAdapterChild = new DataAdapterCate(this);
        mLRecyclerViewAdapterChild = new LRecyclerViewAdapter(mDataAdapterChild);
        listCateChild.setAdapter(mLRecyclerViewAdapterChild);

        listCateChild.setFooterViewColor(R.color.colorAccent, R.color.color_txt, android.R.color.white);

        // 添加分割线
        GridItemDecoration divider = new GridItemDecoration.Builder(this)
                .setHorizontal(R.dimen.corner)
                .setVertical(R.dimen.corner)
                .setColorResource(R.color.divider)
                .build();
        listCateChild.addItemDecoration(divider);

        listCateChild.setHasFixedSize(true);

        // 下拉刷新
        listCateChild.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Cleared first because each tap on a left row refreshes this grid, and without it
                // the children of the old and new parent would be mixed.
                mDataAdapterChild.clear();
                mLRecyclerViewAdapterChild.notifyDataSetChanged();
                requestDataCateChild();
            }
        });

        // 加载更多
        listCateChild.setNoMore(true);

        // The first load runs with parentId still 0, so the grid starts with the same categories
        // as the left list, matching the highlighted 全部 row.
        listCateChild.refresh();
    }

    /**
     * Id of the selected left row; written by DataAdapter's click handler and read by
     * requestDataCateChild.
     */
    private int parentId;

    private void requestDataCateChild() {
        List<Category> listdata = dbManagerCategory.getCategroys(parentId);
        final int count = listdata.size();
        mDataAdapterChild.addAll(listdata);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                listCateChild.refreshComplete(count);
            }
        }, 1000);
    }

    public class DataAdapter extends ListBaseAdapter<Category> {
        /**
         * Index of the highlighted row; it starts at 0, the 全部 row.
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

            // Every bind sets both colours, so a recycled row view never keeps the highlight of
            // the position it showed before.
            if (curPosition == position) {
                holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bg_theme));
                txt.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            } else {
                holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                txt.setTextColor(ContextCompat.getColor(mContext, R.color.color_txt));
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // parentId is set before the grid's refresh() so the new load queries the
                    // tapped category; notifyDataSetChanged rebinds every row so the old highlight
                    // is cleared and the new one drawn.
                    curPosition = position;
                    parentId = item.getId();
                    listCateChild.refresh();
                    notifyDataSetChanged();
                }
            });
        }
    }

    public class DataAdapterCate extends ListBaseAdapter<Category> {
        LinearLayout.LayoutParams lp;
        public DataAdapterCate(Context context) {
            super(context);

            // The square image side is a third of the screen width less two margins. For example,
            // a screen 1080 px wide with a 10 px margin gives 360 − 20 = 340 px; it is computed
            // once and shared by every cell.
            int pad = getResources().getDimensionPixelOffset(R.dimen.margin);
            int imgWidth = StaticMethod.wmWidthHeight(mContext)[0] / 3 - pad * 2;
            lp = new LinearLayout.LayoutParams(imgWidth, imgWidth);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_cate_img;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            final Category item = mDataList.get(position);
            RatioImageView img = holder.getView(R.id.image_view);
            // A ratio of 1.0 together with the square params keeps each image at the side computed
            // in the constructor.
            img.setRatio(1.0f);
            img.setLayoutParams(lp);
            TextView txt = holder.getView(R.id.name_tv);
            txt.setText(item.getName());
            ImageHelper.load(mContext, item.getPic(), img);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Activity_Cate.this, Activity_ListGoods.class);
                    intent.putExtra("type", 1);//二级分类
                    // The tapped child's id and name go with the intent.
                    intent.putExtra("id", item.getId());
                    intent.putExtra("name", item.getName());
                    startActivity(intent);
                }
            });
        }
    }
}
