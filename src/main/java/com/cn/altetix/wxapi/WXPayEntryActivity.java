/*
 * Receives WeChat payment results: the SDK handle created in onCreate parses the launching intent,
 * or a later one from onNewIntent, and calls back onResp. Pay responses show a message and report
 * the outcome, with the static payType and near, to the static listener.
 */
package com.cn.altetix.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cn.altetix.R;
import com.pay.Pay;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.utils.StaticMethod;
import com.pelvonex.common.utils.L;

import org.json.JSONObject;

public class WXPayEntryActivity
		extends 
			Activity implements IWXAPIEventHandler{

	private static final String TAG = "WXPayEntryActivity";

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_pay_wx);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// setIntent first keeps getIntent in step with the intent the SDK handles when a running
		// activity is reused.
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	/**
	 * Read in onResp; they must be set before the result arrives and are not reset afterwards, so
	 * a later result reports the same values unless replaced.
	 */
	public static int payType;
	public static JSONObject near;
	public static Pay.OnPayListener onPayListener;

	@Override
	public void onResp(BaseResp resp) {
		L.d("微信---" + TAG, "--->onPayFinish, errCode = " + resp.errCode + ":" + resp.errStr);

		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// An errCode of zero is success; every other code takes the failure branch.
			if (resp.errCode == 0) {
				StaticMethod.showInfo(this, getResources().getString(R.string.pay_result_callback_msg_success));
				if (onPayListener != null) {
					onPayListener.onPayResult(true, payType, near);
				}
			} else {
				StaticMethod.showInfo(this, getString(R.string.pay_result_callback_msg,
						getResources().getString(R.string.failed)));
				if (onPayListener != null) {
					onPayListener.onPayResult(false, payType, near);
				}
			}
		}
		// Runs for every response type, so non-pay responses also close the activity.
		finish();
	}
}
