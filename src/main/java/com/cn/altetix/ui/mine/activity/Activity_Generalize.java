package com.cn.altetix.ui.mine.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.BaseActivity;
import com.app.ImageHelper;
import com.app.MyApplication;
import com.cn.altetix.R;
import com.cn.altetix.ui.shop.DF_ewm;
import com.pelvonex.common.api.AbstractApi;
import com.pelvonex.common.widget.CenterTitleToolbar;

/**
 * 我的推广码: the user's promotion QR code and register link, shared through DF_ewm.
 */
public class Activity_Generalize extends BaseActivity {

    @BindView(R.id.toolbar)
    CenterTitleToolbar mToolbar;
    @BindView(R.id.img_ewm)
    ImageView imgEwm;
    @BindView(R.id.txt_link)
    TextView txtLink;

    /**
     * QR image of the user's promotion link (act=1; the shop code of Activity_shop is act=2).
     */
    private String ewmUrl;

    @Override
    public int getContentViewId() {
        return R.layout.activity_generalize;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        initBar(mToolbar, "我的推广码", 0);
        int uid = MyApplication.getUid();
        ewmUrl = AbstractApi.HOST + "/Public/qrcode/?act=1&uid=" + uid;
        ImageHelper.load(this, ewmUrl, imgEwm);
        // The same register link DF_ewm shares for a user code.
        txtLink.setText("http://weixin.shop.example/public/regist/pid/" + uid);
    }

    @OnClick(R.id.txt_share)
    public void onViewClicked() {
        DF_ewm dfEwm = new DF_ewm(ewmUrl, MyApplication.USER_img, false);
        dfEwm.show(getSupportFragmentManager(), "DF_ewm");
    }
}
