/*
 * Loads a goods record into an edit form, or starts one empty, and posts the edited form back to
 * the server. The activity reads the goods id from its intent and hands the data to a
 * Manage_modifygoods helper as a JSON string. It puts the views the helper returns into
 * layoutGoods, and saving takes its request from the same helper. Both requests show a progress
 * dialog, close it on either outcome, and show the server message on failure.
 */
package com.cn.altetix.ui.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.BaseActivity;
import com.app.MyApplication;
import com.cn.altetix.R;
import com.cn.altetix.api.RequestPath;
import com.cn.altetix.api.RequestUrl;
import com.list.bean.Bean;
import com.net.DataFromServer;
import com.net.DataServer;
import com.utils.StaticMethod;
import com.pelvonex.common.utils.IntentUtil;
import com.pelvonex.common.widget.CenterTitleToolbar;

import java.util.List;

/**
 * Goods editor. IntentUtil.KEY_ID 0 adds new goods, any other id edits that goods. The form
 * itself is built by Manage_modifygoods; saving sends its request and returns result 2.
 */
public class Activity_Goods_Modify extends BaseActivity implements Manage_modifygoods.OnGoodsManageListener {

    /**
     * A new goods has no pictures, products or categories yet.
     */
    private static final String EMPTY_GOODS = "{\"imgs\":[],\"products\":[],\"category\":[]}";

    @BindView(R.id.toolbar)
    CenterTitleToolbar toolbar;
    @BindView(R.id.layout_goods)
    LinearLayout layoutGoods;

    /**
     * Holds the form state; loading, saving and result forwarding all go through it.
     */
    private Manage_modifygoods manageModifygoods;
    private int goodsId;

    @Override
    public int getContentViewId() {
        return R.layout.activity_goods_modify;
    }

    @Override
    public int setMenu() {
        return R.menu.menu_save;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // A missing extra also yields 0, so the screen then opens in add mode with the empty
        // template.
        goodsId = getIntent().getIntExtra(IntentUtil.KEY_ID, 0);
        initBar(toolbar, goodsId == 0 ? "添加商品" : "编辑商品", 0);
        manageModifygoods = new Manage_modifygoods(this);
        if (goodsId == 0) {
            manageModifygoods.refreshView(EMPTY_GOODS, 0);
        } else {
            requestGoods();
        }
    }

    private void requestGoods() {
        RequestUrl requestUrl = new RequestUrl(RequestPath.PATH_goods_detail);
        requestUrl.addParam("id", goodsId);
        requestUrl.addParam("uid", MyApplication.getUid());
        showProgressDf();
        new DataFromServer().request(requestUrl, new DataServer.RequestResultListener<Bean<String>>() {
            @Override
            public void successful(Bean<String> bean) {
                closeProgressDf();
                // This is the same call as the add path, but with the server's data string and the
                // real id in place of the template and 0.
                manageModifygoods.refreshView(bean.getData(), goodsId);
            }

            @Override
            public void fauil(int code, String msg) {
                super.fauil(code, msg);
                closeProgressDf();
                StaticMethod.showInfo(Activity_Goods_Modify.this, msg);
            }
        });
    }

    @Override
    public void onGoodsInfoViews(List<View> views) {
        // Clearing first keeps rows from piling up when the helper delivers its views more than
        // once.
        layoutGoods.removeAllViews();
        for (View view : views) {
            layoutGoods.addView(view);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            // Every item, save included, still reaches the superclass after this check.
            referGoods();
        }
        return super.onOptionsItemSelected(item);
    }

    private void referGoods() {
        RequestUrl requestUrl = manageModifygoods.getReferInfo();
        showProgressDf();
        new DataFromServer().request(requestUrl, new DataServer.RequestResultListener<Bean<String>>() {
            @Override
            public void successful(Bean<String> bean) {
                closeProgressDf();
                StaticMethod.showInfo(Activity_Goods_Modify.this, bean.getInfo());
                // Result code 2 is set before finishing so the calling screen sees it; a failed
                // save leaves the screen open with no result set.
                setResult(2);
                backFinish();
            }

            @Override
            public void fauil(int code, String msg) {
                super.fauil(code, msg);
                closeProgressDf();
                StaticMethod.showInfo(Activity_Goods_Modify.this, msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the helper after the superclass sees it, with no filtering by
        // request code here.
        manageModifygoods.onActivityResult(requestCode, resultCode, data);
    }
}
