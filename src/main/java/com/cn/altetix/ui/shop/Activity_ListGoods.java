package com.cn.altetix.ui.shop;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.BaseActivity;
import com.app.MyApplication;
import com.cn.altetix.R;
import com.cn.altetix.api.RequestPath;
import com.cn.altetix.api.RequestUrl;
import com.pelvonex.common.widget.CenterTitleToolbar;

/**
 * Goods of one second-level category ("type" 1, "id", "name"), or the result of a search ("type"
 * 2, "name" = keyword, "isShopData" = search shops instead of goods). Goods show as a grid or a
 * list, switched from the menu.
 */
public class Activity_ListGoods extends BaseActivity {

    /**
     * Keyword of the current search, read by the shop list fragment.
     */
    public static String key;

    @BindView(R.id.toolbar)
    CenterTitleToolbar toolbar;

    private int type;
    private int id;
    private String name;
    private boolean isShopData;
    private boolean isGrid = true;

    @Override
    public int getContentViewId() {
        return R.layout.activity_list_goods;
    }

    @Override
    public int setMenu() {
        return getIntent().getBooleanExtra("isShopData", false) ? 0 : R.menu.menu_list_goods;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The list fragments take their request in the constructor and are rebuilt from the
        // intent, so none is restored from the saved state.
        super.onCreate(null);
        ButterKnife.bind(this);
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("type", 1);
        id = getIntent().getIntExtra("id", 0);
        name = getIntent().getStringExtra("name");
        isShopData = getIntent().getBooleanExtra("isShopData", false);
        if (type == 2) {
            key = name;
        }
        initBar(toolbar, TextUtils.isEmpty(name) ? "搜索" : name, 0);
        showList();
    }

    private void showList() {
        Fragment fragment;
        if (isShopData) {
            fragment = new F_merchant_list();
        } else if (isGrid) {
            fragment = new F_goods_grid(createRequest());
        } else {
            fragment = new F_goods_list(createRequest());
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_content, fragment).commit();
    }

    /**
     * Category lists filter by cateId, searches by keyword.
     */
    private RequestUrl createRequest() {
        RequestUrl requestUrl = new RequestUrl(RequestPath.PATH_goods_list);
        requestUrl.addParam("uid", MyApplication.getUid());
        if (type == 2) {
            requestUrl.addParam("keyword", name);
        } else {
            requestUrl.addParam("cateId", id);
        }
        return requestUrl;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_switch) {
            isGrid = !isGrid;
            item.setTitle(isGrid ? "列表" : "网格");
            showList();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (type == 2) {
            key = null;
        }
    }
}
