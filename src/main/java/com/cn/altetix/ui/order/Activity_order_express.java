/*
 * Lets the merchant ship an order. It reads the order id from the intent, checks that the courier
 * name and tracking number are not blank after trimming, and posts both to the order-update
 * action. The submit button is disabled while the request runs and re-enabled on either reply. On
 * success it shows the server's message, sets result 2 and leaves the screen; on failure it shows
 * the error and stays.
 */
package com.cn.altetix.ui.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.BaseActivity;
import com.app.MyApplication;
import com.cn.altetix.R;
import com.cn.altetix.api.RequestPath;
import com.cn.altetix.api.RequestUrl;
import com.list.bean.Bean;
import com.net.DataFromServer;
import com.net.DataServer;
import com.utils.StaticMethod;
import com.pelvonex.common.widget.CenterTitleToolbar;

/**
 * 发货: the merchant enters the courier and the tracking number of order "id". On success the
 * order is shipped and the screen returns result 2.
 */
public class Activity_order_express extends BaseActivity {

    @BindView(R.id.toolbar)
    CenterTitleToolbar toolbar;
    @BindView(R.id.edt_express_name)
    EditText edtExpressName;
    @BindView(R.id.edt_express_code)
    EditText edtExpressCode;
    @BindView(R.id.txt_refer)
    TextView txtRefer;

    /**
     * Read from the "id" extra; it is 0 when the extra is absent, and that 0 is still sent.
     */
    private int orderId;

    @Override
    public int getContentViewId() {
        return R.layout.activity_order_express;
    }

    @Override
    public int setMenu() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        initBar(toolbar, "发货", 0);
        orderId = getIntent().getIntExtra("id", 0);
    }

    @OnClick(R.id.txt_refer)
    public void onViewClicked() {
        String expressName = edtExpressName.getText().toString().trim();
        String expressCode = edtExpressCode.getText().toString().trim();
        // Trimming before the check makes input of only spaces count as empty, so no request is
        // made.
        if (TextUtils.isEmpty(expressName)) {
            StaticMethod.showInfo(this, "请输入快递公司");
            return;
        }
        if (TextUtils.isEmpty(expressCode)) {
            StaticMethod.showInfo(this, "请输入快递单号");
            return;
        }
        RequestUrl requestUrl = new RequestUrl(RequestPath.ACTION_order_update);
        requestUrl.addParam("uid", MyApplication.getUid());
        requestUrl.addParam("id", orderId);
        requestUrl.addParam("express_name", expressName);
        requestUrl.addParam("express_code", expressCode);
        // Disabling the button stops a second submit of the same shipment while the first is in
        // flight.
        showProgressDf();
        txtRefer.setEnabled(false);
        new DataFromServer().request(requestUrl, new DataServer.RequestResultListener<Bean<String>>() {
            @Override
            public void successful(Bean<String> bean) {
                closeProgressDf();
                txtRefer.setEnabled(true);
                StaticMethod.showInfo(Activity_order_express.this, bean.getInfo());
                // The result is set before leaving so the caller receives 2 when this screen
                // closes.
                setResult(2);
                backFinish();
            }

            @Override
            public void fauil(int code, String msg) {
                // On failure the fields keep their text, so the merchant can correct it and send
                // again.
                super.fauil(code, msg);
                closeProgressDf();
                txtRefer.setEnabled(true);
                StaticMethod.showInfo(Activity_order_express.this, msg);
            }
        });
    }
}
