/*
 * Sends a WeChat payment request built from a JSON order. The constructor registers the WeChat
 * API, and the chained setters store the listener, pay type and near object that are echoed back
 * in each result. payWX reports failure at once if the client is too old or a field is missing.
 * Otherwise it hands these values to WXPayEntryActivity's static fields, which receive the later
 * result, and then sends the request.
 */
package com.pay.wx;

import android.content.res.Resources;

import com.app.BaseActivity;
import com.cn.altetix.R;
import com.cn.altetix.wxapi.WXPayEntryActivity;
import com.pay.Pay;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.utils.StaticMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class WxPay {

    private IWXAPI apiWX;
    private BaseActivity baseActivity;
    private Resources res;
    Pay.OnPayListener onPayListener;
    private JSONObject near;
    private int payType;

    /**
     * 初始化微信支付
     */
    public WxPay(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
        res = baseActivity.getResources();

        apiWX = WXAPIFactory.createWXAPI(baseActivity, null);
        apiWX.registerApp("YOUR_WX_APP_ID");
    }

    public WxPay setOnPayListener(Pay.OnPayListener onPayListener) {
        this.onPayListener = onPayListener;
        return this;
    }

    public WxPay setPayType(int payType) {
        this.payType = payType;
        return this;
    }

    public WxPay setNear(JSONObject near) {
        this.near = near;
        return this;
    }

    public void payWX(JSONObject wxInfo) {
        // The installed client's reported API level must reach this threshold for payment; below
        // it the user sees the wx_client message and the listener gets a failure.
        boolean isPaySupported = apiWX.getWXAppSupportAPI() >= 0x22000001;
        if (!(isPaySupported)) {
            StaticMethod.showInfo(baseActivity, res.getString(R.string.wx_client));
            if (null != onPayListener)
                onPayListener.onPayResult(false, payType, near);
        } else {
            PayReq requestWX = new PayReq();
            try {
                // getString throws if a key is absent, so any missing field skips sendReq and goes
                // to the catch below, which reports failure.
                requestWX.appId = wxInfo.getString("appid");
                requestWX.partnerId = wxInfo.getString("partnerid");
                requestWX.prepayId = wxInfo.getString("prepayid");
                requestWX.nonceStr = wxInfo.getString("noncestr");
                requestWX.timeStamp = wxInfo.getString("timestamp");
                requestWX.packageValue = wxInfo.getString("package");
                requestWX.sign = wxInfo.getString("sign");
                requestWX.extData = "app data";
                StaticMethod.showInfo(baseActivity, "正常调起支付");

                // These are set before sendReq because the result arrives later in
                // WXPayEntryActivity; a later payWX call overwrites these shared static values.
                WXPayEntryActivity.onPayListener = onPayListener;
                WXPayEntryActivity.payType = payType;
                WXPayEntryActivity.near = near;

                apiWX.sendReq(requestWX);
            } catch (JSONException e) {
                e.printStackTrace();
                if (null != onPayListener)
                    onPayListener.onPayResult(false, payType, near);
            }
        }

    }
}
