/*
 * Shows a merchant's profile page with a banner of pictures, name, address and phone loaded from
 * the server. An intent id of 0 means the current user's own shop, which stays editable and lets
 * banner taps open the picture upload screen. Any other id loads that merchant and locks the
 * fields. Data is fetched by refreshUserInfo, triggered by the pull-to-refresh control on open and
 * again after an upload returns.
 */
package com.cn.altetix.ui.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.BaseActivity;
import com.app.MyApplication;
import com.cn.altetix.R;
import com.cn.altetix.api.RequestUrl;
import com.github.why168.LoopViewPagerLayout;
import com.github.why168.listener.OnBannerItemClickListener;
import com.github.why168.modle.BannerInfo;
import com.list.bean.Bean;
import com.net.DataFromServer;
import com.net.DataServer;
import com.oss.upload.Activity_pic_upload;
import com.ui.PullScrollView;
import com.pelvonex.common.utils.L;
import com.pelvonex.common.widget.CenterTitleToolbar;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_merinfo extends BaseActivity {
    @BindView(R.id.toolbar)
    CenterTitleToolbar toolbar;


    /**
     * Merchant whose profile is loaded; 0 when the intent carries no "id", meaning the user's own
     * shop.
     */
    private int id;
    private double lon;
    private double lat;

    @BindView(R.id.edt_shop_auth)
    TextView edtShopAuth;
    @BindView(R.id.edt_shop_name)
    EditText edtShopName;
    @BindView(R.id.edt_shop_addr)
    EditText edtShopAddr;
    @BindView(R.id.edt_shop_call)
    EditText edtShopCall;
    @BindView(R.id.edt_shop_info)
    EditText edtShopInfo;


    @BindView(R.id.layout_desc)
    LinearLayout layoutDesc;
    @BindView(R.id.mLoopViewPagerLayout)
    LoopViewPagerLayout mLoopViewPagerLayout;
    LoopViewPager loopViewPager;
    @BindView(R.id.txt_add_img)
    TextView txtAddImg;
    @BindView(R.id.refresh_layout)
    PullScrollView refreshLayout;

    @Override
    public int getContentViewId() {
        return R.layout.activity_shopinfo;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        initIntent(getIntent());
        initBar(toolbar, "商家资料", 0);
        initUi();
        initUiShow();
    }

    private void initIntent(Intent intent) {
        if (intent != null) {
            id = intent.getIntExtra("id", 0);
        }
    }

    // Viewing another merchant (id != 0): make the page read-only
    private void initUiShow() {
        if (id != 0) {
            txtAddImg.setVisibility(View.GONE);
            // TYPE_NULL stops the text fields from opening a keyboard, so the shown values
            // cannot be edited.
            edtShopName.setInputType(InputType.TYPE_NULL);
            edtShopAddr.setInputType(InputType.TYPE_NULL);
            edtShopCall.setInputType(InputType.TYPE_NULL);
            edtShopInfo.setInputType(InputType.TYPE_NULL);
            layoutDesc.setVisibility(View.GONE);
        }
    }

    private void initUi() {

        loopViewPager = new LoopViewPager(this, mLoopViewPagerLayout, new OnBannerItemClickListener() {
            @Override
            public void onBannerClick(int index, ArrayList<BannerInfo> banner) {
                // Only the owner (id 0) can tap the banner to upload pictures; for other merchants
                // the tap does nothing.
                if (id == 0) {
                    Intent intent = new Intent(Activity_merinfo.this, Activity_pic_upload.class);
                    // Type 5 and request code 5 pair with onActivityResult, which reloads the page
                    // only when the upload answers 5.
                    intent.putExtra("KEY_type", 5);
                    startActivityForResult(intent, 5);
                }
            }
        });
        refreshLayout.setHeaderViewColor(R.color.colorAccent, R.color.color_txt, android.R.color.white);
        refreshLayout.setRefreshProgressStyle(23);
        refreshLayout.setRefreshListener(new PullScrollView.RefreshListener() {
            @Override
            public void onRefresh() {
                refreshUserInfo();
            }
        });
        // Starts the first load; refreshUserInfo runs through the refresh listener set just above.
        refreshLayout.refreshWithPull();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5 && resultCode == 5) {
            refreshLayout.refreshWithPull();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields to this activity's views.
        ButterKnife.bind(this);

    }

    private void refreshUserInfo() {
        // Asks for the member record of id with shop = 1 on behalf of the current user; the
        // payload arrives as a JSON string.
        RequestUrl api = new RequestUrl("Member/index");
        api.addParam("uid", MyApplication.getUid());
        api.addParam("mid", id);
        api.addParam("shop", 1);
        new DataFromServer().request(api, new DataServer.RequestResultListener<Bean<String>>() {
            @Override
            public void successful(Bean<String> bean) {
                L.d("", "" + bean.getData());
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(bean.getData());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // If the payload is not valid JSON, the spinner is stopped and nothing on screen
                // changes.
                if (jsonObject == null) {
                    refreshLayout.setRefreshCompleted();
                    return;
                }
                // Each field is read in its own try, so a missing key skips only that field and
                // the rest still show.
                try {
                    loopViewPager.refreshData(jsonObject.getString("pic"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    edtShopName.setText(jsonObject.getString("nickname") + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    edtShopAddr.setText(jsonObject.getString("address") + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    edtShopCall.setText(jsonObject.getString("phone") + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // Ends the pull-to-refresh animation; the failure path does the same so the
                // spinner never stays on.
                refreshLayout.setRefreshCompleted();
            }

            @Override
            public void fauil(int code, String msg) {
                super.fauil(code, msg);
                refreshLayout.setRefreshCompleted();
            }
        });
    }
}
