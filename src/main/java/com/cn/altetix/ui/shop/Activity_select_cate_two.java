/*
 * Lists the sub-categories of one parent category and returns the single one the user checks. The
 * parent id arrives in the "id" extra and is passed to DBManagerCategory to fill a four-column
 * grid. cateChild holds the choice: the check handler sets it, and the binder and the done menu
 * item read it. The done item replies with result code 6 and the chosen id, or 0 when nothing was
 * checked.
 */
package com.cn.altetix.ui.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.BaseActivity;
import com.app.ImageHelper;
import com.cn.altetix.R;
import com.melvonix.DBManagerCategory;
import com.github.jdsjlzx.ItemDecoration.GridItemDecoration;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.list.base.ListBaseAdapter;
import com.list.base.SuperViewHolder;
import com.list.bean.Category;
import com.pelvonex.common.widget.CenterTitleToolbar;

import java.util.List;

public class Activity_select_cate_two extends BaseActivity {

    @BindView(R.id.toolbar)
    CenterTitleToolbar toolbar;
    @BindView(R.id.list)
    LRecyclerView listCate;
    private DataAdapterCate mDataAdapterChild = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapterChild = null;
    private DBManagerCategory dbManagerCategory;

    @Override
    public int getContentViewId() {
        return R.layout.activity_single_listview;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        dbManagerCategory = DBManagerCategory.getInstance(this);
        // Without the extra, cateId is 0 and the grid shows the same categories as the top-level
        // screen.
        cateId = getIntent().getIntExtra("id", 0);
        initBar(toolbar, "分类", 0);
        initUiCateChild();
    }

    @Override
    public int setMenu() {
        return R.menu.menu_done;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            Intent intent = new Intent();
            // Activity_select_cate_one reads this reply only when both request and result codes
            // are 6, and it treats 0 as no sub-category.
            intent.putExtra("id", cateChild);
            setResult(6, intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * cateId is the parent being browsed and stays fixed. cateChild is the checked child, and it
     * is 0 until one is checked.
     */
    private int cateId = 0;
    private int cateChild = 0;

    private void initUiCateChild() {
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        listCate.setLayoutManager(manager);
        mDataAdapterChild = new DataAdapterCate(this);
        mLRecyclerViewAdapterChild = new LRecyclerViewAdapter(mDataAdapterChild);
        listCate.setAdapter(mLRecyclerViewAdapterChild);
        listCate.setFooterViewColor(R.color.colorAccent, R.color.color_txt, android.R.color.white);
        GridItemDecoration divider = new GridItemDecoration.Builder(this)
                .setHorizontal(R.dimen.corner)
                .setVertical(R.dimen.corner)
                .setColorResource(R.color.divider)
                .build();
        listCate.addItemDecoration(divider);
        listCate.setHasFixedSize(true);
        // Clearing before each reload keeps the grid from showing the same children twice.
        listCate.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                mDataAdapterChild.clear();
                mLRecyclerViewAdapterChild.notifyDataSetChanged();
                requestDataCateChild();
            }
        });
        // Everything comes from the local database in one go, so load-more is off and refresh()
        // triggers the listener above for the first load.
        listCate.setNoMore(true);
        listCate.refresh();
    }

    /**
     * Loads the children synchronously and reports their count one second later, which ends the
     * refresh indicator. An empty list reports 0.
     */
    private void requestDataCateChild() {
        List<Category> listdata = dbManagerCategory.getCategroys(cateId);
        final int size = listdata.size();
        mDataAdapterChild.addAll(listdata);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                listCate.refreshComplete(size);
            }
        }, 1000);
    }

    public class DataAdapterCate extends ListBaseAdapter<Category> {

        public DataAdapterCate(Context context) {
            super(context);
        }


        @Override
        public int getLayoutId() {
            return R.layout.item_cate_check;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            final Category item = mDataList.get(position);
            ImageView img = holder.getView(R.id.cover);
            TextView txt = holder.getView(R.id.title);
            txt.setText(item.getName());
            final TextView txtCheck = holder.getView(R.id.check);
            // Selection is drawn from cateChild on each bind, so only the checked child shows as
            // selected.
            txtCheck.setSelected(item.getId() == cateChild);
            txtCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-checking the selected child keeps it, while checking an unselected one
                    // causes a full rebind so the old check mark clears. Unlike the first screen,
                    // tapping the item body does nothing here.
                    cateChild = item.getId();
                    if (!txtCheck.isSelected()) {
                        notifyDataSetChanged();
                    }
                }
            });
            ImageHelper.load(mContext, item.getPic(), img);
        }
    }
}
