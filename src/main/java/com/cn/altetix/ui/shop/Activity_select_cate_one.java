/*
 * Lets the user pick a top-level category and, optionally, one of its sub-categories, then returns
 * both ids to the caller. Top-level categories come from DBManagerCategory with parent id 0 and
 * fill a four-column grid. cateId and cateChild hold the choice and are shared by the adapter's
 * click handlers, onActivityResult and the done menu item. Tapping a whole item opens
 * Activity_select_cate_two with request code 6, and its reply with result code 6 sets cateChild.
 * The done item returns the ids with result code 5.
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
import com.utils.StaticMethod;
import com.pelvonex.common.widget.CenterTitleToolbar;

import java.util.List;

public class Activity_select_cate_one extends BaseActivity {

    @BindView(R.id.toolbar)
    CenterTitleToolbar toolbar;
    @BindView(R.id.list)
    LRecyclerView listCate;
    private DataAdapterCate mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private DBManagerCategory dbManagerCategory;

    @Override
    public int getContentViewId() {
        return R.layout.activity_single_listview;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        dbManagerCategory = DBManagerCategory.getInstance(this);
        initBar(toolbar, "分类", 0);
        initUiCate();
    }

    @Override
    public int setMenu() {
        return R.menu.menu_done;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            // cateId stays 0 until some item is tapped, so 0 means no choice yet and the screen
            // stays open with a prompt.
            if (cateId == 0) {
                StaticMethod.showInfo(this, "请选择分类");
            } else {
                // The result is the parent id, followed by the child id only when one was picked:
                // cateId 12 and cateChild 34 give "12,34", while cateChild 0 gives just "12".
                String ids = "" + cateId;
                if (cateChild != 0) {
                    ids += "," + cateChild;
                }
                Intent intent = new Intent();
                intent.putExtra("ids", ids);
                setResult(5, intent);
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Both ids use 0 for nothing chosen. cateChild belongs to the current cateId and is reset
     * whenever cateId changes.
     */
    private int cateId = 0;
    private int cateChild = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sub-category picked in Activity_select_cate_two
        if (requestCode == 6 && resultCode == 6) {
            // A reply without the extra leaves cateChild at 0, the same as picking no
            // sub-category.
            cateChild = data.getIntExtra("id", 0);
        }
    }

    private void initUiCate() {
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        listCate.setLayoutManager(manager);
        mDataAdapter = new DataAdapterCate(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        listCate.setAdapter(mLRecyclerViewAdapter);
        listCate.setFooterViewColor(R.color.colorAccent, R.color.color_txt, android.R.color.white);
        GridItemDecoration divider = new GridItemDecoration.Builder(this)
                .setHorizontal(R.dimen.corner)
                .setVertical(R.dimen.corner)
                .setColorResource(R.color.divider)
                .build();
        listCate.addItemDecoration(divider);
        listCate.setHasFixedSize(true);
        // Each refresh empties the adapter first, so reloading does not append duplicates of the
        // same categories.
        listCate.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                mDataAdapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                requestDataCate();
            }
        });
        // All categories load at once from the local database, so load-more is turned off and
        // refresh() starts the first load through the listener above.
        listCate.setNoMore(true);
        listCate.refresh();
    }

    /**
     * Reads the children of parent 0 synchronously, then reports the count to the list one second
     * later, which ends the pull-to-refresh indicator.
     */
    private void requestDataCate() {
        List<Category> listdata = dbManagerCategory.getCategroys(0);
        final int size = listdata.size();
        mDataAdapter.addAll(listdata);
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
            // The check mark is drawn from cateId on every bind, so only the chosen category shows
            // as selected after a rebind.
            txtCheck.setSelected(item.getId() == cateId);
            txtCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picking a different parent discards the sub-category chosen under the old
                    // one.
                    if (cateId != item.getId()) cateChild = 0;
                    cateId = item.getId();
                    // An item that was not already selected triggers a full rebind so the previous
                    // selection loses its check mark. Re-tapping the selected one needs no redraw.
                    if (!txtCheck.isSelected()) {
                        notifyDataSetChanged();
                    }
                }
            });
            ImageHelper.load(mContext, item.getPic(), img);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the whole item also selects it, then opens its sub-categories; a
                    // sub-category chosen earlier for another parent is dropped.
                    if (cateId != item.getId()) cateChild = 0;
                    cateId = item.getId();
                    if (!txtCheck.isSelected()) {
                        notifyDataSetChanged();
                    }
                    // onActivityResult matches request code 6 together with result code 6.
                    Intent intent = new Intent(Activity_select_cate_one.this, Activity_select_cate_two.class);
                    intent.putExtra("id", item.getId());
                    startActivityForResult(intent, 6);
                }
            });
        }
    }
}
